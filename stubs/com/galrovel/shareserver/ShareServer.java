package com.galrovel.shareserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the game's share server, which is not part of this project: a small HTTP server on
 * this machine's loopback address. It assigns share uids, answers init with its own share
 * settings, builds share links from the uid, records share reports and serves the share image.
 * A request gets errno "0" only when its sign matches: MD5 (lowercase hex) of its parameters but
 * sign, sorted by name as k=v (values URL-encoded) joined by "&", then the sign key.
 */
public class ShareServer {
	public static final int WEEK_LIMIT = 7, COIN = 50, DAY_LIMIT = 2, INCR_REWARD = 10;

	private final HttpServer server;
	private final String signKey;
	private final AtomicInteger nextUid = new AtomicInteger(1000);
	private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public ShareServer(String signKey) throws IOException {
		this.signKey = signKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		server.start();
	}

	/** The base URL to give the SDK as its share server. */
	public String url() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
	}

	/** The parameters of each share report received, oldest first. */
	public List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(reports);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/share/image.png")) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					image.setRGB(x, y, 0xF5A623);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, 200, "image/png", png.toByteArray());
			return;
		}
		if (!path.equals("/share/init") && !path.equals("/share/link") && !path.equals("/share/report")) {
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		Map<String, String> params = params(exchange);
		JSONObject reply = new JSONObject();
		if (!sign(params).equals(params.get("sign"))) {
			reply.put("errno", "101").put("errmsg", "sign error");
		} else {
			reply.put("errno", "0").put("errmsg", "");
			String uid = params.get("uid");
			if (path.equals("/share/init")) {
				if (uid == null || uid.equals("")) {
					uid = String.valueOf(nextUid.getAndIncrement());
				}
				String image = url() + "/share/image.png";
				reply.put("data", new JSONObject().put("uid", uid).put("incr_reward", INCR_REWARD)
						.put("daylimit", DAY_LIMIT).put("weeklimit", WEEK_LIMIT).put("coin", COIN)
						.put("share_title", "Tap Fly Hero").put("share_text", "Fly with me!")
						.put("share_icon", image).put("share_img", image));
			} else if (path.equals("/share/link")) {
				reply.put("data", new JSONObject().put("share_link", url() + "/s/" + uid));
			} else {
				reports.add(params);
			}
		}
		send(exchange, 200, "application/json", reply.toString().getBytes("UTF-8"));
	}

	/** The query's parameters and, for a form-encoded POST, the body's. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		InputStream body = exchange.getRequestBody();
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = body.read(buffer)) != -1; ) {
			form.write(buffer, 0, n);
		}
		boolean isForm = type != null && type.startsWith("application/x-www-form-urlencoded");
		for (String text : new String[] {query, isForm ? form.toString("UTF-8") : null}) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private String sign(Map<String, String> params) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (!param.getKey().equals("sign")) {
				text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append("=")
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest((text + signKey).getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
