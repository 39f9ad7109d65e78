/*
 * Clicks the demo MainActivity's buttons and follows each one through UnionSDK's screens, checking
 * toasts, started intents, dialogs and what the server recorded. launch() keeps the controller so
 * that destroy() can run the lifecycle to its end after each test. login() is the shared path: it
 * creates an account, opens the container, types the credentials and waits for the uid toast. The
 * buttons are looked up by R.style values used as view ids. A login stays in effect for the rest
 * of the test, which the pay test relies on.
 */
package com.selvalin.sdk.unionsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jpxxl.bingniaozf.R;
import com.jpxxl.bingniaozf.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The demo app's buttons, each followed through the union SDK screens to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

	/**
	 * Null until launch(). A later launch replaces it, so only the latest activity is torn down.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@After
	public void destroy() {
		// Skips tests that never launched an activity and those that already destroyed their own.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy(); // drops the float widget that UnionSDK keeps
		}
	}

	private static boolean toast(String text) {
		// showedToast matches any toast shown since the last reset, not only the latest one.
		return waitUntil(() -> ShadowToast.showedToast(text));
	}

	private static ActivityContainer openedContainer(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Each screen opened here must be an ActivityContainer with action 33. The intent is
		// consumed, so a second call sees the next one.
		assertEquals(ActivityContainer.class.getName(), intent.getComponent().getClassName());
		assertEquals(33, intent.getIntExtra("action", 0));
		return Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
	}

	private static void type(Activity screen, String name, String password) {
		((EditText) screen.findViewById(R.id.bn_etx_user_name)).setText(name);
		((EditText) screen.findViewById(R.id.bn_etx_user_pass)).setText(password);
		// Clicks OK without idling, so callers idle or wait afterwards.
		screen.findViewById(R.id.bn_btn_ok).performClick();
	}

	/** Login button -> login screen -> code traded at the game server -> onLoginRsp 5 -> toast with the uid. */
	private String login(MainActivity main) {
		// The server stores generatePassword's output, while the form takes the plain "pass123".
		String uid = server().createAccount("demo_user", UserAction.getInstance().generatePassword("pass123"));
		main.findViewById(R.style.AppTheme).performClick();
		ActivityContainer screen = openedContainer(main);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
		type(screen, "demo_user", "pass123");
		// The toast's text is the uid itself, shown once the login response is accepted.
		assertTrue(toast(uid));
		assertTrue(screen.isFinishing());
		assertEquals(uid, UserManager.getInstance().getUserInfo().getUid());
		return uid;
	}

	@Test
	public void startInitializesAndFailsWithoutAppKeyOrChannel() {
		launch();
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		Activity app = controller.get();
		// Edits the installed package's metadata in place, which is why the channel value is put
		// back at the end.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		String value = meta.getString("jh_channel");
		meta.remove("jh_channel");
		ShadowToast.reset();
		// A second MainActivity built without jh_channel must report failure.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		meta.putString("jh_channel", value);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void loginButtonLogsInAndShowsUid() {
		MainActivity main = launch();
		login(main);
		View widget = main.findViewById(R.id.ibn_small_window_layout);
		// Idles so that layout runs before any rectangle is read. No button in the login button's
		// parent may intersect the widget.
		idle();
		Rect at = new Rect();
		widget.getGlobalVisibleRect(at);
		ViewGroup buttons = (ViewGroup) main.findViewById(R.style.AppTheme).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Rect button = new Rect();
			buttons.getChildAt(i).getGlobalVisibleRect(button);
			assertFalse("the float widget " + at + " covers " + button, Rect.intersects(at, button));
		}
	}

	@Test
	public void loginScreenEmptyFieldWrongPasswordAndClose() {
		MainActivity main = launch();
		server().createAccount("demo_user", UserAction.getInstance().generatePassword("pass123"));
		main.findViewById(R.style.AppTheme).performClick();
		ActivityContainer screen = openedContainer(main);
		type(screen, "demo_user", "");
		// An empty password is refused on the screen itself, so one idle is enough. The wrong
		// password needs the server's reply, hence toast() waits.
		idle();
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, "demo_user", "wrong");
		assertTrue(toast("用户名或密码错误"));
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.bn_btn_container_close).performClick();
		// Closing reports code 1 with the cancel message and finishes the container.
		assertEquals("1登录取消", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payButtonRefusedWithoutLoginThenOrderUnpaid() {
		MainActivity main = launch();
		// With the uid cleared, pay is refused and no order reaches the server.
		UserManager.getInstance().getUserInfo().setUid(null);
		main.findViewById(R.style.MyDialog).performClick();
		assertTrue(toast("1支付失败"));
		assertTrue(server().orders().isEmpty());

		String uid = login(main);
		// The pay button's own listener calls pay() with the default amount 1; onClick's amount dialog is never wired.
		main.findViewById(R.style.MyDialog).performClick();
		assertTrue(toast("1支付取消"));
		Map<String, String> order = server().orders().get(0);
		assertEquals("1", order.get("total_fee"));
		assertEquals(uid, order.get("uid"));
		// Calling onClick directly opens the amount dialog. OK with the field empty shows a toast
		// and sends no second order.
		main.onClick(main.findViewById(R.style.MyDialog)); // onClick's amount dialog, left empty
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server().orders().size());
	}

	@Test
	public void floatWidgetSwitchesAccountAndFollowsLifecycle() {
		MainActivity main = launch();
		// This button shows the float widget. Pause hides it as GONE and resume shows it again.
		main.findViewById(R.style.jh_activity_container).performClick();
		View widget = main.findViewById(R.id.ibn_small_window_layout);
		assertEquals(View.VISIBLE, widget.getVisibility());
		controller.pause();
		assertEquals(View.GONE, widget.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, widget.getVisibility());

		// A click on the widget opens the login container, and back there reports a cancel.
		widget.performClick();
		ActivityContainer screen = openedContainer(main);
		screen.onBackPressed();
		assertEquals("1登录取消", ShadowToast.getTextOfLatestToast());

		// Destroying removes the widget, and a newly launched activity can show one again.
		controller.pause().stop().destroy();
		assertNull(main.findViewById(R.id.ibn_small_window_layout));
		MainActivity next = launch();
		next.findViewById(R.style.jh_activity_container).performClick();
		assertNotNull(next.findViewById(R.id.ibn_small_window_layout));
	}

	@Test
	public void roleButtonsRecordRoleLevels() {
		MainActivity main = launch();
		main.findViewById(R.style.bn_widget_content_image_btn_account).performClick();
		main.findViewById(R.style.bn_progress_dialog).performClick();
		// The two buttons send one "init" record at level 100 and one other record at level 200,
		// both for role 111111. The loop does not assume the order in which they arrive.
		assertTrue(waitUntil(() -> server().roles().size() == 2));
		for (Map<String, String> role : server().roles()) {
			assertEquals(role.get("type").equals("init") ? "100" : "200", role.get("level"));
			assertEquals("111111", role.get("roleid"));
		}
	}

	@Test
	public void wechatLinkActivityResultsAndBackKeyQuitDialog() {
		MainActivity main = launch();
		main.findViewById(R.style.bn_dialog_pay_quit_btn).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("weixin://contacts/profile/gh_placeholder", view.getDataString());

		String[][] results = { { "success", "支付成功" }, { "NOTPAY", "支付取消" }, { "FAIL", "支付失败" } };
		for (String[] r : results) {
			// Request code 1 with each resultCode string must lead to the matching toast, for
			// example "NOTPAY" to "支付取消".
			shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", r[0]));
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}

		// Back opens the quit dialog. Continue dismisses it and keeps the activity, while quit
		// finishes it.
		main.onBackPressed();
		Dialog quit = ShadowDialog.getLatestDialog();
		quit.findViewById(R.id.bn_quit_btn_continue).performClick();
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.bn_quit_btn_quit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginRspWithoutUidOrTokenFails() {
		String before = UserManager.getInstance().getUserInfo().getUid();
		int[] code = new int[1];
		HashMap<String, Object> info = new HashMap<>();
		info.put("access_token", "t");
		// info holds only access_token and no uid, so the callback gets 6 and the stored uid stays
		// as it was.
		UnionSDK.getInstance().onLoginRsp(info, (c, d) -> code[0] = c);
		assertEquals(6, code[0]);
		assertEquals(before, UserManager.getInstance().getUserInfo().getUid());
	}
}
