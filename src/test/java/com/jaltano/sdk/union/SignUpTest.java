/*
 * Drives sign-up from the login screen under Robolectric and checks each outcome against server(),
 * the toasts and a Rec callback. openLogin builds the demo's MainActivity, asks UnionSDK for
 * action 33 and builds the ActivityContainer that this request started. openSignUp then clicks
 * sign-up and waits for the name the server returns. The static main field is shared state: next()
 * and waitNext() read every later started intent from that same activity, so openLogin must run
 * before either of them. The helpers idle the main looper after clicks so that posted work runs
 * before anything is asserted.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jpxxl.bingniaozf.R;
import com.jpxxl.bingniaozf.TestSupport;
import com.selvalin.sdk.unionsdk.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Quick sign-up, phone sign-up and the protocol, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends TestSupport {

	/**
	 * Keeps the last code and JSON an ICallback receives. code starts at -1 so a test can tell
	 * "not called yet" from any reply.
	 */
	static class Rec implements ICallback {
		int code = -1;
		JSONObject data;

		public void onFinished(int retCode, JSONObject json) {
			code = retCode;
			data = json;
		}
	}

	/**
	 * Assigned by openLogin and also by UserActionTest through the static import, and read by
	 * next() and waitNext().
	 */
	static MainActivity main;

	/** The demo's activity, then the login screen as UnionSDK opens it. */
	static Activity openLogin(ICallback cb) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Passes no bundle. The container is only recorded as an intent on main, so next() has to
		// build it.
		UnionSDK.getInstance().invokeAction(main, 33, null, cb);
		return next();
	}

	/** The next started ActivityContainer, or null. */
	static Activity next() {
		// Idles first so that an intent posted to the looper is already recorded when it is
		// polled.
		idle();
		// getNextStartedActivity removes the intent it returns, so each call sees the following
		// one and gets null once none is left.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Builds a real ActivityContainer from the intent so its screen inflates. The second idle
		// lets the work it posts during start-up run.
		Activity a = intent == null ? null : Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
		idle();
		return a;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static boolean toastIs(String s) {
		// Compares only the latest toast, so a matching toast that was followed by another one
		// does not count.
		return waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Sign-up screen with the name the server made. */
	static Activity openSignUp(Rec cb) {
		Activity c = openLogin(cb);
		click(c, R.id.bn_btn_signup);
		// Waits for the server reply that fills the name field, for example "bn012345": "bn"
		// followed by six digits.
		assertTrue(waitUntil(() -> text(c, R.id.bn_etx_user_name).matches("bn\\d{6}")));
		return c;
	}

	@Test
	public void quickSignUp() {
		Rec cb = new Rec();
		Activity c = openSignUp(cb);
		String name = text(c, R.id.bn_etx_user_name), pass = text(c, R.id.bn_etx_user_pass);
		assertEquals(8, pass.length());
		CheckBox protocol = c.findViewById(R.id.bn_checkbox_protocol);
		// With the box unchecked, OK must only show the toast and send nothing, which the null
		// account lookup checks.
		protocol.setChecked(false);
		click(c, R.id.bn_btn_ok);
		assertTrue(toastIs("请先勾选用户协议"));
		assertNull(server().account(name));
		protocol.setChecked(true);
		click(c, R.id.bn_btn_ok);
		assertTrue(waitUntil(() -> cb.code == 0));
		assertNotNull(server().account(name));
		assertEquals(name, cb.data.optString("user_name"));
		assertFalse(cb.data.optString("authorize_code").isEmpty());
		assertTrue(c.isFinishing());
		// next() reads the intent that the finished container left on main. The prompt must show
		// the same name and password as the form.
		Activity prompt = next();
		assertNotNull("sign-up prompt (39)", prompt);
		assertEquals("账号: " + name, text(prompt, R.id.bn_sign_up_tv_name));
		assertEquals("密码: " + pass, text(prompt, R.id.bn_sign_up_tv_pass));
		click(prompt, R.id.bn_sign_up_btn_ok);
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void quickSignUpTakenNameAndRealName() {
		Rec cb = new Rec();
		Activity c = openSignUp(cb);
		String name = text(c, R.id.bn_etx_user_name);
		// The account is created after the form was filled, so it is the server, not the form,
		// that rejects the name.
		server().createAccount(name, "x");
		click(c, R.id.bn_btn_ok);
		assertTrue(toastIs("用户名已存在"));
		// With the real-name rule on, a successful sign-up starts another container (action 49,
		// bundle type "login") instead of calling back, so cb.code stays -1.
		server().setRealNameRule(true);
		type(c, R.id.bn_etx_user_name, "player_2");
		click(c, R.id.bn_btn_ok);
		Activity realName = waitNext();
		assertEquals(49, realName.getIntent().getIntExtra("action", 0));
		assertEquals("login", realName.getIntent().getBundleExtra("bundle").getString("type"));
		assertNotNull(server().account("player_2"));
		assertEquals(-1, cb.code);
	}

	static Activity waitNext() {
		// Uses peek so the intent stays queued for next() to consume.
		assertTrue(waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		return next();
	}

	@Test
	public void phoneSignUp() {
		Rec cb = new Rec();
		Activity c = openSignUp(cb);
		click(c, R.id.bn_btn_tel_signup);
		type(c, R.id.bn_etx_user_tel, "13800000001");
		click(c, R.id.bn_btn_code);
		assertTrue(toastIs("验证码已发送"));
		// The code is read from the server for this number. The right code with "9" appended can
		// never match, so it must be refused before the real code succeeds.
		String code = server().smsCode("13800000001");
		type(c, R.id.bn_etx_code, code + "9");
		click(c, R.id.bn_btn_ok);
		assertTrue(toastIs("验证码错误"));
		type(c, R.id.bn_etx_code, code);
		click(c, R.id.bn_btn_ok);
		assertTrue(waitUntil(() -> cb.code == 0));
		// A phone sign-up uses the phone number itself as user_name.
		assertEquals("13800000001", cb.data.optString("user_name"));
		assertFalse(cb.data.optString("authorize_code").isEmpty());
		assertTrue(c.isFinishing());
	}

	@Test
	public void protocolOpensAndGoesBack() {
		Activity c = openSignUp(new Rec());
		// The protocol opens a container with action 41. Its back button finishes only that screen
		// and leaves the sign-up container running.
		click(c, R.id.bn_tv_protocol);
		Activity p = next();
		assertEquals(41, p.getIntent().getIntExtra("action", 0));
		click(p, R.id.bn_protocol_btn_back);
		assertTrue(p.isFinishing());
		assertFalse(c.isFinishing());
	}
}
