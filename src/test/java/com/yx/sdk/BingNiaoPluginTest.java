/*
 * Exercises the YX plug-in the way the YX SDK calls it. start() builds a plain Activity, registers
 * the listener and calls YXSDK.init, and later calls to YXUser and YXPay reach UnionSDK. The
 * listener flattens each callback into the results list, except login, which is kept as a
 * LoginResult, so tests compare the list with its exact order. The union login screen is built
 * from the intent the game activity started, so screen() must follow the call that starts it.
 * Server records (events, orders, roles) are polled with waitUntil, and tearDown clears the paid
 * flag and removes UnionSDK's widget.
 */
package com.yx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import billing.Billing;

import com.haoyx.opensdk.IYXSDKListener;
import com.haoyx.opensdk.InitResult;
import com.haoyx.opensdk.LoginResult;
import com.haoyx.opensdk.PayParams;
import com.haoyx.opensdk.YXSDK;
import com.haoyx.opensdk.YXUser;
import com.haoyx.opensdk.bean.UserExtraData;
import com.haoyx.opensdk.interfaces.ExitIAPListener;
import com.haoyx.opensdk.plugin.YXPay;
import com.haoyx.opensdk.utils.files.SPUtil;
import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jpxxl.bingniaozf.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Drives the YX plug-in as the YX SDK does (YXSDK.init on a game activity, then YXUser / YXPay) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BingNiaoPluginTest extends TestSupport {

	/**
	 * Entries look like "init", "logout", "5:2_登录取消" or "pay 10:支付成功".
	 */
	private final List<String> results = new ArrayList<>();
	private LoginResult login;
	/**
	 * The latest controller only. start() can run several times in one test, and tearDown touches
	 * only the last one.
	 */
	private ActivityController<Activity> game;

	private final IYXSDKListener listener = new IYXSDKListener() {
		public void onResult(int code, String msg) { results.add(code + ":" + msg); }
		public void onInitResult(InitResult result) { results.add("init"); }
		public void onLoginResult(LoginResult result) { login = result; }
		public void onLogout() { results.add("logout"); }
		public void onPayResult(int code, String msg) { results.add("pay " + code + ":" + msg); }
	};

	private Activity start() {
		game = Robolectric.buildActivity(Activity.class).setup();
		// The listener is set before init so that the init result reaches it.
		YXSDK.getInstance().setSDKListener(listener);
		YXSDK.getInstance().init(game.get());
		return game.get();
	}

	@After
	public void tearDown() {
		Billing.setPaid(false);
		if (game != null) UnionSDK.getInstance().onDestroy(game.get());
	}

	private Activity screen() {
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(ActivityContainer.class.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
		idle();
		return screen;
	}

	/** Types name and password into the union login screen that the game activity started, and clicks login. */
	private void loginOnScreen(String name) {
		// Views are found by resource name through UIManager.getID. The password "pw" + name
		// matches the one account() stored.
		Activity s = screen();
		((EditText) s.findViewById(UIManager.getID(s, "bn_etx_user_name"))).setText(name);
		((EditText) s.findViewById(UIManager.getID(s, "bn_etx_user_pass"))).setText("pw" + name);
		s.findViewById(UIManager.getID(s, "bn_btn_ok")).performClick();
	}

	private static String account(String name) {
		// Stores generatePassword("pw" + name), for example for the plain "pwpayer" when name is
		// "payer".
		return server().createAccount(name, UserAction.getInstance().generatePassword("pw" + name));
	}

	/** YXUser.login through the screen, up to the listener's LoginResult and event 212; the account's uid. */
	private String login(String name) {
		String uid = account(name);
		YXUser.getInstance().login();
		loginOnScreen(name);
		// Waits for both the listener's LoginResult and the server's event 212.
		assertTrue(waitUntil(() -> login != null && event(212) != null));
		return uid;
	}

	private static Map<String, String> event(int id) {
		// Returns the first event whose event_id equals the id as a string, or null if there is
		// none.
		for (Map<String, String> e : server().yxEvents()) if (String.valueOf(id).equals(e.get("event_id"))) return e;
		return null;
	}

	private static UserExtraData role(int callType) {
		UserExtraData d = new UserExtraData();
		// The tests use callType 0 (recorded as "init"), 1 (recorded as "update") and 2 (no role
		// record, though its role and server ids appear on the next order).
		d.setCallType(callType);
		d.setRoleID("r1");
		d.setRoleName("角色");
		d.setRoleLevel("9");
		d.setServerID("s1");
		return d;
	}

	private static PayParams params() {
		PayParams p = new PayParams();
		p.setProductId("p1");
		p.setProductName("元宝");
		p.setPrice(6);
		p.setRoleId("r1");
		p.setServerId("s1");
		return p;
	}

	@Test
	public void initPassesOrientationAndReportsResult() {
		start();
		// A portrait init gives 7. After the "+land" qualifier, a new init gives 6.
		assertEquals(7, UnionSDK.getInstance().getOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		Activity land = start();
		assertEquals(6, UnionSDK.getInstance().getOrientation());
		Bundle meta = shadowOf(land.getPackageManager()).getInternalMutablePackageInfo(land.getPackageName()).applicationInfo.metaData;
		String key = meta.getString("jh_app_key");
		meta.remove("jh_app_key");
		// The key is restored in finally so it comes back even if start throws. The failed init
		// adds "2:初始化失败" after the two "init" entries.
		try {
			start();
		} finally {
			meta.putString("jh_app_key", key);
		}
		assertEquals(Arrays.asList("init", "init", "2:初始化失败"), results);
	}

	@Test
	public void loginThroughUnionScreenReachesListener() {
		Activity activity = start();
		String uid = login("yxuser");
		assertEquals(uid + "&bingniao", login.getUid());
		assertEquals("18", login.getChannel());
		assertEquals("1001", login.getAppId());
		assertEquals(UserManager.getInstance().getUserInfo().getAccessToken(), login.getToken());
		assertEquals(uid, UserManager.getInstance().getUserInfo().getUid());
		assertEquals(login.getUid(), SPUtil.getString(activity, "USER_ID"));
		assertEquals(login.getUid(), event(212).get("user_id"));
	}

	@Test
	public void cancelledOrRefusedLoginReportsResult5() throws Exception {
		start();
		YXUser.getInstance().login();
		Activity s = screen();
		s.findViewById(UIManager.getID(s, "bn_btn_container_close")).performClick();
		// Closing the screen reports result 5 with "2_登录取消".
		assertEquals(Arrays.asList("init", "5:2_登录取消"), results);
		YXUser.getInstance().login();
		// Feeds the login callback an unknown authorize_code directly. The exchange fails: event
		// 214 is recorded with code "1", result 5 is reported and shown as a toast, and no
		// LoginResult arrives.
		ActivityContainer.getLoginCallback().onFinished(0, new JSONObject().put("authorize_code", "unknown"));
		assertTrue(waitUntil(() -> event(214) != null));
		assertEquals(Arrays.asList("init", "5:2_登录取消", "5:授权码无效"), results);
		assertEquals("授权码无效", ShadowToast.getTextOfLatestToast());
		assertEquals("1", event(214).get("code"));
		assertNull(login);
	}

	@Test
	public void switchFromFloatWidgetLogsOutAndNextLoginSkipsScreen() {
		Activity activity = start();
		login("first");
		String second = account("second");
		// Switching accounts from the widget reports a logout. The next login then reuses the
		// second account's data without opening a screen.
		activity.findViewById(UIManager.getID(activity, "ibn_small_window_layout")).performClick();
		loginOnScreen("second");
		assertTrue(waitUntil(() -> results.contains("logout")));
		login = null;
		YXUser.getInstance().login();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(waitUntil(() -> login != null && server().yxEvents().size() == 2));
		assertEquals(second + "&bingniao", login.getUid());
		// The kept data is used once, so the following login opens the screen again.
		YXUser.getInstance().login(); // the kept data is used once
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payAfterRoleDataReachesUnionPayAndUnpaidReachesListener() {
		start();
		String uid = login("payer");
		YXUser.getInstance().submitExtraData(role(2));
		YXPay.getInstance().pay(params());
		// The order stays unpaid, so the listener gets 11 with "34_支付取消".
		assertTrue(waitUntil(() -> results.contains("pay 11:34_支付取消")));
		Map<String, String> order = server().orders().get(0);
		assertEquals(uid, order.get("uid"));
		assertEquals("r1", order.get("app_role_id"));
		assertEquals("s1", order.get("server_id"));
		assertEquals(login.getToken(), order.get("access_token"));
		// total_fee is the price 6 and exchange_rate is "10". callType 2 added no role record.
		assertEquals("6", order.get("total_fee"));
		assertEquals("10", order.get("exchange_rate"));
		assertTrue(order.get("cp_trade_no").startsWith("YX"));
		assertTrue(server().roles().isEmpty());
	}

	@Test
	public void paidOrderReportsSuccessAndRefusedOrderRecordsEvent404() {
		start();
		login("payer");
		YXUser.getInstance().submitExtraData(role(2));
		// Marks the billing result as paid, so this order reports 10 with "支付成功".
		Billing.setPaid(true);
		YXPay.getInstance().pay(params());
		assertTrue(waitUntil(() -> results.contains("pay 10:支付成功")));
		StandInServer.reset(); // the union server no longer knows the account: it refuses the order
		YXPay.getInstance().pay(params());
		// The refused order reaches the listener in no form. Only event 404 records it, so results
		// keep just the two earlier entries.
		assertTrue(waitUntil(() -> event(404) != null));
		Map<String, String> e = event(404);
		assertEquals("p1", e.get("product_id"));
		assertEquals("141", e.get("pay_type"));
		assertEquals("33_支付失败_用户不存在", e.get("msg"));
		assertEquals(Arrays.asList("init", "pay 10:支付成功"), results);
	}

	@Test
	public void exitDialogQuitFinishesAndContinueDoesNothing() {
		start();
		int[] finished = {0};
		// Counts how many times the exit listener runs.
		ExitIAPListener l = () -> finished[0]++;
		YXUser.getInstance().exit(l);
		Dialog d = ShadowDialog.getLatestDialog();
		// Continue dismisses the dialog without calling the listener. Quit calls it once.
		d.findViewById(UIManager.getID(d.getContext(), "bn_quit_btn_continue")).performClick();
		assertFalse(d.isShowing());
		assertEquals(0, finished[0]);
		YXUser.getInstance().exit(l);
		d = ShadowDialog.getLatestDialog();
		d.findViewById(UIManager.getID(d.getContext(), "bn_quit_btn_quit")).performClick();
		assertEquals(1, finished[0]);
	}

	@Test
	public void roleDataType0InitsAndType1Updates() {
		start();
		String uid = login("roler");
		// callType 0 records "init" and callType 1 records "update", each carrying the logged-in
		// uid and the role's fields.
		YXUser.getInstance().submitExtraData(role(0));
		assertTrue(waitUntil(() -> server().roles().size() == 1));
		YXUser.getInstance().submitExtraData(role(1));
		assertTrue(waitUntil(() -> server().roles().size() == 2));
		Map<String, String> init = server().roles().get(0);
		assertEquals("init", init.get("type"));
		assertEquals("update", server().roles().get(1).get("type"));
		assertEquals(uid, init.get("uid"));
		assertEquals("r1", init.get("roleid"));
		assertEquals("角色", init.get("rolename"));
		assertEquals("s1", init.get("serverid"));
		assertEquals("9", init.get("level"));
	}

	@Test
	public void gameLifecycleReachesUnionFloatWidget() {
		Activity activity = start();
		login("player");
		View widget = activity.findViewById(UIManager.getID(activity, "ibn_small_window_layout"));
		// Pause and stop hide the widget and resume shows it. After destroy the widget has no
		// parent.
		game.pause();
		assertEquals(View.GONE, widget.getVisibility());
		game.resume();
		assertEquals(View.VISIBLE, widget.getVisibility());
		game.stop();
		assertEquals(View.GONE, widget.getVisibility());
		game.destroy();
		assertNull(widget.getParent());
	}
}
