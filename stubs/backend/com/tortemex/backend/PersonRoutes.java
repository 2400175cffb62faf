// Stand-in for the app's HTTP backend: the profile, balance and recharge, password change, avatar upload, collections, version and contact page.
package com.tortemex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes for the profile, balance and recharge, password change, avatar upload, collections, version and contact
 * page. The caller is found by its D_id (else its session); without one every route but version and contactus
 * answers state "0" with "请登录！", the text the screens test for their login prompt.
 */
public class PersonRoutes {
	static final String LOGIN = "请登录！";
	/** Uploads so far, for new image names (not reset with the state, so no name is used twice). */
	private static int uploads;

	/** modMyData's params to the account fields myData answers. */
	private static final String[][] FIELDS = { { "user_nickname", "nickName" }, { "user_email", "mailNum" },
			{ "user_realname", "name" }, { "user_tel", "phoneNum" }, { "qq", "QQNum" }, { "weixin", "wechatNum" },
			{ "user_sex", "sex" } };
	private static final String[] PROFILE = { "imgUrl", "account", "stuNum", "mailNum", "nickName", "sex", "name",
			"phoneNum", "wechatNum", "QQNum" };

	static void install(Backend b) {
		b.route("/account/myData", PersonRoutes::myData);
		b.route("/account/modMyData", PersonRoutes::modMyData);
		b.route("/account/myBalance", PersonRoutes::myBalance);
		b.route("/account/recharge", PersonRoutes::recharge);
		b.route("/account/modPwd", PersonRoutes::modPwd);
		b.route("/account/uploadUserImg1", PersonRoutes::uploadUserImg);
		b.route("/account/addCollection", PersonRoutes::addCollection);
		b.route("/account/delCollection", PersonRoutes::delCollection);
		b.route("/account/myCollection", PersonRoutes::myCollection);
		b.route("/coupons/version", PersonRoutes::version);
		b.route("/coupons/contactus", PersonRoutes::contactus);
	}

	/** The caller's account; when there is none, answers the login refusal and gives null. */
	private static Map<String, Object> user(Call c) {
		Map<String, Object> a = c.user();
		if (a == null) {
			c.fail("0", LOGIN);
		}
		return a;
	}

