package com.jalrivia.dadijinrong.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the app's backend server (not the real one): a small HTTP server on a loopback port with
 * in-memory state seeded from seed.json. It answers each path the app calls under "api/" with
 * {"error": int, "message": str, "data": ...} computed from its state and the request; image paths
 * answer a member's uploaded head picture or else one placeholder PNG, other paths a minimal HTML page.
 * Tokens are not checked.
 * Each area of the app registers its endpoints in its own class (LoginApi, AccountApi, ...).
 */
public class StubServer {

	/** One endpoint: computes the answer (a JSONObject, or a String sent as it is). */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	/** An error answer thrown from anywhere inside an endpoint. */
	public static class Reply extends RuntimeException {
		final int error;

		public Reply(int error, String message) {
			super(message);
			this.error = error;
		}
	}

	/** One request: its path and its parameters (query and form body). */
	public class Req {
		public final String path;
		public final Map<String, String> params;
		public final byte[] body;
		public final String contentType;

		Req(String path, Map<String, String> params, byte[] body, String contentType) {
			this.path = path;
			this.params = params;
			this.body = body;
			this.contentType = contentType;
		}

		public String p(String name) {
			return params.get(name);
		}

		public String need(String name) {
			String v = params.get(name);
			if (v == null || v.isEmpty()) {
				throw new Reply(1, "参数不合法");
			}
			return v;
		}

		/** The member named by mid; -9 when another device has logged in since. */
		public Member member() {
			Member m = state.byMid(p("mid"));
			if (m == null) {
				throw new Reply(2, "用户不存在!");
			}
			if (m.device != null && p("device") != null && !m.device.equals(p("device"))) {
				throw new Reply(-9, "账户在别的设备上登录");
			}
			return m;
		}
	}

	public final State state;
	/** The raw query string of the last request to each endpoint ("" when it had none), for the tests. */
	public final Map<String, String> queries = new java.util.concurrent.ConcurrentHashMap<String, String>();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private HttpServer http;

	public StubServer() {
		state = new State(load("seed.json"));
		LoginApi.register(this);
		AccountApi.register(this);
		MoneyApi.register(this);
		InvestApi.register(this);
		LendApi.register(this);
		EnjoyApi.register(this);
		FindApi.register(this);
		HomeApi.register(this);
		MyAccountApi.register(this);
	}

	public void on(String path, Api api) {
		apis.put(path, api);
	}

	public static JSONObject ok(Object data) {
		return reply(0, "成功", data);
	}

	public static JSONObject err(int error, String message) {
		return reply(error, message, "");
	}

	private static JSONObject reply(int error, String message, Object data) {
		try {
			return new JSONObject().put("error", error).put("message", message).put("data", data == null ? "" : data);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts on a free loopback port. */
	public StubServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The base address, with a trailing slash: the value of the app's server setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] body = readAll(ex.getRequestBody());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		byte[] out;
		String type;
		if (path.matches("(?i).*\\.(png|jpg|jpeg|gif)$")) {
			out = PLACEHOLDER_PNG;
			synchronized (state) {
				for (Member m : state.members) {
					if (m.headpicData != null && m.headpic.equals("./" + path)) {
						out = m.headpicData;
					}
				}
			}
			type = "image/png";
		} else {
			String key = path.startsWith("api/") ? path.substring(4) : path;
			Api api = apis.get(key);
			queries.put(key, java.util.Objects.toString(ex.getRequestURI().getRawQuery(), ""));
			if (api == null) {
				out = ("<html><head><title>" + path + "</title></head><body><p>" + path + "</p></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				Object answer;
				try {
					synchronized (state) {
						answer = api.handle(new Req(key, params, body, contentType));
					}
				} catch (Reply r) {
					answer = err(r.error, r.getMessage());
				} catch (Exception e) {
					throw new IOException(e);
				}
				out = answer.toString().getBytes(StandardCharsets.UTF_8);
				type = answer instanceof JSONObject ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static String load(String name) {
		try (Scanner s = new Scanner(StubServer.class.getResourceAsStream(name), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** A 1x1 grey PNG. */
	static final byte[] PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPo6OgAAAM0AZnBrMCxAAAAAElFTkSuQmCC");
}
