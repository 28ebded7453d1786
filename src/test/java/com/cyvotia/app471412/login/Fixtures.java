package com.cyvotia.app471412.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.config.AppConfig;
import com.cyvotia.app471412.config.ConfigProperties;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.robolectric.RuntimeEnvironment;

/**
 * Test help for the login, message, html and ad screens: local servers (plain, or TLS with a
 * self-signed certificate), changes to the running configuration, and waiting for background work.
 */
public final class Fixtures {

	private static SSLContext selfSigned;

	private static final Map changedProperties = new HashMap();

	/** A server on a free localhost port: each request body (ISO-8859-1) goes to received, and the
	 *  answer is the status with the text that answer makes of the body. */
	public static HttpServer serve(boolean tls, final int status, final UnaryOperator<String> answer, final List<String> received) throws Exception {
		InetSocketAddress address = new InetSocketAddress("localhost", 0);
		HttpServer server = tls ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
		if (tls) {
			((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
		}
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
			received.add(body);
			byte[] out = answer.apply(body).getBytes("UTF-8");
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return (server instanceof HttpsServer ? "https" : "http") + "://localhost:" + server.getAddress().getPort() + path;
	}

	/** A localhost URL that nothing listens on. */
	public static String closedUrl(String path) throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://localhost:" + socket.getLocalPort() + path;
		}
	}

	// a key pair and certificate for localhost, made by the JDK's keytool
	private static synchronized SSLContext selfSigned() throws Exception {
		if (selfSigned == null) {
			File store = File.createTempFile("selfsigned", ".p12");
			store.delete();
			store.deleteOnExit();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
					"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
					"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			p.waitFor();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(store)) {
				keys.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "changeit".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			selfSigned = context;
		}
		return selfSigned;
	}

	/** Starts the config service, as the splash screen does first. */
	public static AppConfig startConfig() throws Exception {
		SystemManager.getInstance().getConfigService().start(RuntimeEnvironment.getApplication());
		return SystemManager.getInstance().getConfigService().getConfig();
	}

	/** Calls one of AppConfig's package-only setters, as a config.json with that value would. */
	public static void configure(String setter, Object value) throws Exception {
		AppConfig config = SystemManager.getInstance().getConfigService().getConfig();
		Method[] methods = AppConfig.class.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(setter)) {
				methods[i].setAccessible(true);
				methods[i].invoke(config, value);
				return;
			}
		}
		fail("no " + setter);
	}

	/** Sets an app.conf property; reset() puts it back. */
	public static void property(String key, String value) throws Exception {
		if (!changedProperties.containsKey(key)) {
			changedProperties.put(key, properties().getProperty(key));
		}
		properties().setProperty(key, value);
	}

	private static Properties properties() throws Exception {
		Field field = ConfigProperties.class.getDeclaredField("properties");
		field.setAccessible(true);
		return (Properties) field.get(ConfigProperties.getInstance());
	}

	/** Stops every service (the next use starts fresh ones) and puts changed properties back. */
	public static void reset() throws Exception {
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		Properties properties = properties();
		for (Iterator i = changedProperties.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() == null) {
				properties.remove(e.getKey());
			} else {
				properties.setProperty((String) e.getKey(), (String) e.getValue());
			}
		}
		changedProperties.clear();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
