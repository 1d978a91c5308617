package com.elvaro.pushnotifications;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

/**
 * Starts the reply-server stand-in (stubs/ReplyServer.java) once, on ports 80 and 443, and reads
 * what it kept.
 */
final class ReplyStub {

	static final File STUB_DIR = new File(System.getProperty("stub.dir", "target/stub"));
	static final File REPLIES = new File(STUB_DIR, "replies");
	private static Process server;

	private ReplyStub() {
	}

	static synchronized void start() throws Exception {
		if (listening(80) && listening(443)) {
			return;
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ReplyServer.java", REPLIES.getPath(), new File(STUB_DIR, "server.p12").getPath(), "changeit")
				.redirectErrorStream(true).redirectOutput(new File(STUB_DIR, "server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long deadline = System.currentTimeMillis() + 60000;
		while (!(listening(80) && listening(443))) {
			if (!server.isAlive() || System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("the reply server did not start: see " + STUB_DIR + "/server.log");
			}
			Thread.sleep(100);
		}
	}

	/** Stops the stand-in, as a network failure; the next start() starts it again. */
	static synchronized void stop() throws InterruptedException {
		server.destroy();
		server.waitFor();
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The newest reply's id, 0 before any. */
	static int lastReplyId() {
		int last = 0;
		String[] names = REPLIES.list();
		for (String name : names == null ? new String[0] : names) {
			if (name.matches("reply-\\d+\\.properties")) {
				last = Math.max(last, Integer.parseInt(name.replaceAll("\\D", "")));
			}
		}
		return last;
	}

	/** The app sends on its own thread: waits for a reply newer than 'before' and gives its id. */
	static int awaitReplyAfter(int before) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (lastReplyId() <= before && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		return lastReplyId();
	}

	static Properties reply(int id) throws IOException {
		Properties reply = new Properties();
		try (InputStream in = new FileInputStream(new File(REPLIES, "reply-" + id + ".properties"))) {
			reply.load(in);
		}
		return reply;
	}

	static File[] files(int id) {
		File[] files = REPLIES.listFiles((dir, name) -> name.startsWith("reply-" + id + "-"));
		Arrays.sort(files);
		return files;
	}
}
