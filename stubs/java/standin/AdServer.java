/*
 * Stand-in for the ad server, on loopback: /ads answers in turn an image ad and a text ad (icon,
 * text and logo; opened in the app's own web view, "ot":0) in the JSON form that Ad parses,
 * /img/NAME.png the placeholder images from standin/ in stubs/resources, and /click a plain
 * landing page. The app finds it through the manifest's TAOADS_SERVER_URL.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AdServer {
	/** The port in the manifest's TAOADS_SERVER_URL. */
	public static final int PORT = 18766;

	private final HttpServer server;
	/** Where it listens: http://127.0.0.1:PORT */
	public final String base;
	private int served = 0;

	/** Starts listening on the port, or on a free one for 0. */
	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/ads", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, "application/json", nextAd().getBytes("UTF-8"));
			}
		});
		server.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/img/".length());
				InputStream image = name.matches("\\w+\\.png") ? AdServer.class.getResourceAsStream("/standin/" + name) : null;
				if (image == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				image.transferTo(data);
				reply(exchange, "image/png", data.toByteArray());
			}
		});
		server.createContext("/click", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, "text/html; charset=utf-8",
						"<html><body><h1>有声挂图</h1></body></html>".getBytes("UTF-8"));
			}
		});
		server.start();
	}

	private synchronized String nextAd() {
		String logo = "{\"t\":\"l\",\"u\":\"" + base + "/img/logo.png\",\"p\":\"[292,4,24,12]\"}";
		if (served++ % 2 == 0) {
			return "{\"t\":1,\"r\":15,\"d\":[320,50],\"v\":["
					+ "{\"t\":\"bg\",\"u\":\"" + base + "/img/ad.png\",\"cu\":\"" + base + "/click?ad=image\"},"
					+ logo + "]}";
		}
		return "{\"t\":2,\"r\":15,\"d\":[320,50],\"ot\":0,\"v\":["
				+ "{\"t\":\"bg\",\"u\":\"" + base + "/img/bg.png\",\"cu\":\"" + base + "/click?ad=text\"},"
				+ "{\"t\":\"i\",\"u\":\"" + base + "/img/icon.png\",\"cu\":\"" + base + "/click?ad=icon\",\"p\":\"[5,5,40,40]\"},"
				+ "{\"t\":\"t\",\"x\":\"宝宝有声挂图 认识交通工具 点我看看\",\"fc\":\"#FFFFFF\",\"fs\":14,\"b\":1,\"p\":\"[55,0,230,50]\"},"
				+ logo + "]}";
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
