// Stands in for the account/pay servers oauth.acme.example, oauth2.acme.example, oauth.sdk-vendor.example and the YX SDK's server.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
	private static final String KEY = "standin.server.https";
	private static final String DIGITS = "0123456789", ALNUM = "abcdefghijklmnopqrstuvwxyz" + DIGITS;
	private static StandInServer instance;

	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>(); // user_name -> uid, user_name, password, tel, real_name, real_id
	private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>(), sms = new HashMap<>(); // code/token -> user_name, tel -> SMS code
	private final List<Map<String, String>> orders = new ArrayList<>(), roles = new ArrayList<>(), yxEvents = new ArrayList<>();
	private final Random rnd = new SecureRandom();
	private boolean realNameRule;
	private String[] bulletin;
	private int seq = 100000;

	/** Starts the server once per JVM; a running one (also from another class loader) is kept and answers for this instance. */
	public static synchronized StandInServer start() {
		StandInServer s = instance != null ? instance : new StandInServer();
		try {
			Object old = System.getProperties().get(KEY);
			HttpsServer https;
			if (old instanceof HttpsServer) {
				https = (HttpsServer) old;
				https.removeContext("/");
			} else {
				char[] pw = "standin".toCharArray();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/standin.p12"))) {
					ks.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pw);
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), null, null);
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ctx));
				https.start();
				System.getProperties().put(KEY, https);
			}
			https.createContext("/", s::handle);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
		return instance = s;
	}

	public static StandInServer get() {
		return instance;
	}

	public static void reset() {
		StandInServer s = instance;
		if (s == null) return;
		synchronized (s) {
			s.accounts.clear(); s.codes.clear(); s.tokens.clear(); s.sms.clear();
			s.orders.clear(); s.roles.clear(); s.yxEvents.clear();
			s.realNameRule = false;
			s.bulletin = null;
		}
	}

	// ---- test-facing state helpers ----

	public synchronized String createAccount(String name, String passwordAsSent) {
		Map<String, String> a = new HashMap<>();
		a.put("uid", String.valueOf(++seq));
		a.put("user_name", name);
		a.put("password", passwordAsSent);
		accounts.put(name, a);
		return a.get("uid");
	}

	public synchronized void setRealNameRule(boolean on) { realNameRule = on; }

	public synchronized void setBulletin(String title, String text) { bulletin = new String[] {title, text}; }

	public synchronized String smsCode(String tel) { return sms.get(tel); }

	/** Copy of the account (uid, user_name, password, tel, real_name, real_id), or null. */
	public synchronized Map<String, String> account(String userName) {
		Map<String, String> a = accounts.get(userName);
		return a == null ? null : new HashMap<>(a);
	}

	public synchronized List<Map<String, String>> roles() { return new ArrayList<>(roles); }

	public synchronized List<Map<String, String>> orders() { return new ArrayList<>(orders); }

	public synchronized List<Map<String, String>> yxEvents() { return new ArrayList<>(yxEvents); }

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
		Object r;
		try {
			r = answer(ex.getRequestURI().getPath(), p);
		} catch (Exception e) {
			r = "{\"ret\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		byte[] b = (r == null ? "{\"ret\":0,\"msg\":\"not found\"}" : r.toString()).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(r == null ? 404 : 200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private Object answer(String path, Map<String, String> p) throws Exception {
		String tel = p.get("tel_num"), code = p.get("code"), u;
		boolean smsOk = code != null && code.equals(sms.get(tel));
		Map<String, String> a;
		switch (path) {
		case "/oauth/authorize":
			a = accounts.get(p.get("user_name"));
			if (a == null || !a.get("password").equals(p.get("password"))) return ret(0, "用户名或密码错误", "");
			return login(a, false);
		case "/oauth/tokenAuthorize":
			a = accounts.get(tokens.get(p.get("access_token")));
			return a == null ? ret(0, "登录已失效，请重新登录", "") : login(a, false);
		case "/oauth/smsAuthorize":
			a = byTel(tel);
			if (!smsOk || a == null) return ret(0, smsOk ? "该手机号未注册" : "验证码错误", "");
			return login(a, true);
		case "/user/getRegInfo":
			do u = "bn" + rand(DIGITS, 6); while (accounts.containsKey(u));
			return ret(1, "", u + "|" + rand(ALNUM, 8));
		case "/user/userRegV3":
		case "/user/userRegV3/slave":
			if (accounts.containsKey(p.get("user_name"))) return ret(0, "用户名已存在", "");
			createAccount(p.get("user_name"), p.get("password"));
			return ret(1, "注册成功", "");
		case "/user/sendCode":
		case "/user/yhSendCode":
			sms.put(tel, code = rand(DIGITS, 6));
			return ret(1, "验证码已发送", code);
		case "/user/checkCode":
			return smsOk ? ret(1, "验证成功", "") : ret(0, "验证码错误", "");
		case "/user/changeUserInfo":
			a = byTel(tel);
			if (!smsOk || a == null) return ret(0, smsOk ? "该手机号未绑定账号" : "验证码错误", "");
			a.put("password", p.get("password"));
			return ret(1, "重置密码成功", "");
		case "/user/userChangePwd":
			if (!md5("cur_password=" + p.get("cur_password") + "&new_password=" + p.get("new_password") + "&time=" + p.get("time")
					+ "&user_name=" + p.get("user_name")).equals(p.get("sign"))) return ret(0, "签名错误", "");
			a = accounts.get(p.get("user_name"));
			if (a == null || !a.get("password").equals(p.get("cur_password"))) return ret(0, "原密码错误", "");
			a.put("password", p.get("new_password"));
			return ret(1, "修改密码成功", "修改密码成功");
		case "/user/smsReg":
			if (!smsOk) return ret(0, "验证码错误", "");
			if (!accounts.containsKey(tel)) createAccount(tel, rand(ALNUM, 16));
			a = accounts.get(tel);
			a.put("tel", tel);
			return login(a, true);
		case "/user/bindTel":
			a = accounts.get(p.get("user_name"));
			if (a == null || !smsOk) return ret(0, a == null ? "账号不存在" : "验证码错误", "");
			a.put("tel", tel);
			return ret(1, "绑定成功", "");
		case "/user/unbindTel":
			a = accounts.get(tokens.get(p.get("access_token")));
			if (a == null || !smsOk || !Objects.equals(tel, a.get("tel"))) return ret(0, a == null ? "登录已失效" : "验证码错误", "");
			a.remove("tel");
			return ret(1, "解绑成功", "");
		case "/user/checkBindTel":
			a = accounts.get(p.get("user_name"));
			if (a == null) return ret(0, "账号不存在", "");
			return ret(1, a.get("tel") != null ? "账号已绑定" : "账号未绑定但刚注册", "");
		case "/user/bindReal":
			a = accounts.get(p.get("username"));
			if (a == null || !(a.get("password").equals(p.get("password")) || a.get("user_name").equals(tokens.get(p.get("access_token")))
					|| a.get("user_name").equals(codes.get(p.get("authorize_code"))))) return ret(0, "账号验证失败", "");
			if (!p.getOrDefault("id", "").matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) return ret(0, "身份证格式不正确", "");
			a.put("real_name", p.get("name"));
			a.put("real_id", p.get("id"));
			return ret(1, "实名认证成功", "");
		case "/user/info":
			a = accounts.get(p.get("username"));
			if (a == null) return ret(0, "账号不存在", "");
			JSONObject c = new JSONObject().put("user_name", a.get("user_name")).put("tel", a.getOrDefault("tel", "")).put("open_real", realNameRule);
			if (a.get("real_name") != null) c.put("real", new JSONObject().put("name", a.get("real_name")).put("id", a.get("real_id")));
			return ret(1, "", c);
		case "/user/role":
			roles.add(p);
			return ret(1, "", "");
		case "/pay/order":
			if (byUid(p.get("uid")) == null) return ret(0, "用户不存在", "");
			if (!positive(p.get("total_fee"))) return ret(0, "金额错误", "");
			p.put("order_id", "BN" + System.currentTimeMillis() + (++seq));
			orders.add(p);
			return ret(1, "下单成功", new JSONObject(p));
		case "/app/bulletin":
			return bulletin == null ? ret(0, "暂无公告", "") : ret(1, "", new JSONObject().put("title", bulletin[0]).put("text", bulletin[1]));
		case "/oauth/token":
			u = codes.get(p.get("authorize_code"));
			if (u == null) return new JSONObject().put("ret_code", 0).put("msg", "授权码无效");
			return new JSONObject().put("ret_code", 1).put("content", new JSONObject().put("access_token", token(u))
					.put("user_id", accounts.get(u).get("uid")).put("user_name", u));
		case "/yx/login":
			u = codes.get(p.get("authorize_code"));
			if (u == null) return new JSONObject().put("resultCode", 1).put("errMsg", "授权码无效");
			return new JSONObject().put("resultCode", 0).put("result", new JSONObject()
					.put("uid", accounts.get(u).get("uid") + "&" + p.get("sdk")).put("token", token(u)));
		case "/yx/order":
			if (!positive(p.get("price"))) return new JSONObject().put("resultCode", 1).put("errMsg", "金额错误");
			return new JSONObject().put("resultCode", 0).put("result", new JSONObject().put("orderId", "YX" + System.currentTimeMillis() + (++seq))
					.put("callBackUrl", "https://yx.acme.example/yx/notify").put("rate", "10"));
		case "/yx/event":
			yxEvents.add(p);
			return new JSONObject().put("resultCode", 0);
		}
		return null;
	}

	/** ret 1 with a new authorize code; ret 5 while the real-name rule is on and the account has no real name. */
	private JSONObject login(Map<String, String> a, boolean withName) throws JSONException {
		String code = rand(ALNUM, 32);
		codes.put(code, a.get("user_name"));
		Object content = withName ? new JSONObject().put("user_name", a.get("user_name")).put("authorize_code", code) : code;
		if (realNameRule && a.get("real_name") == null) return ret(5, "根据国家规定，请先完成实名认证", withName ? content : "");
		return ret(1, "登录成功", content);
	}

	private String token(String userName) {
		String t = rand(ALNUM, 32);
		tokens.put(t, userName);
		return t;
	}

	private Map<String, String> byTel(String tel) {
		for (Map<String, String> a : accounts.values()) if (tel != null && tel.equals(a.get("tel"))) return a;
		return null;
	}

	private Map<String, String> byUid(String uid) {
		for (Map<String, String> a : accounts.values()) if (a.get("uid").equals(uid)) return a;
		return null;
	}

	private static boolean positive(String s) {
		return s != null && s.matches("0*[1-9]\\d{0,8}");
	}

	private String rand(String chars, int n) {
		StringBuilder b = new StringBuilder();
		while (b.length() < n) b.append(chars.charAt(rnd.nextInt(chars.length())));
		return b.toString();
	}

	private static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
	}

	private static JSONObject ret(int ret, String msg, Object content) throws JSONException {
		return new JSONObject().put("ret", ret).put("msg", msg).put("content", content);
	}
}
