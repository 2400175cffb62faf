// Stand-in for the app's HTTP backend: its state in memory, loaded from seed.json (plain maps and lists).
package com.tortemex.backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

/**
 * The seed's sections are lists of objects (maps), kept with the field names the app parses, so a route can hand
 * an item out as it is. Numbers load as Long (or Double when they have a fraction). Besides the seed it holds the
 * sessions, the codes sent for password resets, the recharge cards a test added and the uploaded images.
 * Callers synchronise on the Store (Backend does so around every route).
 */
public class Store {
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Map<String, Object> seed;
	/** PHPSESSID to the account logged in on it ("" when none). */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** account to the last code sendCode made for it. */
	final Map<String, String> codes = new HashMap<String, String>();
	/** card number to amount; empty unless a test adds one. */
	final Map<String, Integer> cards = new HashMap<String, Integer>();
	/** uploaded images by name, served under /common/upload/images/. */
	final Map<String, byte[]> images = new HashMap<String, byte[]>();

	Store(byte[] json) {
		load(json);
	}

	synchronized void load(byte[] json) {
		seed = GSON.fromJson(new String(json, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
		sessions.clear();
		codes.clear();
		cards.clear();
		images.clear();
	}

	/** A seed section that is a list of objects (live, titles, news, ...); an empty list if absent. */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String section) {
		Object o = seed.get(section);
		if (o == null) {
			o = new ArrayList<Map<String, Object>>();
			seed.put(section, o);
		}
		return (List<Map<String, Object>>) o;
	}

	/** A seed section that is one object (pages). */
	@SuppressWarnings("unchecked")
	public Map<String, Object> object(String section) {
		return (Map<String, Object>) seed.get(section);
	}

	/** A page {title, body: [paragraphs]} of the seed's pages section, or null. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> page(String name) {
		return (Map<String, Object>) object("pages").get(name);
	}

	/** The first item of a section whose field equals value (compared as text), or null. */
	public Map<String, Object> find(String section, String field, Object value) {
		return find(list(section), field, value);
	}

	public static Map<String, Object> find(List<Map<String, Object>> items, String field, Object value) {
		for (Map<String, Object> m : items) {
			if (str(m, field).equals(str(value))) {
				return m;
			}
		}
		return null;
	}

	/** The items of a section whose field equals value (compared as text). */
	public List<Map<String, Object>> where(String section, String field, Object value) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list(section)) {
			if (str(m, field).equals(str(value))) {
				r.add(m);
			}
		}
		return r;
	}

	/** One more than the largest numeric value of a field in the items (1 for none). */
	public static long nextId(List<Map<String, Object>> items, String field) {
		long max = 0;
		for (Map<String, Object> m : items) {
			max = Math.max(max, num(m, field));
		}
		return max + 1;
	}

	/** A field as text: "" when missing, whole numbers without ".0". */
	public static String str(Map<String, Object> m, String field) {
		return m == null ? "" : str(m.get(field));
	}

	static String str(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o.toString();
	}

	/** A field as a number (0 when missing or not a number). */
	public static long num(Map<String, Object> m, String field) {
		try {
			return (long) Double.parseDouble(str(m, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A field that holds a list of objects (an account's collections, a title's episodes); made if missing. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> sub(Map<String, Object> m, String field) {
		Object o = m.get(field);
		if (o == null) {
			o = new ArrayList<Map<String, Object>>();
			m.put(field, o);
		}
		return (List<Map<String, Object>>) o;
	}

	/** The video files the seed names (live channels, episodes, ads). */
	public java.util.Set<String> videos() {
		java.util.Set<String> r = new java.util.HashSet<String>();
		for (String section : new String[] { "live", "ads" }) {
			for (Map<String, Object> m : list(section)) {
				r.add(str(m, "url"));
			}
		}
		for (Map<String, Object> t : list("titles")) {
			for (Map<String, Object> e : sub(t, "episodes")) {
				r.add(str(e, "url"));
			}
		}
		return r;
	}

	// ---- accounts

	public Map<String, Object> account(String account) {
		return find("accounts", "account", account);
	}

	public Map<String, Object> accountByDid(String did) {
		return did == null || did.isEmpty() ? null : find("accounts", "D_id", did);
	}

	/** A code of six digits. */
	static String code() {
		return String.valueOf(100000 + RANDOM.nextInt(900000));
	}

	static String sessionId() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 26; i++) {
			sb.append(Character.forDigit(RANDOM.nextInt(36), 36));
		}
		return sb.toString();
	}
}
