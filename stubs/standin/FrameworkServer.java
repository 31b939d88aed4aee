// Stand-in for the framework (MW) server: signed login check (/api/auth), orders (/api/order) and role reports.
package standin;

import com.mw.sdk.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks each form's sign with EncryptUtils against the app key from framework.properties before
 * routing, and keeps tokens, orders and role reports only in memory. /api/auth accepts whatever
 * uid or release_user_id the token JSON carries and does not contact any channel. /api/order only
 * checks that the open_id was issued and answers a made-up MW order id.
 */
public class FrameworkServer implements HttpHandler {

	/** Tokens issued by /api/auth: token -> open_id (GameServer checks against it). */
	public static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
	/** Role reports received, each the signed form plus "api" (/api/roleLogin or /api/setRoleGrade). */
	public static final List<Map<String, String>> ROLE_REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

	private final Properties apps = new Properties();

	public FrameworkServer() throws IOException {
		InputStream in = new FileInputStream(StandIns.dataFile("framework.properties"));
		try {
			apps.load(in);
		} finally {
			in.close();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = StandIns.readForm(ex);
		String reply;
		try {
			String key = apps.getProperty("app." + p.get("app_id"));
			Map<String, String> unsigned = new HashMap<String, String>(p);
			String sign = unsigned.remove("sign");
			if (key == null) {
				reply = fail("unknown app_id");
			} else if (sign == null || !sign.equals(EncryptUtils.generateSign(unsigned, key))) {
				reply = fail("bad sign");
			} else if ("/api/auth".equals(path)) {
				reply = auth(p, key);
			} else if ("/api/order".equals(path)) {
				reply = order(p);
			} else if ("/api/roleLogin".equals(path) || "/api/setRoleGrade".equals(path)) {
				Map<String, String> report = new LinkedHashMap<String, String>();
				report.put("api", path);
				report.putAll(unsigned);
				ROLE_REPORTS.add(report);
				System.out.println("ROLE " + report);
				reply = ok(null);
			} else {
				StandIns.reply(ex, 404, fail("no such api"));
				return;
			}
		} catch (JSONException e) {
			reply = "{\"code\":0,\"message\":\"bad request\"}";
		}
		StandIns.reply(ex, 200, reply);
	}

	/** The token param is the channel's login JSON: Qumeng's uid/account, or Tianyuyou's release_user_id/channel_user_name. */
	private String auth(Map<String, String> p, String key) throws JSONException {
		JSONObject t = new JSONObject(p.get("token"));
		String uid = t.optString("uid", t.optString("release_user_id"));
		if (uid.length() == 0) {
			return fail("no channel user");
		}
		String name = t.optString("channel_user_name", t.optString("account"));
		if (name.length() == 0) {
			name = uid;
		}
		String openId = UUID.nameUUIDFromBytes((p.get("channel_id") + "|" + uid).getBytes(StandardCharsets.UTF_8))
				.toString().replace("-", "");
		String token = UUID.randomUUID().toString().replace("-", "");
		String expired = String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
		TOKENS.put(token, openId);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("open_id", openId);
		data.put("token", token);
		data.put("channel_user_id", uid);
		data.put("channel_user_name", name);
		data.put("expired_time", expired);
		data.put("sign", EncryptUtils.generateSign(new HashMap<String, String>(data), key));
		return ok(new JSONObject(data));
	}

	private String order(Map<String, String> p) throws JSONException {
		if (!TOKENS.containsValue(String.valueOf(p.get("open_id")))) {
			return fail("unknown open_id");
		}
		JSONObject data = new JSONObject();
		data.put("order_id", "MW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", ORDER_SEQ.incrementAndGet()));
		data.put("amount", p.get("amount"));
		data.put("product_id", p.get("product_id"));
		data.put("cp_order_id", p.get("cp_order_id"));
		return ok(data);
	}

	private static String ok(JSONObject data) throws JSONException {
		JSONObject o = new JSONObject().put("code", 1).put("message", "ok");
		if (data != null) {
			o.put("data", data);
		}
		return o.toString();
	}

	private static String fail(String message) throws JSONException {
		return new JSONObject().put("code", 0).put("message", message).toString();
	}
}
