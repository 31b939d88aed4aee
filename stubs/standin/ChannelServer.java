// Stand-in for the Qumeng channel server (https://api.channel.sdk.example/game/): game config, announcement,
// update check and download, SMS codes, accounts (register, login, Bee login, passwords, phone), real-name binding,
// service agreement and role reports. Bodies are RSA: requests come encrypted with the app's public APPKEY,
// replies go back encrypted with its private half (channel.properties), as HttpUtil.postRequest expects.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/**
 * Keeps accounts, SMS codes and role reports only in memory, in static state shared by every
 * request. handle holds the class lock around answer, as do reset and the public lookups, and
 * reset brings back only the seeded demo account. Routing is on the path after /game/: an api that
 * answer does not know gives 404, and a package_id other than app.id fails before any routing.
 */
public class ChannelServer implements HttpHandler {

	/** An account of the channel. */
	public static class Account {
		public String uid, uuid, account, mobile, password, token = "";
		public String name = "", num = "", birthday = "";
		public int age;
	}

	/** The data file's settings (tests may change them; reset() reloads the file). */
	public static final Properties config = new Properties();
	/** Role reports received by role/uploadRole. */
	public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, String> sent = new HashMap<String, String>();      // phone -> last code sent
	private static final Map<String, String> codes = new HashMap<String, String>();     // phone -> code not used yet
	private static final Map<String, String> checked = new HashMap<String, String>();   // phone -> code passed validateSmsCode
	private static final Random random = new Random();
	private static int nextUid;
	private static PrivateKey key;

	static {
		reset();
	}

