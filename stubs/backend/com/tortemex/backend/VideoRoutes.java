// Stand-in for the app's HTTP backend: the video lists, search and the play check (home and school TV).
package com.tortemex.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Routes for the video lists, search and the play check (home and school TV). List items are
 * {vid, imgUrl, vName} (imgUrl relative to /common/upload/images/); "type" "1" means live channels (seed
 * live), anything else on-demand titles (seed titles).
 */
public class VideoRoutes {

	static void install(Backend b) {
		b.route("/video/getHotList", VideoRoutes::hotList);
		b.route("/video/getLiveList", VideoRoutes::liveList);
		b.route("/video/getVipVideo", VideoRoutes::vipVideo);
		b.route("/video/getCategory", VideoRoutes::category);
		b.route("/video/getListByCategoryId", VideoRoutes::byCategory);
		b.route("/video/search", VideoRoutes::search);
		b.route("/video/blurSearch", VideoRoutes::blurSearch);
		b.route("/video/authPlay", VideoRoutes::authPlay);
	}

	static boolean live(Call c) {
		return "1".equals(c.param("type"));
	}

	/** ActHome, ActHomeTVRM, ActHomeTVStationZB: type 1 the channels open to all, else the hot titles by clicks. */
	static void hotList(Call c) {
		List<Map<String, Object>> items;
		if (live(c)) {
			items = c.store.where("live", "vip", "0");
		} else {
			items = c.store.where("titles", "hot", "1");
			items.sort(Comparator.comparingLong((Map<String, Object> m) -> -Store.num(m, "clickCount")));
		}
		c.okPage(items(items, false));
	}

	/** ActShoolZb: every live channel. */
	static void liveList(Call c) {
		c.okPage(items(c.store.list("live"), false));
	}

	/** ActShoolTVVip, ActSchoolTVVipZb, ActSchoolTVVipHot: the VIP channels (type 1) or titles. */
	static void vipVideo(Call c) {
		c.okPage(items(c.store.where(live(c) ? "live" : "titles", "vip", "1"), false));
	}

	/** ActShoolDb: all categories, {list: [{categoryId, categoryName, categoryUrl}]}. */
	static void category(Call c) {
		c.ok(Call.map("list", c.store.list("categories")));
	}

	/** FragmentSchoolTVDb: the titles of categoryID. */
	static void byCategory(Call c) {
		c.okPage(items(c.store.where("titles", "categoryId", c.param("categoryID", c.param("categoryId"))), false));
	}

	/** ActSchoolTVDbSearch's results: titles whose name holds searchText, with curSet (latest episode). */
	static void search(Call c) {
		String text = c.param("searchText").trim();
		if (text.isEmpty()) {
			c.fail("0", "请输入搜索内容");
		} else {
			c.okPage(items(matches(c, text), true));
		}
	}

	/** ActSchoolTVDbSearch's type-ahead: data is [{title}], at most 10; none for empty text. */
	static void blurSearch(Call c) {
		String text = c.param("searchText").trim();
		List<Object> r = new ArrayList<Object>();
		if (!text.isEmpty()) {
			for (Map<String, Object> t : matches(c, text)) {
				if (r.size() < 10) {
					r.add(Call.map("title", t.get("vName")));
				}
			}
		}
		c.ok(r);
	}

	static List<Map<String, Object>> matches(Call c, String text) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : c.store.list("titles")) {
			if (Store.str(t, "vName").toLowerCase().contains(text.toLowerCase())) {
				r.add(t);
			}
		}
		return r;
	}

	static List<Object> items(List<Map<String, Object>> items, boolean curSet) {
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> m : items) {
			Map<String, Object> i = Call.map("vid", Store.str(m, "vid"), "imgUrl", Store.str(m, "imgUrl"), "vName",
					Store.str(m, "vName"));
			if (curSet) {
				List<Map<String, Object>> eps = Store.sub(m, "episodes");
				i.put("curSet", eps.isEmpty() ? "0" : Store.str(eps.get(eps.size() - 1), "curSet"));
			}
			r.add(i);
		}
		return r;
	}

	/**
	 * Every screen's tap on a title, and the players per episode: D_id, type (1 live, 2 on demand), id (a channel's
	 * or title's vid, or an episode's id). "0" "请登录！" without a known account; "6" for a paid title ("paid" 1)
	 * while the account holds no package (its "packets"); "2" while the balance is below the title's "price",
	 * which the account pays once a title (kept in its "paidTitles"); else data {url (file under
	 * /common/RBT/: the episode's, or a title's first), vName}. The refusals carry no data, as the callers that
	 * fall through to the play branch need.
	 */
	static void authPlay(Call c) {
		Map<String, Object> user = c.user();
		if (user == null) {
			c.fail("0", "请登录！");
			return;
		}
		String id = c.param("id");
		Map<String, Object> item;
		String url;
		if (live(c)) {
			item = c.store.find("live", "vid", id);
			url = Store.str(item, "url");
		} else {
			item = c.store.find("titles", "vid", id);
			Map<String, Object> episode = null;
			if (item != null) {
				List<Map<String, Object>> eps = Store.sub(item, "episodes");
				episode = eps.isEmpty() ? null : eps.get(0);
			} else {
				for (Map<String, Object> t : c.store.list("titles")) {
					Map<String, Object> e = Store.find(Store.sub(t, "episodes"), "id", id);
					if (e != null) {
						item = t;
						episode = e;
					}
				}
			}
			url = Store.str(episode, "url");
		}
		if (item == null) {
			c.fail("0", "该节目不存在");
			return;
		}
		if ("1".equals(Store.str(item, "paid")) && Store.sub(user, "packets").isEmpty()) {
			c.fail("6", "《" + Store.str(item, "vName") + "》为付费节目，请先购买套餐");
			return;
		}
		long price = Store.num(item, "price");
		if (price > 0) {
			@SuppressWarnings("unchecked")
			List<Object> paid = (List<Object>) user.computeIfAbsent("paidTitles", k -> new ArrayList<Object>());
			String key = (live(c) ? "1:" : "2:") + Store.str(item, "vid");
			if (!paid.contains(key)) {
				long balance = Store.num(user, "balance");
				if (balance < price) {
					c.fail("2", "余额不足，观看需" + price + "元");
					return;
				}
				user.put("balance", balance - price);
				paid.add(key);
			}
		}
		c.ok(Call.map("url", url, "vName", Store.str(item, "vName")));
	}
}
