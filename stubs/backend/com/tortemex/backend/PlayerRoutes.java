// Stand-in for the app's HTTP backend: title details, the ads around a play, and play packages.
package com.tortemex.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Routes for title details, the ads around a play, and play packages. */
public class PlayerRoutes {

	static void install(Backend b) {
		b.route("/video/vDetail", PlayerRoutes::detail);
		b.route("/service/videoAdBeforePlay", c -> videoAd(c, "before"));
		b.route("/service/videoAdAfterPlay", c -> videoAd(c, "after"));
		b.route("/service/imgAdBeforePlay", PlayerRoutes::imageAd);
		b.route("/service/getPacketList", PlayerRoutes::packetList);
		b.route("/service/getPacketDetail", PlayerRoutes::packetDetail);
		b.route("/service/packetPay", PlayerRoutes::packetPay);
	}

	/**
	 * VideoPlayManger, ActVideoPlay: id (the title's vid), D_id. The title's fields, imgUrl relative to the image
	 * folder, curSet = the newest episode, realSet = the episodes there are, list = [{id, curSet}].
	 */
	static void detail(Call c) {
		Map<String, Object> t = c.store.find("titles", "vid", c.param("id"));
		if (t == null) {
			c.fail("0", "影片不存在");
			return;
		}
		List<Map<String, Object>> episodes = Store.sub(t, "episodes");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> e : episodes) {
			list.add(Call.map("id", Store.str(e, "id"), "curSet", Store.str(e, "curSet")));
		}
		String curSet = episodes.isEmpty() ? "0" : Store.str(episodes.get(episodes.size() - 1), "curSet");
		c.ok(Call.map("vid", Store.str(t, "vid"), "vName", t.get("vName"), "staring", t.get("staring"),
				"director", t.get("director"), "area", t.get("area"), "year", t.get("year"),
				"clickCount", Store.str(t, "clickCount"), "introduce", t.get("introduce"), "imgUrl", t.get("imgUrl"),
				"curSet", curSet, "totalSet", Store.str(t, "totalSet"), "realSet", String.valueOf(episodes.size()),
				"list", list));
	}

	/** VideoPlayManger, no params: the seed's ad of the place, as an absolute url; state "1" plays it. */
	static void videoAd(Call c, String place) {
		Map<String, Object> ad = c.store.find("ads", "place", place);
		if (ad == null) {
			c.fail("0", "暂无广告");
		} else {
			c.ok(Call.map("url", c.videoUrl(Store.str(ad, "url"))));
		}
	}

	/** VideoPlayManger's pause picture, no params. */
	static void imageAd(Call c) {
		Map<String, Object> ad = c.store.find("ads", "place", "image");
		if (ad == null) {
			c.fail("0", "暂无广告");
		} else {
			c.ok(Call.map("url", c.imageUrl(Store.str(ad, "url"))));
		}
	}

	/** VideoPurchase: class "1" (base) or "2" (own choice). data {total, totalPage, list: [{id, name, price, ...}]}. */
	static void packetList(Call c) {
		c.okPage(c.store.where("packets", "class", c.param("class")));
	}

	/** VideoPurchaseDetail: id, D_id, class (in the query string). The package as the seed holds it. */
	static void packetDetail(Call c) {
		Map<String, Object> p = Store.find(c.store.where("packets", "class", c.param("class")), "id", c.param("id"));
		if (p == null) {
			c.fail("0", "套餐不存在");
		} else {
			c.ok(p);
		}
	}

	/**
	 * VideoPurchaseDetail (type = the package class "1"/"2") and ActMoreTalkBuyPay (type "4", a talk package of
	 * the tonghua section): D_id, id, type, num (packages), num2 (credit exchanges). The charge is
	 * price × num − exchangePrice × num2 (not below 0), taken from the balance; each exchange spends exchangeCredit
	 * credits; sendFlag "1" gives sendCredit a package. A play package joins the account's packets, a talk package
	 * its talks.
	 */
	static void packetPay(Call c) {
		Map<String, Object> a = c.user();
		boolean talk = "4".equals(c.param("type"));
		Map<String, Object> p = talk ? c.store.find("tonghua", "id", c.param("id"))
				: Store.find(c.store.where("packets", "class", c.param("type")), "id", c.param("id"));
		int num = Call.toInt(c.param("num"), 0);
		int num2 = Call.toInt(c.param("num2"), 0);
		if (a == null) {
			c.fail("0", "请登录！");
			return;
		}
		if (p == null) {
			c.fail("0", "套餐不存在");
			return;
		}
		if (num < 1 || num2 < 0 || num2 > num) {
			c.fail("0", "购买数量有误");
			return;
		}
		long credits = Store.num(p, "exchangeCredit") * num2;
		double charge = Math.max(0, Double.parseDouble(Store.str(p, "price")) * num
				- Double.parseDouble(Store.str(p, "exchangePrice")) * num2);
		double balance = Double.parseDouble(Store.str(a, "balance"));
		if (Store.num(a, "credit") < credits) {
			c.fail("0", "积分不足");
			return;
		}
		if (balance < charge) {
			c.fail("0", "余额不足");
			return;
		}
		a.put("balance", money(balance - charge));
		long credit = Store.num(a, "credit") - credits;
		if ("1".equals(Store.str(p, "sendFlag"))) {
			credit += Store.num(p, "sendCredit") * num;
		}
		a.put("credit", credit);
		Store.sub(a, talk ? "talks" : "packets").add(Call.map("id", Store.num(p, "id"), "class", Store.str(p, "class"),
				"name", p.get("name"), "num", (long) num));
		c.ok("付款成功", Call.map("balance", a.get("balance"), "credit", credit));
	}

	/** A whole amount as a Long (as the seed loads it), else a Double. */
	private static Object money(double v) {
		return v == Math.rint(v) ? (Object) (long) v : (Object) v;
	}
}