	/** Restores the seeded state: the data file, the demo account only, no codes, no roles. */
	public static synchronized void reset() {
		try {
			Reader in = new InputStreamReader(new FileInputStream(StandIns.dataFile("channel.properties")), "UTF-8");
			try {
				config.clear();
				config.load(in);
			} finally {
				in.close();
			}
			key = KeyFactory.getInstance("RSA", "SunRsaSign").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(config.getProperty("private_key"))));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/channel.properties", e);
		}
		accounts.clear();
		sent.clear();
		codes.clear();
		checked.clear();
		roles.clear();
		nextUid = 100001;
		newAccount(config.getProperty("demo.account"), config.getProperty("demo.mobile"), config.getProperty("demo.password"));
	}

	/** The last SMS code sent to a phone (null if none). */
	public static synchronized String lastCode(String phone) {
		return sent.get(phone);
	}

	/** The account of that name (null if none). */
	public static synchronized Account account(String name) {
		return accounts.get(name);
	}

	/** The account of that uid (null if none). */
	public static synchronized Account accountByUid(String uid) {
		for (Account a : accounts.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/game/download/")) {
			download(ex, path);
			return;
		}
		if (!path.startsWith("/game/")) {
			StandIns.reply(ex, 404, "not found");
			return;
		}
		try {
			Map<String, String> p = decodeBody(StandIns.readBody(ex));
			JSONObject reply;
			synchronized (ChannelServer.class) {
				reply = answer(path.substring("/game/".length()), p);
			}
			if (reply == null) {
				StandIns.reply(ex, 404, "not found");
			} else {
				StandIns.reply(ex, 200, encodeReply(reply.toString()));
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static JSONObject answer(String api, Map<String, String> p) throws JSONException {
		String packageId = p.get("package_id");
		if (packageId != null && !packageId.equals(config.getProperty("app.id"))) {
			return fail("游戏不存在");
		}
		if ("getGameConfig".equals(api)) {
			JSONObject data = new JSONObject();
			for (String k : new String[] {"is_login_phone", "is_login_realname", "is_phone", "is_realname",
					"is_realname_and_phone", "is_verified", "contact"}) {
				data.put(k, config.getProperty(k, ""));
			}
			return ok("请求成功", data);
		}
		if ("announcement".equals(api)) {
			String content = config.getProperty("announcement", "");
			return ok("请求成功", content.isEmpty() ? null
					: new JSONObject().put("title", config.getProperty("announcement.title", "公告")).put("content", content));
		}
		if ("checkGameUpdate".equals(api)) {
			String version = config.getProperty("update.version", "");
			if (version.isEmpty() || compareVersions(version, p.get("version")) <= 0) {
				return ok("已是最新版本", null);
			}
			JSONObject data = new JSONObject().put("version", version)
					.put("title", config.getProperty("update.title"))
					.put("content", config.getProperty("update.content"))
					.put("force_update", Integer.parseInt(config.getProperty("update.force", "0")))
					.put("down", "https://api.channel.sdk.example/game/download/" + config.getProperty("update.name") + ".apk");
			return ok("有新版本", data);
		}
		if ("isSupportCoupon".equals(api)) {
			return ok("请求成功", new JSONObject().put("support", Integer.parseInt(config.getProperty("coupon.support", "0"))));
		}
		if ("serviceAgreement".equals(api)) {
			return ok("请求成功", new JSONObject().put("title", config.getProperty("agreement.title", "用户协议"))
					.put("content", config.getProperty("agreement", "")));
		}
		if (api.startsWith("sms/")) {
			return sms(api.substring(4), p);
		}
		if ("user/register".equals(api)) {
			String name = value(p, "account"), mobile = value(p, "mobile"), pwd = value(p, "password");
			if (name.length() < 6) {
				return fail("账号不能少于6位");
			}
			if (accounts.containsKey(name)) {
				return fail("账号已存在");
			}
			if (!isPhone(mobile)) {
				return fail("请输入正确的手机号");
			}
			if (pwd.length() < 6) {
				return fail("密码不能少于6位");
			}
			if (!useCode(mobile, p.get("code"))) {
				return fail("验证码错误");
			}
			return ok("注册成功", data(newAccount(name, mobile, pwd)));
		}
		if ("login".equals(api)) {
			Account a = accounts.get(value(p, "account"));
			if ("4".equals(p.get("source"))) {
				if (a == null || !a.mobile.equals(p.get("mobile")) || a.token.isEmpty() || !a.token.equals(p.get("token"))) {
					return fail("登录信息已失效，请重新登录");
				}
			} else if (a == null || !a.password.equals(p.get("password"))) {
				return fail("账号或密码错误");
			}
			a.token = newToken();
			return ok("登录成功", data(a));
		}
		if ("user/beeAccount".equals(api)) {
			String mobile = value(p, "mobile");
			if (!isPhone(mobile) || value(p, "bee_token").isEmpty()) {
				return fail("Bee授权信息无效");
			}
			Account a;
			if ("1".equals(p.get("is_create"))) {
				a = accounts.get("bee" + mobile);
				if (a == null) {
					a = newAccount("bee" + mobile, mobile, "");
				}
			} else {
				a = accounts.get(value(p, "account"));
				if (a == null || !a.mobile.equals(mobile)) {
					return fail("账号与手机号不符");
				}
			}
			a.token = newToken();
			return ok("请求成功", data(a));
		}
		if ("user/resetPwd".equals(api)) {
			Account a = accounts.get(value(p, "account"));
			String pwd = value(p, "password");
			if (a == null || !a.mobile.equals(p.get("mobile"))) {
				return fail("账号与手机号不符");
			}
			if (pwd.length() < 6) {
				return fail("密码不能少于6位");
			}
			if (!useCode(a.mobile, p.get("code"))) {
				return fail("验证码错误");
			}
			a.password = pwd;
			return ok("密码重置成功", data(a));
		}
		Account user = accountByUid(value(p, "uid"));
		if ("role/uploadRole".equals(api)) {
			if (user == null) {
				return fail("用户不存在");
			}
			roles.add(new LinkedHashMap<String, String>(p));
			System.out.println("ROLE channel " + p);
			return ok("上报成功", null);
		}
		if (user == null || !user.uuid.equals(p.get("uuid"))) {
			return api.matches("user/changePwd|user/switchBindMobile|cert/authCertAuth") ? fail("用户信息错误，请重新登录") : null;
		}
		if ("user/changePwd".equals(api)) {
			String pwd = value(p, "newpwd");
			if (!user.password.equals(p.get("oldpwd"))) {
				return fail("原密码错误");
			}
			if (pwd.length() < 6) {
				return fail("密码不能少于6位");
			}
			user.password = pwd;
			return ok("密码修改成功", data(user));
		}
		if ("user/switchBindMobile".equals(api)) {
			String mobile = value(p, "newMobile");
			if (!user.mobile.equals(p.get("oldMobile"))) {
				return fail("原手机号不正确");
			}
			if (!isPhone(mobile) || mobile.equals(user.mobile)) {
				return fail("请输入正确的新手机号");
			}
			if (!useCode(user.mobile, p.get("oldCode")) || !useCode(mobile, p.get("newCode"))) {
				return fail("验证码错误");
			}
			user.mobile = mobile;
			return ok("换绑成功", data(user));
		}
		if ("cert/authCertAuth".equals(api)) {
			String name = value(p, "name").trim(), num = value(p, "num").trim().toUpperCase();
			if (!user.num.isEmpty()) {
				return fail("该账号已实名认证");
			}
			if (name.isEmpty()) {
				return fail("姓名不能为空");
			}
			LocalDate birth = birthDate(num);
			if (birth == null) {
				return fail("身份证号码不合法");
			}
			String code = value(p, "code");
			if (!code.isEmpty() && !useCode(user.mobile, code)) {
				return fail("验证码错误");
			}
			user.name = name;
			user.num = num;
			user.birthday = birth.toString();
			user.age = Period.between(birth, LocalDate.now()).getYears();
			return ok("实名认证成功", data(user));
		}
		return null;
	}

	/** sms/*: a random 6-digit code to a phone, or the check of one. */
	private static JSONObject sms(String api, Map<String, String> p) throws JSONException {
		String mobile = value(p, "mobile");
		if ("validateSmsCode".equals(api)) {
			String code = p.get("code");
			if (code == null || !code.equals(codes.get(mobile))) {
				return fail("验证码错误");
			}
			codes.remove(mobile);
			checked.put(mobile, code);
			return ok("验证成功", null);
		}
		if ("sendResetPwdCode".equals(api)) {
			boolean bound = false;
			for (Account a : accounts.values()) {
				bound |= a.mobile.equals(mobile) && (!p.containsKey("account") || a.account.equals(p.get("account")));
			}
			if (!bound) {
				return fail("该手机号未绑定账号");
			}
		} else if ("sendCertAuthCode".equals(api)) {
			Account user = accountByUid(value(p, "uid"));
			if (user == null || !user.mobile.equals(mobile)) {
				return fail("手机号与账号不符");
			}
		} else if ("sendSwitchBindCode".equals(api)) {
			Account user = accountByUid(value(p, "uid"));
			String newMobile = value(p, "newMobile");
			if (user == null || !user.mobile.equals(p.get("oldMobile"))) {
				return fail("原手机号不正确");
			}
			// the new phone when one is given, else the bound phone (the check of the old one)
			mobile = newMobile.isEmpty() ? user.mobile : newMobile;
		} else if (!"sendRegisterAuthCode".equals(api)) {
			return null;
		}
		if (!isPhone(mobile)) {
			return fail("请输入正确的手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sent.put(mobile, code);
		codes.put(mobile, code);
		checked.remove(mobile);
		// Codes are only printed here and kept for lastCode; no text message is sent to the phone.
		System.out.println("SMS " + mobile + ": " + code);
		return ok("验证码已发送", null);
	}

	/** Uses a phone's code once: one just sent, or one that passed validateSmsCode. */
	private static boolean useCode(String mobile, String code) {
		if (code == null || code.isEmpty()) {
			return false;
		}
		if (code.equals(codes.get(mobile))) {
			codes.remove(mobile);
			return true;
		}
		if (code.equals(checked.get(mobile))) {
			checked.remove(mobile);
			return true;
		}
		return false;
	}

	/** The birth date of a valid 18-digit PRC resident id (MOD 11-2 check digit), else null. */
	static LocalDate birthDate(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return null;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
			return null;
		}
		try {
			LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
			return birth.getYear() < 1900 || birth.isAfter(LocalDate.now()) ? null : birth;
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static Account newAccount(String name, String mobile, String password) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.uuid = newToken();
		a.account = name;
		a.mobile = mobile;
		a.password = password;
		accounts.put(name, a);
		return a;
	}

	/** The account as login data (entity.UserInfo's keys); the real name only once bound. */
	private static JSONObject data(Account a) throws JSONException {
		JSONObject o = new JSONObject().put("uid", a.uid).put("uuid", a.uuid).put("account", a.account)
				.put("mobile", a.mobile).put("password", a.password).put("token", a.token).put("insider", "0");
		if (!a.num.isEmpty()) {
			o.put("name", a.name).put("num", a.num).put("age", a.age).put("birthday", a.birthday);
		}
		return o;
	}

	private static void download(HttpExchange ex, String path) throws IOException {
		String name = config.getProperty("update.name");
		if (!path.equals("/game/download/" + name + ".apk")) {
			StandIns.reply(ex, 404, "not found");
			return;
		}
		// The body is a small zip holding only version.txt with the update name and version, not
		// an installable package.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((name + " " + config.getProperty("update.version")).getBytes("UTF-8"));
		zip.close();
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, bytes.size());
		OutputStream out = ex.getResponseBody();
		bytes.writeTo(out);
		out.close();
	}

	/** Request body: hex of 128-byte RSA blocks -> "k=v&..." (URL-encoded values). */
	static Map<String, String> decodeBody(String hex) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
		cipher.init(Cipher.DECRYPT_MODE, key);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i + 256 <= hex.length(); i += 256) {
			byte[] block = new byte[128];
			for (int j = 0; j < 128; j++) {
				block[j] = (byte) Integer.parseInt(hex.substring(i + 2 * j, i + 2 * j + 2), 16);
			}
			plain.write(cipher.doFinal(block));
		}
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : plain.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	/** Reply body: the text in 117-byte blocks encrypted with the private key, each block in lower-case hex. */
	static String encodeReply(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] source = text.getBytes("UTF-8");
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < source.length; i += 117) {
			for (byte b : cipher.doFinal(source, i, Math.min(117, source.length - i))) {
				hex.append(String.format("%02x", b & 0xff));
			}
		}
		return hex.toString();
	}

	static JSONObject ok(String msg, Object data) throws JSONException {
		return new JSONObject().put("code", 1).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
	}

	static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("code", 0).put("msg", msg).put("data", JSONObject.NULL);
	}

	static String value(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static boolean isPhone(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Compares dotted versions part by part (missing parts count as 0). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String s) {
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}
}
