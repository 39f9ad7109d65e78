/*
 * Runs the liblua table's functions through JNLua from Java, in a Corona activity built fresh
 * before each test, and checks their effects on the server, intents, dialogs and system services.
 * lua() pushes the named function and its arguments, calls it keeping every result, converts the
 * results with values() and restores the stack to its height before the call. Fn records each
 * callback Lua makes, so a test reads its calls list after waitUntil. Tests that log in call
 * init() first, then sdkLogin; logIn builds the login screen that the Corona activity started.
 */
package com.meldavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.ansca.corona.CoronaActivity;
import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jpxxl.bingniaozf.R;
import com.jpxxl.bingniaozf.TestSupport;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The liblua functions called as Lua calls them, in the started Corona activity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest extends TestSupport {

	/**
	 * Both are replaced before each test. L is taken from CoronaRuntimeListenerImpl once the
	 * activity has started.
	 */
	private CoronaActivity activity;
	private LuaState L;

	/** A Lua function that keeps the arguments of each call. */
	private class Fn implements JavaFunction {
		/**
		 * One list per call, holding that call's arguments as values() converts them.
		 */
		final List<List<Object>> calls = new ArrayList<>();

		public int invoke(LuaState l) {
			// Reads the arguments from stack index 1 upward. Returning 0 hands no values back to
			// Lua.
			calls.add(values(1));
			return 0;
		}
	}

	@Before
	public void startCorona() {
		activity = Robolectric.buildActivity(CoronaActivity.class).setup().get();
		L = CoronaRuntimeListenerImpl.getLuaState();
	}

	@After
	public void removeFloatWidget() {
		// Removes the float widget that UnionSDK attached to this test's activity.
		UnionSDK.getInstance().onDestroy(activity);
	}

	/** Booleans as Boolean, numbers and strings as String, nil as null. */
	private List<Object> values(int from) {
		List<Object> v = new ArrayList<>();
		// Every type other than boolean goes through toString, so the number 10 comes back as
		// "10".
		for (int i = from; i <= L.getTop(); i++) v.add(L.type(i) == LuaType.BOOLEAN ? (Object) L.toBoolean(i) : L.toString(i));
		return v;
	}

	/** liblua.name(args...) -> its results. */
	private List<Object> lua(String name, Object... args) {
		// base is the stack height before the call, and everything pushed after this point is
		// popped again at the end.
		int base = L.getTop();
		L.getGlobal("liblua");
		L.getField(-1, name);
		for (Object a : args) {
			// Integers and JavaFunctions are pushed with their own types. Anything else is cast to
			// String, so any other type throws ClassCastException.
			if (a instanceof JavaFunction) L.pushJavaFunction((JavaFunction) a);
			else if (a instanceof Integer) L.pushInteger((Integer) a);
			else L.pushString((String) a);
		}
		// -1 keeps every result. The call consumes the function and its arguments, so the results
		// start at base + 2, just above the liblua table.
		L.call(args.length, -1);
		List<Object> results = values(base + 2);
		// Pops the results together with the liblua table.
		L.pop(L.getTop() - base);
		return results;
	}

	private void init() {
		Fn done = new Fn();
		// The completion callback is set before sdkInit. It must receive exactly one call, with
		// true.
		lua("setInitComplete", done);
		lua("sdkInit");
		assertEquals(List.of(List.of(true)), done.calls);
	}

	/** Logs a new account in on the login screen that the Corona activity started; its uid. */
	private String logIn(String name) {
		String uid = server().createAccount(name, UserAction.getInstance().generatePassword("pw123456"));
		// Takes the intent that the Corona activity started, so sdkLogin or a float-widget click
		// must come first.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
		idle();
		((EditText) screen.findViewById(R.id.bn_etx_user_name)).setText(name);
		((EditText) screen.findViewById(R.id.bn_etx_user_pass)).setText("pw123456");
		// Returns without waiting. Callers wait for the login callback themselves.
		screen.findViewById(R.id.bn_btn_ok).performClick();
		return uid;
	}

	private static Object[] payArgs(String amount, Object fn) {
		// The fourth element is the amount and the last is the callback. Tests pass a non-function
		// there to see lordBox fail.
		return new Object[] { "p1", "钻石", "60钻石", amount, "ext1", "https://yx.acme.example/yx/notify", "md5", "r1", "侠客", "s1", fn };
	}

	@Test
	public void aesAndGzipRoundTrip() {
		String text = "角色数据 {\"lv\":10}", key = "0123456789abcdef";
		String cipher = (String) lua("aes", text, key).get(0);
		// The ciphertext is base64 of whole 16-byte blocks. The five-character key "short" raises
		// LuaRuntimeException.
		assertEquals(0, Base64.decode(cipher, Base64.DEFAULT).length % 16);
		assertEquals(List.of(text), lua("unAes", cipher, key));
		assertThrows(LuaRuntimeException.class, () -> lua("aes", text, "short"));
		String packed = (String) lua("gzip", text).get(0);
		assertNotEquals(text, packed);
		assertEquals(List.of(text), lua("unGzip", packed));
	}

	@Test
	public void initSettingsSupportAndEvent() {
		init();
		// The ids come back as strings because values() converts numbers as well.
		assertEquals(List.of("18"), lua("getChannelID"));
		assertEquals(List.of("1001"), lua("getGameID"));
		assertEquals(List.of("100101"), lua("getSubAppID"));
		assertEquals(List.of(false), lua("isSupportLogout"));
		assertEquals(List.of(false), lua("isCanShowUserCenter"));
		lua("logout");
		lua("showUserCenter");
		// logout and showUserCenter start no activity and show no dialog, in line with both
		// support flags being false.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		lua("submitOlExtraEvent", 301);
		// The event reaches the server asynchronously, so the test waits until event_id 301 is
		// recorded.
		assertTrue(waitUntil(() -> server().yxEvents().stream().anyMatch(e -> "301".equals(e.get("event_id")))));
	}

	@Test
	public void loginSwitchAccountAndRelease() {
		init();
		Fn login = new Fn(), logout = new Fn();
		lua("setSDKLogout", logout);
		lua("sdkLogin", login);
		String uid = logIn("bn_first");
		assertTrue(waitUntil(() -> login.calls.size() == 1));
		// The first callback argument is the uid with "&bingniao" appended. The second must be a
		// non-empty string.
		assertEquals(uid + "&bingniao", login.calls.get(0).get(0));
		assertFalse(((String) login.calls.get(0).get(1)).isEmpty());
		// A click on the float widget starts a new login screen. Logging in there as another
		// account calls the logout callback, and the next sdkLogin reports the second uid without
		// showing a screen.
		activity.findViewById(R.id.ibn_small_window_layout).performClick();
		String uid2 = logIn("bn_second");
		assertTrue(waitUntil(() -> logout.calls.size() == 1));
		lua("sdkLogin", login);
		assertTrue(waitUntil(() -> login.calls.size() == 2));
		assertEquals(uid2 + "&bingniao", login.calls.get(1).get(0));
		lua("sdkRelease");
		// After sdkRelease the widget is no longer in the activity's views.
		assertNull(activity.findViewById(R.id.ibn_small_window_layout));
	}

	@Test
	public void payAfterRoleData() {
		init();
		Fn login = new Fn(), paid = new Fn();
		lua("sdkLogin", login);
		logIn("bn_payer");
		assertTrue(waitUntil(() -> login.calls.size() == 1));
		// The role data is sent before paying, and the order records "r1" as app_role_id.
		lua("submitExtraData", 0, "r1", "侠客", "10", "s1", "一区");
		lua("lordBox", payArgs("6", paid));
		assertTrue(waitUntil(() -> paid.calls.size() == 1));
		assertEquals(List.of("11", "34_支付取消"), paid.calls.get(0));
		assertEquals("r1", server().orders().get(0).get("app_role_id"));
		// A non-function callback raises a Lua error, and a non-numeric amount lets
		// NumberFormatException reach Java.
		assertThrows(LuaRuntimeException.class, () -> lua("lordBox", payArgs("6", "notfn")));
		assertThrows(NumberFormatException.class, () -> lua("lordBox", payArgs("六元", paid)));
	}

	@Test
	public void exitAfterQuitDialog() {
		init();
		Fn exit = new Fn();
		lua("sdkExit", exit);
		assertTrue(exit.calls.isEmpty());
		ShadowDialog.getLatestDialog().findViewById(R.id.bn_quit_btn_quit).performClick();
		// sdkExit only shows the quit dialog. Its callback runs once, with no arguments, when quit
		// is clicked.
		assertEquals(List.of(List.of()), exit.calls);
	}

	@Test
	public void storeProcessesAndDownload() {
		lua("goStore");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.jpxxl.bingniaozf", store.getDataString());
		// Robolectric's ActivityManager shadow reports two processes. getRunProgress joins every
		// name with commas, and getLastProgress returns the last name.
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(
				new ActivityManager.RunningAppProcessInfo("com.jpxxl.bingniaozf", 1, null),
				new ActivityManager.RunningAppProcessInfo("com.jpxxl.bingniaozf:push", 2, null)));
		assertEquals(List.of("com.jpxxl.bingniaozf,com.jpxxl.bingniaozf:push"), lua("getRunProgress"));
		assertEquals(List.of("com.jpxxl.bingniaozf:push"), lua("getLastProgress"));
		DownloadManager dm = activity.getSystemService(DownloadManager.class);
		// An empty url enqueues nothing. A real url becomes the first DownloadManager request.
		lua("download", "");
		assertEquals(0, shadowOf(dm).getRequestCount());
		lua("download", "https://yx.acme.example/game.apk");
		assertEquals("https://yx.acme.example/game.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}
}
