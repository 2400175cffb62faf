// Stand-in for the app's HTTP backend: offer categories and offers, news and service items.
package com.tortemex.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Routes /coupons/categoryList, privilegeList, addReadNum, getNewsList and getNewsById. */
public class LivingRoutes {

	static void install(Backend b) {
		b.route("/coupons/categoryList", LivingRoutes::categoryList);
		b.route("/coupons/privilegeList", LivingRoutes::privilegeList);
		b.route("/coupons/addReadNum", LivingRoutes::addReadNum);
		b.route("/coupons/getNewsList", LivingRoutes::newsList);
		b.route("/coupons/getNewsById", LivingRoutes::newsById);
	}

	/** ActLiving's category spinner: no params; data.list[] of {name, categoryID}. */
	static void categoryList(Call c) {
		c.ok(Call.map("list", c.store.list("offerCategories")));
	}

	/**
	 * ActLiving: categoryID, order (the sort spinner's position + 1: 1 price low to high, 2 high to low;
	 * else as stored), pageIndex, nums. One page of the category's offers; of all offers when no category is
	 * given (the sort spinner's first choice comes before the categories have arrived).
	 */
	static void privilegeList(Call c) {
		List<Map<String, Object>> offers = c.param("categoryID").isEmpty() ? new ArrayList<Map<String, Object>>(c.store.list("offers"))
				: c.store.where("offers", "categoryID", c.param("categoryID"));
		Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(o -> Double.parseDouble(Store.str(o, "trueMoney")));
		if ("1".equals(c.param("order"))) {
			offers.sort(byPrice);
		} else if ("2".equals(c.param("order"))) {
			offers.sort(byPrice.reversed());
		}
		c.okPage(offers);
	}

	/** ActLiving's row tap: contentID; counts one read of the offer. Only state "0" is shown (its msg). */
	static void addReadNum(Call c) {
		Map<String, Object> o = c.store.find("offers", "contentID", c.param("contentID"));
		if (o == null) {
			c.fail("0", "该优惠不存在");
		} else {
			o.put("browseCount", Store.num(o, "browseCount") + 1);
			c.ok(Call.map("browseCount", o.get("browseCount")));
		}
	}

	/** ActMoreNews (1), ActMoreLivingServer (2), ActMoreSearch (3): categoryID, pageIndex, nums; {id, title, time}. */
	static void newsList(Call c) {
		c.okPage(c.store.where("news", "categoryID", c.param("categoryID")));
	}

	/** ActMoreNewsInfo's WebView: /id/<n> in the path; the item as a page, counting one read. */
	static void newsById(Call c) {
		String[] parts = c.rest.split("/");
		Map<String, Object> n = parts.length == 3 && parts[1].equals("id") ? c.store.find("news", "id", parts[2]) : null;
		if (n == null) {
			c.send(404, "text/html; charset=utf-8", "<html><body>没有这条信息</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		n.put("readNum", Store.num(n, "readNum") + 1);
		c.page(Call.map("title", n.get("title"), "body", Arrays.asList(n.get("time"), n.get("content"))));
	}
}
