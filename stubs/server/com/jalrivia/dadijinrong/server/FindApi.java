package com.jalrivia.dadijinrong.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: the find tab's endpoints (the "more" picture, the safety articles, the paged notices)
 * and the article pages they link to, all from the seed's "find" key.
 */
class FindApi {
	static void register(StubServer s) {
		JSONObject find = s.state.seed.optJSONObject("find");
		s.on("products/themore", r -> StubServer.ok(find.getJSONObject("more")));
		s.on("products/safetydata", r -> {
			JSONArray safety = find.getJSONArray("safety");
			JSONArray data = new JSONArray();
			for (int i = 0; i < safety.length(); i++) {
				JSONObject a = safety.getJSONObject(i);
				String page = s.url() + "Article/safety?id=" + i;
				data.put(new JSONObject().put("title", a.getString("title")).put("bckimg", a.getString("bckimg"))
						.put("imglink", page).put("sharelink", page).put("shareimg", a.getString("shareimg"))
						.put("sharetitle", a.getString("sharetitle")).put("sharedesc", a.getString("sharedesc")));
			}
			return StubServer.ok(data);
		});
		// One page of notices, newest first; a page past the end has no content, which the app reads as "no more".
		s.on("products/articledata", r -> {
			JSONArray notices = find.getJSONArray("notices");
			int size = find.getInt("noticePageSize");
			int page = Integer.parseInt(r.need("page"));
			int from = (page - 1) * size;
			if (page < 1 || from >= notices.length()) {
				return StubServer.ok("");
			}
			JSONArray content = new JSONArray();
			for (int i = from; i < Math.min(from + size, notices.length()); i++) {
				JSONObject n = notices.getJSONObject(i);
				content.put(new JSONObject().put("title", n.getString("title")).put("img", n.getString("img"))
						.put("create_time", n.getString("create_time")).put("position", n.getString("position"))
						.put("imglink", s.url() + "Article/notice?id=" + i));
			}
			return StubServer.ok(new JSONObject().put("content", content));
		});
		s.on("Article/safety", r -> page(find.getJSONArray("safety").getJSONObject(Integer.parseInt(r.need("id")))));
		s.on("Article/notice", r -> page(find.getJSONArray("notices").getJSONObject(Integer.parseInt(r.need("id")))));
	}

	private static String page(JSONObject article) throws Exception {
		return InvestApi.page(article.getString("title"), article.getString("body"));
	}
}
