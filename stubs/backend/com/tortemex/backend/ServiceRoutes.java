// Stand-in for the app's HTTP backend: service pages, phone-bill recharge, talk packages, trial codes and exercises.
package com.tortemex.backend;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Routes /service/introduce/id/N (pages introduceN), telecom and telecomPay (seed telecom), getTonghuaList and
 * getTonghuaDetail (seed tonghua), getExpCode (codes kept in the section expCodes), getActiveList and activePay
 * (seed activities). Payments are priced here from the seed and taken from the account's balance; using credit
 * costs the item's exchangeCredit and takes exchangePrice off the price; a sendFlag of 1 gives sendCredit.
 */
public class ServiceRoutes {

	static void install(Backend b) {
		b.route("/service/introduce", ServiceRoutes::introduce);
		b.route("/service/telecom", ServiceRoutes::telecom);
		b.route("/service/telecomPay", ServiceRoutes::telecomPay);
		b.route("/service/getTonghuaList", ServiceRoutes::tonghuaList);
		b.route("/service/getTonghuaDetail", ServiceRoutes::tonghuaDetail);
		b.route("/service/getExpCode", ServiceRoutes::expCode);
		b.route("/service/getActiveList", ServiceRoutes::activeList);
		b.route("/service/activePay", ServiceRoutes::activePay);
	}

	/** The WebViews of ActMoreVIP (1), ActMoreTalk (2) and ActMoreRecharge (3): /service/introduce/id/N. */
	static void introduce(Call c) {
		Map<String, Object> p = c.store.page("introduce" + c.rest.replaceFirst("^/id/", ""));
		if (p == null) {
			c.send(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
		} else {
			c.page(p);
		}
	}

	/** ActMoreRechargeInfo: class ("1" phone, "2" broadband) → {list: [{chargeId, charge, sendFlag, ...}]}. */
	static void telecom(Call c) {
		List<Map<String, Object>> items = c.store.where("telecom", "class", c.param("class"));
		if (items.isEmpty()) {
			c.fail("0", "暂无数据！");
		} else {
			c.ok(Call.map("total", items.size(), "list", items));
		}
	}

	/** ActMoreRechargeInfo: D_id, class, number, chargeId, finalPrice (checked against the price), creditFlag ("1" uses credit). */
	static void telecomPay(Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> item = Store.find(c.store.where("telecom", "class", c.param("class")), "chargeId", c.param("chargeId"));
		if (user == null) {
			c.fail("0", "请登录！");
		} else if (item == null) {
			c.fail("0", "充值金额不存在");
		} else if (c.param("number").trim().isEmpty()) {
			c.fail("0", "充值号码不能为空");
		} else {
			pay(c, user, item, Store.num(item, "charge"), "1".equals(c.param("creditFlag")), "充值成功");
		}
	}

	/**
	 * Takes the price (less exchangePrice when credit is used) from the balance and settles the credit; refused
	 * when a finalPrice sent differs from it, or when the credit or the balance is too low.
	 */
	private static void pay(Call c, Map<String, Object> user, Map<String, Object> item, long price, boolean useCredit, String done) {
		long credit = useCredit ? Store.num(item, "exchangeCredit") : 0;
		double balance = toDouble(Store.str(user, "balance"));
		price = Math.max(0, price - (useCredit ? Store.num(item, "exchangePrice") : 0));
		if (c.has("finalPrice") && toDouble(c.param("finalPrice")) != price) {
			c.fail("0", "金额有误，应付" + price + "元");
		} else if (Store.num(user, "credit") < credit) {
			c.fail("0", "积分不足");
		} else if (balance < price) {
			c.fail("0", "余额不足");
		} else {
			balance -= price;
			user.put("balance", balance == Math.rint(balance) ? (Object) (long) balance : (Object) balance);
			long gift = Store.num(item, "sendFlag") == 1 ? Store.num(item, "sendCredit") : 0;
			user.put("credit", Store.num(user, "credit") - credit + gift);
			c.ok(done, Call.map("balance", user.get("balance"), "credit", user.get("credit")));
		}
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** ActMoreTalkBuy: class ("1" VIP, "2" talk) → {total, list: [{id, name, type, price, ...}]}. */
	static void tonghuaList(Call c) {
		List<Map<String, Object>> items = c.store.where("tonghua", "class", c.param("class"));
		if (items.isEmpty()) {
			c.fail("0", "暂无数据！");
		} else {
			c.ok(Call.map("total", items.size(), "list", items));
		}
	}

	/** ActMoreTalkBuyPay: class, id → the package {id, name, price, type, sendFlag, ..., describe}. */
	static void tonghuaDetail(Call c) {
		Map<String, Object> item = Store.find(c.store.where("tonghua", "class", c.param("class")), "id", c.param("id"));
		if (item == null) {
			c.fail("0", "该套餐不存在");
		} else {
			c.ok(item);
		}
	}

	/**
	 * ActMoreTalkExperience: class "2" with tel (a talk trial for that phone) or class "1" (the VIP trial) →
	 * {excode}. One code per class and phone, made on the first ask and given again after.
	 */
	static void expCode(Call c) {
		String kind = c.param("class");
		String tel = c.param("tel").trim();
		if (!kind.equals("1") && !kind.equals("2")) {
			c.fail("0", "体验类型有误");
		} else if (kind.equals("2") && !tel.matches("1\\d{10}")) {
			c.fail("0", "请输入正确的手机号");
		} else {
			List<Map<String, Object>> codes = c.store.list("expCodes");
			Map<String, Object> code = null;
			for (Map<String, Object> m : c.store.where("expCodes", "class", kind)) {
				if (Store.str(m, "tel").equals(tel)) {
					code = m;
				}
			}
			if (code == null) {
				code = Call.map("class", kind, "tel", tel, "excode", Store.code());
				codes.add(code);
			}
			c.ok(Call.map("excode", code.get("excode")));
		}
	}

	/** ActMoreExercise: no params → {total, list: [{activeId, activeName, ..., sendlist: [...], money, endTime}]}. */
	static void activeList(Call c) {
		List<Map<String, Object>> items = c.store.list("activities");
		if (items.isEmpty()) {
			c.fail("0", "暂无活动");
		} else {
			c.ok(Call.map("total", items.size(), "list", items));
		}
	}

	/** ActMoreExercisePay: D_id, id (activeId), exchange ("1" uses credit). */
	static void activePay(Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> item = c.store.find("activities", "activeId", c.param("id"));
		if (user == null) {
			c.fail("0", "请登录！");
		} else if (item == null) {
			c.fail("0", "该活动不存在");
		} else {
			pay(c, user, item, Store.num(item, "money"), "1".equals(c.param("exchange")), "购买成功");
		}
	}
}