	/** ActPerson, ActPersonInfo: D_id. Data: the ten profile fields, all text. */
	static void myData(Call c) {
		Map<String, Object> a = user(c);
		if (a != null) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String f : PROFILE) {
				data.put(f, Store.str(a, f));
			}
			c.ok(data);
		}
	}

	/** The ActPersonMyinfo* editors: D_id and one of user_nickname, user_email, user_realname, user_tel, qq, weixin, user_sex. */
	static void modMyData(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		int changed = 0;
		for (String[] f : FIELDS) {
			if (c.has(f[0])) {
				a.put(f[1], c.param(f[0]).trim());
				changed++;
			}
		}
		if (changed == 0) {
			c.fail("0", "没有要修改的资料");
		} else {
			c.ok("修改成功", null);
		}
	}

	/** ActPerson, ActPersonMyrechargeSuccess: D_id. Data: balance, credit. */
	static void myBalance(Call c) {
		Map<String, Object> a = user(c);
		if (a != null) {
			c.ok(Call.map("balance", Store.num(a, "balance"), "credit", Store.num(a, "credit")));
		}
	}

	/** ActPersonMyRecharge: D_id, cardCode, cardPwd, money. Only a card a test added is valid, once; its amount is added. */
	static void recharge(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		Integer amount = c.store.cards.remove(c.param("cardCode").trim());
		if (amount == null) {
			c.fail("0", "充值卡号或密码错误");
		} else {
			a.put("balance", Store.num(a, "balance") + amount);
			c.ok("充值成功", Call.map("balance", Store.num(a, "balance")));
		}
	}

	/** ActPersonSettingChangePwd: D_id, oldPwd, newPwd. */
	static void modPwd(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		if (!Store.str(a, "password").equals(c.param("oldPwd"))) {
			c.fail("0", "原密码错误");
		} else if (c.param("newPwd").isEmpty()) {
			c.fail("0", "请输入新密码");
		} else {
			a.put("password", c.param("newPwd"));
			c.ok("修改密码成功", null);
		}
	}

	/**
	 * ActPersonInfo: multipart D_id and the file uploadedfile. The bytes are kept under a new name, served under
	 * /common/upload/images/, and become the account's imgUrl. Data: filePath (the name), fileID.
	 */
	static void uploadUserImg(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		Call.Part p = c.file("uploadedfile");
		if (p == null || p.data.length == 0) {
			c.fail("0", "上传失败，图片为空");
			return;
		}
		int id = ++uploads;
		String ext = p.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		String name = "head_" + Store.str(a, "D_id") + "_" + id + ext;
		c.store.images.put(name, p.data);
		a.put("imgUrl", name);
		c.ok("上传成功", Call.map("filePath", name, "fileID", id));
	}

	/** The item a collection names: a live channel (type "1") or an on-demand title (type "2"), or null. */
	private static Map<String, Object> item(Call c, String type, String vid) {
		String section = "1".equals(type) ? "live" : "2".equals(type) ? "titles" : null;
		return section == null ? null : c.store.find(section, "vid", vid);
	}

	/** VideoPlayManger, ActVideoPlay, CollectionInPlay: D_id, type, id (the vid). */
	static void addCollection(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		String type = c.param("type");
		String vid = c.param("id");
		List<Map<String, Object>> mine = Store.sub(a, "collections");
		if (item(c, type, vid) == null) {
			c.fail("0", "该节目不存在");
		} else if (find(mine, type, vid) != null) {
			c.fail("0", "您已收藏过该节目");
		} else {
			mine.add(Call.map("id", Store.nextId(mine, "id"), "vid", vid, "type", type));
			c.ok("收藏成功", null);
		}
	}

	/**
	 * D_id with vid and type (ActPersonMyCollect's long press, VideoPlayManger, ActVideoPlay, CollectionInPlay),
	 * or with id, the collection's own id (ActPersonMyCollect's bulk delete).
	 */
	static void delCollection(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		List<Map<String, Object>> mine = Store.sub(a, "collections");
		Map<String, Object> gone = c.has("vid") ? find(mine, c.param("type"), c.param("vid"))
				: Store.find(mine, "id", c.param("id"));
		if (gone == null) {
			c.fail("0", "该收藏不存在");
		} else {
			mine.remove(gone);
			c.ok("删除收藏成功", null);
		}
	}

	private static Map<String, Object> find(List<Map<String, Object>> mine, String type, String vid) {
		for (Map<String, Object> m : mine) {
			if (Store.str(m, "vid").equals(vid) && Store.str(m, "type").equals(type)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * D_id, type (all types when absent), pageIndex (default 1), nums or num (default 10; 0 gives all, as the
	 * players ask with nums=their last total). Data: {total, totalPage, list: [{id, vid, type, vName, imgUrl}]};
	 * none on this page is state "0" "暂无数据！".
	 */
	static void myCollection(Call c) {
		Map<String, Object> a = user(c);
		if (a == null) {
			return;
		}
		String type = c.param("type");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : Store.sub(a, "collections")) {
			Map<String, Object> v = item(c, Store.str(m, "type"), Store.str(m, "vid"));
			if (v != null && (type.isEmpty() || type.equals(Store.str(m, "type")))) {
				items.add(Call.map("id", Store.str(m, "id"), "vid", Store.str(m, "vid"), "type", Store.str(m, "type"),
						"vName", Store.str(v, "vName"), "imgUrl", Store.str(v, "imgUrl")));
			}
		}
		int page = Math.max(1, Call.toInt(c.param("pageIndex"), 1));
		int nums = Call.toInt(c.param("nums", c.param("num")), 10);
		if (nums <= 0) {
			nums = Math.max(1, items.size());
		}
		int from = (page - 1) * nums;
		if (from >= items.size()) {
			c.fail("0", "暂无数据！");
			return;
		}
		c.ok(Call.map("total", items.size(), "totalPage", (items.size() + nums - 1) / nums, "list",
				items.subList(from, Math.min(items.size(), from + nums))));
	}

	/** ActPersonSettingRefresh: no params. Data: newversion. */
	static void version(Call c) {
		c.ok(Call.map("newversion", Store.str(c.store.object("app"), "version")));
	}

	/** ActPersonSettingAbout's WebView: the seed's pages.contactus. */
	static void contactus(Call c) {
		c.page(c.store.page("contactus"));
	}
}
