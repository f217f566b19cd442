/*
 * Replacement for the Taobao open-platform client, which no registry serves. tql runs a TQL
 * select on taobao.taobaoke.items.get for real, against the small goods catalogue
 * standin/goods.json kept in stubs/resources, and answers in the API's JSON shape.
 */
package com.taobao.top.android;

import android.os.Handler;
import android.os.Looper;

import com.taobao.top.android.api.TopTqlListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAndroidClient {
	private static final Pattern SELECT = Pattern.compile(
			"\\{\\s*select\\s+(.+?)\\s+from\\s+taobao\\.taobaoke\\.items\\.get(?:\\s+where\\s+(.+?))?\\s*\\}",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*('([^']*)'|(\\S+))\\s*");

	/** The catalogue answers every app key alike. */
	public static TopAndroidClient getAndroidClientByAppKey(String appKey) {
		return new TopAndroidClient();
	}

	/**
	 * Runs the query; with async true on a thread of its own, calling the listener back on the
	 * main thread. userId, the signed-in user, does not change what the catalogue answers.
	 */
	public void tql(final String ql, Long userId, final TopTqlListener listener, boolean async) {
		if (!async) {
			deliver(run(ql), listener);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Object result = TopAndroidClient.run(ql);
				main.post(new Runnable() {
					public void run() {
						deliver(result, listener);
					}
				});
			}
		}.start();
	}

	/** The query's JSON answer, or the exception that stopped it. */
	private static Object run(String ql) {
		try {
			return select(ql);
		} catch (Exception e) {
			return e;
		}
	}

	private static void deliver(Object result, TopTqlListener listener) {
		if (result instanceof Exception) {
			listener.onException((Exception) result);
		} else {
			listener.onComplete((String) result);
		}
	}

	static String select(String ql) throws Exception {
		Matcher query = SELECT.matcher(ql.trim());
		if (!query.matches()) {
			throw new IllegalArgumentException("cannot read the query: " + ql);
		}
		String[] fields = query.group(1).split("\\s*,\\s*");
		String[] conditions = query.group(2) == null ? new String[0] : query.group(2).split("(?i)\\s+and\\s+");
		JSONArray catalogue = new JSONArray(readCatalogue());
		JSONArray items = new JSONArray();
		for (int i = 0; i < catalogue.length(); i++) {
			JSONObject good = catalogue.getJSONObject(i);
			if (meets(good, conditions)) {
				JSONObject item = new JSONObject();
				for (String field : fields) {
					if (good.has(field)) {
						item.put(field, good.get(field));
					}
				}
				items.put(item);
			}
		}
		JSONObject response = new JSONObject();
		response.put("total_results", items.length());
		if (items.length() > 0) {
			response.put("taobaoke_items", new JSONObject().put("taobaoke_item", items));
		}
		return new JSONObject().put("taobaoke_items_get_response", response).toString();
	}

	/** keyword: the title without its HTML tags holds it; any other field: its value equals. */
	private static boolean meets(JSONObject good, String[] conditions) {
		for (String condition : conditions) {
			Matcher c = CONDITION.matcher(condition);
			if (!c.matches()) {
				throw new IllegalArgumentException("cannot read the condition: " + condition);
			}
			String value = c.group(3) != null ? c.group(3) : c.group(4);
			if (c.group(1).equals("keyword")) {
				if (!good.optString("title").replaceAll("<[^>]+>", "").contains(value)) {
					return false;
				}
			} else if (!value.equals(good.optString(c.group(1), null))) {
				return false;
			}
		}
		return true;
	}

	private static String readCatalogue() throws Exception {
		InputStream in = TopAndroidClient.class.getResourceAsStream("/standin/goods.json");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
