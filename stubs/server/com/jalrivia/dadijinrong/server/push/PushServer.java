package com.jalrivia.dadijinrong.server.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import com.gexin.rp.sdk.base.uitls.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the Getui push server (not the real one), for the push server SDK copy in com.gexin.rp.sdk:
 * a small HTTP server on a loopback port taking the SDK's calls as HttpManager sends them (a POST of a JSON
 * object whose "action" names the call) and answering a JSON object computed from what it was sent.
 * connect checks the signature (MD5 of appkey, timeStamp and master secret); other calls before a connect,
 * or after close, answer "sign_error". No device connects to it, so every client named by a push is
 * offline: a message sent offline is kept for its client until it expires or its task is stopped or
 * cancelled; one sent online-only is not delivered. getClientIdStatus tells a named client's kept messages.
 */
public class PushServer {

	private final String appKey;
	private final String masterSecret;
	private final ObjectMapper mapper = new ObjectMapper();
	private HttpServer http;
	private boolean connected;
	private int seq;
	/** Messages by content id (from getContentId) or task id (single and app pushes). */
	private final Map<String, Map<String, Object>> messages = new HashMap<String, Map<String, Object>>();
	/** Kept messages per client ("appId/clientId"): task id and expiry time. */
	private final Map<String, List<Object[]>> clients = new LinkedHashMap<String, List<Object[]>>();

	public PushServer(String appKey, String masterSecret) {
		this.appKey = appKey;
		this.masterSecret = masterSecret;
	}

	public PushServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address the SDK is given as its host. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/apiex.htm";
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			@SuppressWarnings("unchecked")
			Map<String, Object> req = mapper.readValue(body.toString("UTF-8"), Map.class);
			out = mapper.writeValueAsBytes(answer(req));
		} catch (Exception e) {
			out = ("{\"result\":\"error\",\"message\":\"" + e + "\"}").getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	@SuppressWarnings("unchecked")
	synchronized Map<String, Object> answer(Map<String, Object> req) throws Exception {
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		String action = (String) req.get("action");
		if (!appKey.equals(req.get("appkey"))) {
			return result(ret, "appkey_error");
		}
		if ("connect".equals(action)) {
			connected = SignUtil.getSign(appKey, masterSecret, ((Number) req.get("timeStamp")).longValue()).equals(req.get("sign"));
			return result(ret, connected ? "success" : "sign_error");
		}
		if ("close".equals(action)) {
			connected = false;
			return result(ret, "ok");
		}
		if (!connected) {
			return result(ret, "sign_error");
		}
		if ("pushMessageToSingleAction".equals(action)) {
			String taskId = newMessage("OSS-", req);
			ret.put("status", deliver(taskId, (String) req.get("appId"), (String) req.get("clientId")));
			ret.put("taskId", taskId);
			ret.put("msgId", "msg-" + seq);
		} else if ("getContentIdAction".equals(action)) {
			ret.put("contentId", newMessage("OSL-", req));
		} else if ("pushMessageToListAction".equals(action)) {
			String contentId = (String) req.get("contentId");
			if (!messages.containsKey(contentId)) {
				return result(ret, "contentId_invalid");
			}
			Map<String, Object> details = new LinkedHashMap<String, Object>();
			for (Map<String, Object> t : (List<Map<String, Object>>) req.get("targetList")) {
				details.put((String) t.get("clientId"), deliver(contentId, (String) t.get("appId"), (String) t.get("clientId")));
			}
			ret.put("taskId", contentId);
			if (Boolean.TRUE.equals(req.get("needDetails"))) {
				ret.put("details", details);
			}
		} else if ("pushMessageToAppAction".equals(action)) {
			String taskId = newMessage("OSA-", req);
			int count = 0;
			for (String client : new ArrayList<String>(clients.keySet())) {
				String[] ids = client.split("/", 2);
				if (((List<String>) req.get("appIdList")).contains(ids[0])) {
					deliver(taskId, ids[0], ids[1]);
					count++;
				}
			}
			ret.put("taskId", taskId);
			ret.put("clientCount", count);
		} else if ("stopTaskAction".equals(action) || "cancleContentIdAction".equals(action)) {
			String id = (String) req.get("contentId");
			if (messages.remove(id) == null) {
				return result(ret, "not_exist");
			}
			for (List<Object[]> kept : clients.values()) {
				kept.removeIf(k -> k[0].equals(id));
			}
		} else if ("getClientIdStatusAction".equals(action)) {
			List<Object[]> kept = clients.get(req.get("appId") + "/" + req.get("clientId"));
			if (kept == null) {
				return result(ret, "no_user");
			}
			long now = System.currentTimeMillis();
			for (Iterator<Object[]> i = kept.iterator(); i.hasNext();) {
				if ((Long) i.next()[1] < now) {
					i.remove();
				}
			}
			ret.put("status", "Offline");
			ret.put("offlineMessages", kept.size());
		} else {
			return result(ret, "action_error");
		}
		return result(ret, "ok");
	}

	private String newMessage(String prefix, Map<String, Object> req) {
		String id = prefix + (++seq);
		messages.put(id, req);
		return id;
	}

	/** Keeps the message for the offline client when it was sent offline; answers the delivery status. */
	private String deliver(String id, String appId, String clientId) {
		Map<String, Object> m = messages.get(id);
		List<Object[]> kept = clients.computeIfAbsent(appId + "/" + clientId, k -> new ArrayList<Object[]>());
		if (!Boolean.TRUE.equals(m.get("isOffline"))) {
			return "successed_ignore";
		}
		kept.add(new Object[] { id, System.currentTimeMillis() + ((Number) m.get("offlineExpireTime")).longValue() });
		return "successed_offline";
	}

	private static Map<String, Object> result(Map<String, Object> ret, String result) {
		ret.put("result", result);
		return ret;
	}
}
