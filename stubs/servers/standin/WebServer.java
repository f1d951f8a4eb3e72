/*
 * Stand-in for the game's web servers (the *.example hosts and the two payment hosts the code
 * names; not the real servers): plain HTTP on ports 80 and 81, HTTPS on 443 with the certificate
 * in standin.p12. Each path answers with the page registered for it; replies are GBK text.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServer {
	public interface Page {
		/** The reply to a request with these form or query parameters; null answers 404. */
		String reply(Map<String, String> params) throws Exception;
	}

	private static final Map<String, Page> pages = new HashMap<String, Page>();
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static boolean started;

	public static synchronized void on(String path, Page page) {
		pages.put(path, page);
	}

	public static synchronized void start() throws Exception {
		if (started)
			return;
		started = true;
		Pages.register();
		ShopPages.register();
		InetAddress lo = InetAddress.getLoopbackAddress();
		for (int port : new int[] { 80, 81 }) {
			HttpServer http = HttpServer.create(new InetSocketAddress(lo, port), 50);
			http.createContext("/", HANDLER);
			http.start();
			servers.add(http);
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", HANDLER);
		https.start();
		servers.add(https);
	}

	static synchronized void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
		started = false;
	}

	private static SSLContext tls() throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/servers/standin.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static final HttpHandler HANDLER = new HttpHandler() {
		public void handle(HttpExchange ex) throws IOException {
			Page page;
			synchronized (WebServer.class) {
				page = pages.get(ex.getRequestURI().getPath());
			}
			byte[] reply = null;
			try {
				Map<String, String> params = new HashMap<String, String>();
				parse(ex.getRequestURI().getRawQuery(), params);
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), params);
				String text = page == null ? null : page.reply(params);
				if (text != null)
					reply = text.getBytes("GBK");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
				ex.sendResponseHeaders(200, reply.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply);
				out.close();
			}
			ex.close();
		}
	};

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** Form or query pairs; a value is read as UTF-8, or as GBK where it is no valid UTF-8. */
	private static void parse(String raw, Map<String, String> params) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.write(c == '+' ? ' ' : c);
			}
		}
		byte[] bytes = b.toByteArray();
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, java.nio.charset.Charset.forName("GBK"));
		}
	}
}
