/*
 * Robolectric tests for three things that follow login or UnionSDK.onLoginRsp: the real-name
 * screen (action 49), the bulletin screen (action 56) and the daily play-time rule. They run
 * against the test server that server() returns. Helper calls open screens, type, click and wait
 * for the next started activity, and a shared main activity carries onLoginRsp. Play time is kept
 * in a JSON file on the shadow sdcard. Setup creates its folder, and teardown deletes the file and
 * any sdcard folder the run created.
 */
package com.jaltano.sdk.union;

import static com.jaltano.sdk.union.SignUpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jpxxl.bingniaozf.R;
import com.jpxxl.bingniaozf.TestSupport;
import com.selvalin.sdk.unionsdk.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The real-name screen (49) and the play-time rule after UnionSDK.onLoginRsp. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends TestSupport {

	/**
	 * Each entry maps an account name to "date,milliseconds", the form playedToday writes.
	 */
	static final File TIMES = new File("/sdcard/jaltano/bn_info.txt");
	/**
	 * Folders created by this run, so teardown removes only those and leaves folders that already
	 * existed.
	 */
	private final List<File> made = new ArrayList<>();

	@Before
	public void sdcard() {
		// Records which sdcard roots are missing before mkdirs creates the data folder.
		for (String d : new String[] {"/sdcard", "/mnt/sdcard"}) {
			if (!new File(d).exists()) made.add(new File(d));
		}
		TIMES.getParentFile().mkdirs();
	}

	@After
	public void cleanSdcard() throws Exception {
		TIMES.delete();
		for (File d : made) {
			// Deletes in reverse walk order so files go before their folders, because File.delete
			// fails on a non-empty folder.
			if (d.exists()) Files.walk(d.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/** Real-name screen after the login screen answered 38 for alice. */
	private Activity realNameAfterLogin(Rec cb) {
		// The account holds the generatePassword form of the password, the same value UserFragment
		// sends, so the login matches.
		server().createAccount("alice", UserAction.getInstance().generatePassword("secret1"));
		// With the rule on, the server answers with the real-name code, which makes UserFragment
		// open action 49.
		server().setRealNameRule(true);
		Activity c = openLogin(cb);
		type(c, R.id.bn_etx_user_name, "alice");
		type(c, R.id.bn_etx_user_pass, "secret1");
		click(c, R.id.bn_btn_ok);
		Activity rn = waitNext();
		assertEquals(49, rn.getIntent().getIntExtra("action", 0));
		return rn;
	}

	@Test
	public void realNameAfterLoginLogsIn() {
		Rec cb = new Rec();
		Activity rn = realNameAfterLogin(cb);
		click(rn, R.id.bn_btn_ok);
		// An empty form is rejected before any request is made.
		assertTrue(toastIs("姓名 或 身份证不能为空"));
		type(rn, R.id.bn_etx_real_name, "张三");
		type(rn, R.id.bn_etx_real_idc, "1101011990030712");
		click(rn, R.id.bn_btn_ok);
		// The 16-character id fails the format check, while the 18-character id below passes it.
		assertTrue(toastIs("身份证格式不正确"));
		// The bulletin is set before the accepted submit so the screen that opens after the
		// real-name login can show it.
		server().setBulletin("公告", "今晚维护");
		type(rn, R.id.bn_etx_real_idc, "11010119900307123X");
		click(rn, R.id.bn_btn_ok);
		assertTrue(waitUntil(() -> cb.code == 0));
		assertEquals("11010119900307123X", server().account("alice").get("real_id"));
		assertTrue(toastIs("欢迎回来, alice"));
		assertTrue(rn.isFinishing());
		assertEquals("今晚维护", text(waitNext(), R.id.bn_tv_bulletin_text));
		// real name given: onLoginRsp shows the bulletin, not the real-name screen
		loginRsp("alice");
		assertEquals(56, waitNext().getIntent().getIntExtra("action", 0));
	}

	@Test
	public void realNameLaterCancelsLogin() {
		Rec cb = new Rec();
		Activity rn = realNameAfterLogin(cb);
		assertEquals("下次再说", text(rn, R.id.bn_btn_back));
		rn.onBackPressed(); // the back key does what 下次再说 does
		assertTrue(rn.isFinishing());
		assertEquals(2, cb.code);
		assertEquals("登录取消", cb.data.optString("msg"));
	}

	@Test
	public void realNameAfterPhoneSignUp() {
		Rec cb = new Rec();
		server().setRealNameRule(true);
		Activity c = openSignUp(cb);
		click(c, R.id.bn_btn_tel_signup);
		type(c, R.id.bn_etx_user_tel, "13800000002");
		click(c, R.id.bn_btn_code);
		assertTrue(toastIs("验证码已发送"));
		type(c, R.id.bn_etx_code, server().smsCode("13800000002"));
		click(c, R.id.bn_btn_ok);
		Activity rn = waitNext();
		// The sign-up path passes a bundle whose type names that path and whose code comes back to
		// the callback as authorize_code.
		Bundle b = rn.getIntent().getBundleExtra("bundle");
		assertEquals("tel_sign_up", b.getString("type"));
		type(rn, R.id.bn_etx_real_name, "李四");
		type(rn, R.id.bn_etx_real_idc, "110101199003071234");
		click(rn, R.id.bn_btn_ok);
		assertTrue(waitUntil(() -> cb.code == 0));
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rn.isFinishing());
		assertEquals(b.getString("code"), cb.data.optString("authorize_code"));
		assertEquals("13800000002", cb.data.optString("user_name"));
		assertEquals("李四", server().account("13800000002").get("real_name"));
	}

	/**
	 * Stores the account as the current user on a live main activity and then calls onLoginRsp
	 * with a fixed uid and token. The callback must already hold 5 when onLoginRsp returns.
	 */
	static Rec loginRsp(String name) {
		// A missing or finishing main is rebuilt so the screens that onLoginRsp opens have a
		// running activity to start from.
		if (main == null || main.isFinishing()) main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UserInfo user = new UserInfo();
		user.setUserName(name);
		user.setPassword("p");
		UserManager.getInstance().storeUserInfo(main, user, "");
		HashMap<String, Object> info = new HashMap<>();
		info.put("uid", "1");
		info.put("access_token", "t");
		Rec cb = new Rec();
		UnionSDK.getInstance().onLoginRsp(info, cb);
		assertEquals(5, cb.code);
		return cb;
	}

	/**
	 * Waits for the log line written when the bulletin request returns, so a test can then check
	 * that nothing was opened.
	 */
	private static boolean bulletinAnswered() {
		return waitUntil(() -> ShadowLog.getLogsForTag("BINGNIAO").stream().anyMatch(l -> l.msg.startsWith("bulletin, server response")));
	}

	@Test
	public void bulletinWhenServerHasOne() {
		main = null;
		server().createAccount("bob", "p");
		loginRsp("bob");
		assertTrue(bulletinAnswered());
		// With no bulletin set, the answer opens no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		server().setBulletin("公告", "今晚维护");
		// The second login, made after a bulletin is set, opens the bulletin screen.
		loginRsp("bob");
		Activity b = waitNext();
		assertEquals("公告", text(b, R.id.bn_tv_container_title));
		assertEquals("今晚维护", text(b, R.id.bn_tv_bulletin_text));
		click(b, R.id.bn_btn_container_close);
		assertTrue(b.isFinishing());
	}

	/**
	 * Formatted the same way as the date part of each stored entry.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * Seeds the file with minutes already played today; 289 minutes is stored as 289 × 60000 =
	 * 17340000 ms.
	 */
	private static void playedToday(int minutes) throws Exception {
		Files.writeString(TIMES.toPath(), new JSONObject().put("carol", TODAY + "," + minutes * 60000).toString());
	}

	@Test
	public void playTimeKeptPerMinute() throws Exception {
		main = null;
		server().createAccount("carol", "p");
		server().setRealNameRule(true);
		server().setBulletin("公告", "今晚维护");
		loginRsp("carol");
		Activity rn = waitNext();
		// onLoginRsp opens the real-name screen without a bundle, unlike the form paths, which
		// pass a type.
		assertNull(rn.getIntent().getBundleExtra("bundle"));
		// Two minutes of main-looper time are counted as 2 × 60000 = 120000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("{\"carol\":\"" + TODAY + ",120000\"}", Files.readString(TIMES.toPath()));
		click(rn, R.id.bn_btn_back); // 下次再说 without a type: the bulletin
		assertTrue(rn.isFinishing());
		assertEquals(56, waitNext().getIntent().getIntExtra("action", 0));

		// 289 minutes out of a 300-minute day; the warning names 10 minutes, and one more counted
		// minute stores 290 × 60000 = 17400000 ms.
		playedToday(5 * 60 - 11);
		loginRsp("carol");
		rn = waitNext();
		assertEquals("当前账号未实名认证,还有10分钟即将到达每天游玩时间", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // one timer: the first login's is stopped
		assertEquals("{\"carol\":\"" + TODAY + "," + 290 * 60000 + "\"}", Files.readString(TIMES.toPath()));
		type(rn, R.id.bn_etx_real_name, "王五");
		type(rn, R.id.bn_etx_real_idc, "110101199003071234");
		click(rn, R.id.bn_btn_ok);
		assertTrue(toastIs("实名认证成功"));
		assertTrue(rn.isFinishing());
		assertEquals("王五", server().account("carol").get("real_name"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // real name given: no more time counted
		assertEquals("{\"carol\":\"" + TODAY + "," + 290 * 60000 + "\"}", Files.readString(TIMES.toPath()));
	}

	@Test
	public void pointSAccountCheckedOnItsServer() {
		main = null;
		server().createAccount("dave.s", "p");
		server().setRealNameRule(true);
		loginRsp("dave.s");
		waitNext();
		// An account ending in .s must be looked up at its own user-info endpoint, which the
		// logged URL shows.
		assertTrue(ShadowLog.getLogsForTag("BINGNIAO").stream().anyMatch(l -> l.msg.equals("https://oauth2.acme.example/user/info")));
	}

	@Test
	public void playTimeOverFiveHours() throws Exception {
		main = null;
		server().createAccount("carol", "p");
		server().setRealNameRule(true);
		// One minute short of 300 is enough for onLoginRsp to show a blocking dialog instead of
		// starting any screen.
		playedToday(5 * 60 - 1);
		loginRsp("carol");
		assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertNull(shadowOf(main).getNextStartedActivity());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity quit = next();
		assertEquals("退出游戏", text(quit, R.id.bn_btn_back));
		// A fixed pid lets the test check that the quit screen kills the app's own process.
		ShadowProcess.setPid(4242);
		quit.onBackPressed(); // the back key does what 退出游戏 does
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(4242));
	}
}
