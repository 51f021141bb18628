package com.jalrivia.dadijinrong.server;

import java.nio.charset.StandardCharsets;

/** Stand-in server: the "my account" tab's own endpoint, the avatar upload. */
class MyAccountApi {
	static void register(StubServer s) {
		// multipart POST of "mid" and "file": stores the picture as the member's head picture
		s.on("Headpic/headpic", r -> {
			String body = new String(r.body, StandardCharsets.ISO_8859_1);
			String mid = part(body, "mid");
			String file = part(body, "file");
			if (mid == null || file == null || file.isEmpty()) {
				throw new StubServer.Reply(1, "上传失败");
			}
			Member m = s.state.byMid(mid.trim());
			if (m == null) {
				throw new StubServer.Reply(2, "用户不存在!");
			}
			m.headpic = "./Uploads/head/" + m.mid + ".png";
			m.headpicData = file.getBytes(StandardCharsets.ISO_8859_1);
			return StubServer.ok(m.headpic);
		});
	}

	/** The content of the multipart part named name, or null. */
	static String part(String body, String name) {
		int at = body.indexOf("name=\"" + name + "\"");
		if (at < 0) {
			return null;
		}
		int start = body.indexOf("\r\n\r\n", at) + 4;
		int end = body.indexOf("\r\n--", start);
		return body.substring(start, end);
	}
}
