/*
 * Runs one JDK HttpServer, started on the first url call and kept for the life of the JVM. Each
 * request downloads the whole file from the same path under host_url and then trickles it out from
 * the requested offset.
 */
package com.tencent.qqpadsecure;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * A slow link to the stand-in server: GET /apk/<pkg>.apk hands on the stand-in server's file at
 * about 4 KB a second (Range "bytes=N-" honoured, as wget -c asks when it resumes), so a test can
 * pause a download while it runs.
 */
public final class SlowApkServer {
	private static String base;

	private SlowApkServer() {
	}

	/** The slow URL of the package's APK; starts the server on a free loopback port once. */
	public static synchronized String url(String pkg) {
		if (base == null) {
			try {
				// Port 0 lets the system pick a free port, which base reads back below, and
				// backlog 0 means the default.
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				server.createContext("/", SlowApkServer::handle);
				// A cached pool gives each slow transfer its own thread, and daemon threads let
				// the JVM exit while transfers are still open.
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "slow-apk");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return base + "/apk/" + pkg + ".apk";
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			byte[] apk = fetch(System.getProperty("host_url") + ex.getRequestURI().getPath());
			String range = ex.getRequestHeaders().getFirst("Range");
			// Only the start offset of a Range header is read, so bytes=1024- gives 1024. For a
			// 40,960-byte file the reply is then 206 with Content-Range bytes 1024-40959/40960 and
			// a length of 39,936.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			if (range != null)
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
			ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
			try (OutputStream out = ex.getResponseBody()) {
				// Writing 1 KiB and then sleeping 250 ms comes to about 4 KiB a second.
				for (int i = from; i < apk.length; i += 1024) {
					out.write(apk, i, Math.min(1024, apk.length - i));
					out.flush();
					Thread.sleep(250);
				}
			}
		} catch (IOException | InterruptedException dropped) {
			// the client went away (paused, or only asked for the length)
		} finally {
			ex.close();
		}
	}

	private static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
