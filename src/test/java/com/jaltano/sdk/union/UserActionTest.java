/*
 * Calls UserAction's methods directly after a real login through the demo, so each call runs with
 * the access token that UserManager holds. call() hands each method a fresh SignUpTest.Rec and
 * idles until the code leaves -1, then returns that code. The assertions must keep their order,
 * because later calls depend on server state that earlier ones left behind, such as the bound
 * phone and the changed password.
 */
package com.jaltano.sdk.union;

import static com.jaltano.sdk.union.SignUpTest.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jpxxl.bingniaozf.R;
import com.jpxxl.bingniaozf.TestSupport;
import com.selvalin.sdk.unionsdk.MainActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UserAction calls no screen reaches, with the token a real login gives. */
@RunWith(RobolectricTestRunner.class)
public class UserActionTest extends TestSupport {

	/**
	 * Waits at most twenty seconds through waitUntil. If no callback arrives, assertTrue fails
	 * instead of returning -1.
	 */
	private static int call(Consumer<ICallback> action) {
		Rec cb = new Rec();
		action.accept(cb);
		assertTrue(waitUntil(() -> cb.code != -1));
		return cb.code;
	}

	@Test
	public void callsGiveTheirCodes() {
		UserAction ua = UserAction.getInstance();
		// Accounts store generatePassword's output, while the login form takes the plain
		// "secret1". bob gets the same stored password.
		String pw = ua.generatePassword("secret1"), tel = "13900000001";
		String uid = server().createAccount("alice", pw);
		server().createAccount("bob", pw);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.style.AppTheme); // the demo's login: code -> token -> onLoginRsp
		// next() reads the container intent from the static main that was assigned just above.
		Activity c = next();
		type(c, R.id.bn_etx_user_name, "alice");
		type(c, R.id.bn_etx_user_pass, "secret1");
		click(c, R.id.bn_btn_ok);
		// A matching uid means the login has finished, so the access token read next is alice's.
		assertTrue(waitUntil(() -> uid.equals(UserManager.getInstance().getUserInfo().getUid())));
		String token = UserManager.getInstance().getUserInfo().getAccessToken();

		assertEquals(0, call(cb -> ua.tokenLogin("alice", token, cb)));
		assertEquals(1, call(cb -> ua.tokenLogin("alice", "bad", cb)));
		assertEquals(22, call(cb -> ua.requestSMSCode(tel, "bind", cb)));
		// bad is the real code with "9" appended, so it never matches.
		String code = server().smsCode(tel), bad = code + "9";
		assertEquals(33, call(cb -> ua.bindTel("alice", tel, bad, cb)));
		assertEquals(32, call(cb -> ua.bindTel("alice", tel, code, cb)));
		assertEquals(35, call(cb -> ua.checkBoundPhone("alice", cb)));
		assertEquals(34, call(cb -> ua.checkBoundPhone("bob", cb)));
		assertEquals(0, call(cb -> ua.checkBoundPhone("nobody", cb)));
		assertEquals(23, call(cb -> ua.validateSMSCode(tel, bad, cb)));
		assertEquals(24, call(cb -> ua.validateSMSCode(tel, code, cb)));
		assertEquals(8, call(cb -> ua.telNumLogin(tel, bad, cb)));
		assertEquals(7, call(cb -> ua.telNumLogin(tel, code, cb)));
		assertEquals(25, call(cb -> ua.resetPassword(tel, bad, "pw2", cb)));
		assertEquals(26, call(cb -> ua.resetPassword(tel, code, "pw2", cb)));
		// Passing pw, the stored form of "secret1", fails with 25. Passing "pw2", the password
		// that resetPassword just set, succeeds with 26, and the server then holds "pw3" exactly
		// as it was sent.
		assertEquals(25, call(cb -> ua.unionResetPassword("alice", pw, "pw3", cb)));
		assertEquals(26, call(cb -> ua.unionResetPassword("alice", "pw2", "pw3", cb)));
		assertEquals("pw3", server().account("alice").get("password"));
		assertEquals(514, call(cb -> ua.unBindTel(tel, bad, cb)));
		assertEquals(513, call(cb -> ua.unBindTel(tel, code, cb)));
		// After the unbind, alice reports 34, the code bob gave before he had a phone bound.
		assertEquals(34, call(cb -> ua.checkBoundPhone("alice", cb)));
		assertEquals(38, call(cb -> ua.checkRealName("alice", cb)));
		assertEquals(39, call(cb -> ua.checkRealName("nobody", cb)));
	}
}
