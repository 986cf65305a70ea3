/*
 * Stand-in for the push-ad SDK's ad server, which this machine lacks: a small HTTP server on
 * 127.0.0.1:18187 (the manifest's DM_SERVER). GET /report?... records the query; GET /NAME serves
 * stubs/adserver/NAME: push.json (the push ad, keys are the extras AdDialog and AdNoDialog read),
 * spot.json (the spot ad), icon.png and spot.png (their icon and image), page.html (the info page)
 * and app.apk (the advertised app). JSON holds no comments, so this note describes it; "{base}"
 * in it becomes this server's address.
 */
package com.obmetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AdServer {
	public static final String BASE = "http://127.0.0.1:18187/";
	private final List<String> reports = new ArrayList<String>();
	private final HttpServer server;

	private AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18187), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring(1);
				File f = new File("stubs/adserver", name);
				byte[] body = "ok".getBytes();
				if (name.equals("report")) {
					synchronized (reports) {
						reports.add(ex.getRequestURI().getRawQuery());
					}
				} else if (f.isFile()) {
					body = Files.readAllBytes(f.toPath());
					if (name.endsWith(".json")) {
						body = new String(body, "UTF-8").replace("{base}", BASE).getBytes("UTF-8");
					}
				} else {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
	}

	public static AdServer start() throws IOException {
		return new AdServer();
	}

	public List<String> reports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
