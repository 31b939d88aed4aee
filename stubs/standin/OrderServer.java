// Stand-in for the Qumeng channel's order server (https://api.order.sdk.example/): unpaid orders (WeChat H5 page
// address, Alipay app-pay order string), their query, and the users' coupons. Bodies are RSA like ChannelServer's.
// Nothing here pays an order: only a test may set Order.paid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OrderServer implements HttpHandler {

	public static class Order {
		public String orderId, userId, type, amount, payAmount, couponId, roleId, roleName, ext;
		public boolean paid;
	}

	public static class Coupon {
		public String couponId, tempId, userId, price, fullPrice;
	}

	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static final Map<String, List<Coupon>> coupons = new HashMap<String, List<Coupon>>();
	private static final Set<String> received = new HashSet<String>();
	private static int seq;

	/** Forgets every order and coupon. */
	public static synchronized void reset() {
		orders.clear();
		coupons.clear();
		received.clear();
		seq = 0;
	}

	/** The order of that id (null if none). */
	public static synchronized Order order(String orderId) {
		return orders.get(orderId);
	}

	/** The latest order (null if none). */
	public static synchronized Order lastOrder() {
		Order last = null;
		for (Order o : orders.values()) {
			last = o;
		}
		return last;
	}

	/** The coupons a user holds. */
	public static synchronized List<Coupon> coupons(String userId) {
		return new ArrayList<Coupon>(userCoupons(userId));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("/pay/h5".equals(path)) {
			payPage(ex);
			return;
		}
		try {
			Map<String, String> p = ChannelServer.decodeBody(StandIns.readBody(ex));
			JSONObject reply;
			synchronized (OrderServer.class) {
				reply = answer(path, p);
			}
			if (reply == null) {
				StandIns.reply(ex, 404, "not found");
			} else {
				StandIns.reply(ex, 200, ChannelServer.encodeReply(reply.toString()));
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static JSONObject answer(String path, Map<String, String> p) throws Exception {
		String userId = ChannelServer.value(p, "user_id");
		if (ChannelServer.accountByUid(userId) == null) {
			return ChannelServer.fail("用户不存在");
		}
		double amount = amount(p.get("amount"));
		if ("/api/getCoupons".equals(path)) {
			Coupon best = best(userId, amount);
			JSONArray list = new JSONArray();
			for (Coupon c : userCoupons(userId)) {
				list.put(new JSONObject().put("coupon_temp_id", c.tempId).put("coupon_id", c.couponId).put("user_id", c.userId)
						.put("price", c.price).put("full_price", c.fullPrice).put("is_use", c == best ? "1" : "0"));
			}
			// 1: one can be received, 0: one is usable, 2: none usable, 3: none at all
			int showType = !received.contains(userId) ? 1 : best != null ? 0 : list.length() > 0 ? 2 : 3;
			return ChannelServer.ok("请求成功", new JSONObject().put("show_type", showType).put("list", list));
		}
		if ("/api/receiveCoupon".equals(path)) {
			if (!received.add(userId)) {
				return ChannelServer.fail("已领取过优惠券");
			}
			Coupon c = new Coupon();
			c.couponId = String.valueOf(++seq);
			c.tempId = ChannelServer.config.getProperty("coupon.temp_id");
			c.userId = userId;
			c.price = ChannelServer.config.getProperty("coupon.price");
			c.fullPrice = ChannelServer.config.getProperty("coupon.full_price");
			userCoupons(userId).add(c);
			return ChannelServer.ok("领取成功", null);
		}
		if ("/api/order".equals(path)) {
			String type = ChannelServer.value(p, "type");
			if (amount <= 0 || !type.matches("wechat|ali")) {
				return ChannelServer.fail("订单参数错误");
			}
			Coupon coupon = null;
			for (Coupon c : userCoupons(userId)) {
				if (c.couponId.equals(p.get("coupon_id"))) {
					coupon = c;
				}
			}
			String couponId = ChannelServer.value(p, "coupon_id");
			if (!couponId.matches("0?") && (coupon == null || amount(coupon.fullPrice) > amount)) {
				return ChannelServer.fail("优惠券不可用");
			}
			Order o = new Order();
			o.orderId = "QM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
			o.userId = userId;
			o.type = type;
			o.amount = p.get("amount");
			o.payAmount = String.format(Locale.ROOT, "%.2f", Math.max(0, amount - (coupon == null ? 0 : amount(coupon.price))));
			o.couponId = coupon == null ? "0" : coupon.couponId;
			o.roleId = p.get("role_id");
			o.roleName = p.get("role_name");
			o.ext = p.get("ext");
			orders.put(o.orderId, o);
			System.out.println("ORDER " + o.orderId + " " + type + " " + o.payAmount + " user " + userId);
			JSONObject data = new JSONObject().put("order_id", o.orderId).put("amount", o.payAmount);
			if ("wechat".equals(type)) {
				data.put("type", "wechat_h5").put("mweb_url", "https://api.order.sdk.example/pay/h5?ref=" + o.orderId)
						.put("reference", "https://api.order.sdk.example");
			} else {
				String biz = new JSONObject().put("out_trade_no", o.orderId).put("total_amount", o.payAmount)
						.put("subject", "游戏充值").put("product_code", "QUICK_MSECURITY_PAY").toString();
				// The Alipay order string built here has no sign or sign_type parameter, unlike a
				// real Alipay app-pay order string, which must carry both before the Alipay app
				// accepts it.
				data.put("type", "ali_app").put("result", "app_id=" + ChannelServer.config.getProperty("app.id")
						+ "&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
						+ "&timestamp=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8")
						+ "&version=1.0");
			}
			return ChannelServer.ok("下单成功", data);
		}
		if ("/api/query".equals(path)) {
			Order o = orders.get(p.get("trade_no"));
			if (o == null || !o.userId.equals(userId)) {
				return ChannelServer.fail("订单不存在");
			}
			if (!o.paid) {
				return ChannelServer.fail("订单未支付");
			}
			for (Coupon c : new ArrayList<Coupon>(userCoupons(userId))) {
				if (c.couponId.equals(o.couponId)) {
					userCoupons(userId).remove(c);
				}
			}
			return ChannelServer.ok("支付成功", new JSONObject().put("order_id", o.orderId).put("amount", o.payAmount).put("status", "1"));
		}
		return null;
	}

	/** The usable coupon (full_price <= amount) of the highest price, or null. */
	private static Coupon best(String userId, double amount) {
		Coupon best = null;
		for (Coupon c : userCoupons(userId)) {
			if (amount(c.fullPrice) <= amount && (best == null || amount(c.price) > amount(best.price))) {
				best = c;
			}
		}
		return best;
	}

	private static List<Coupon> userCoupons(String userId) {
		List<Coupon> list = coupons.get(userId);
		if (list == null) {
			list = new ArrayList<Coupon>();
			coupons.put(userId, list);
		}
		return list;
	}

	private static double amount(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The WeChat H5 pay page of an order. */
	private static void payPage(HttpExchange ex) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		Order o = order(query.startsWith("ref=") ? query.substring(4) : "");
		if (o == null) {
			StandIns.reply(ex, 404, "<html><body>订单不存在</body></html>");
			return;
		}
		StandIns.reply(ex, 200, "<html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
				+ "<p>订单 " + o.orderId + "</p><p>应付 " + o.payAmount + " 元</p><p>" + (o.paid ? "已支付" : "未支付") + "</p>"
				+ "<a href=\"weixin://wap/pay?ref=" + o.orderId + "\">打开微信支付</a></body></html>");
	}
}
