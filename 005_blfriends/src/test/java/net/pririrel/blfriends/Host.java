package net.pririrel.blfriends;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.Console;

/**
 * The stand-in server with blFriends loaded from its plugin.yml (target/classes), in a folder of
 * its own under target/, driven by console lines as a person would type them.
 */
final class Host {
	final List<String> out = new ArrayList<String>();
	final File data;
	/** The plug-in's classes and resources; an earlier folder's tests use 005's resources alone. */
	File plugin = new File("target/classes");
	private final File folder;
	private Console console;

	Host() {
		try {
			folder = Files.createTempDirectory(Path.of("target"), "server").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		data = new File(folder, "plugins/blFriends");
	}

	/** Starts with these lines as plugins/blFriends/config.yml, or with none written. */
	static Host started(String... config) {
		Host host = new Host();
		if (config.length > 0) {
			host.write("config.yml", config);
		}
		return host.start();
	}

	Host start() {
		console = new Console(folder, out::add);
		try {
			console.getServer().loadPlugin(plugin);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	/**
	 * Starts 005's plugin.yml and resources with no classes of their own, so that the classes on
	 * the class path, an earlier folder's before 005's, are the ones that its main class joins.
	 * The earlier folders read their messages from config.yml: 005's messages.yml goes there.
	 */
	static Host startedWithEarlierClasses(String... config) {
		Host host = new Host();
		host.plugin = new File("../005_blfriends/src/main/resources");
		List<String> lines = new ArrayList<String>();
		try {
			lines.addAll(Files.readAllLines(new File(host.plugin, "messages.yml").toPath(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		lines.addAll(List.of(config));
		host.write("config.yml", lines.toArray(new String[0]));
		return host.start();
	}

	/** Points the proxy settings at a local port that takes connections and never answers. */
	static ServerSocket silentUpdateSite() throws IOException {
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", Integer.toString(silent.getLocalPort()));
		return silent;
	}

	/** Acts out the lines and gives back what they printed, a line each. */
	String run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			console.handle(line);
		}
		return String.join("\n", out.subList(from, out.size()));
	}

	/** Each name joins with the permissions of a player who uses every feature. */
	void players(String... names) {
		for (String name : names) {
			run("join " + name, "perm " + name + " blf.use", "perm " + name + " blf.tp", "perm " + name + " blf.gift",
					"perm " + name + " blf.dxp");
		}
	}

	void befriend(String inviter, String invited) {
		run(inviter + ": /blf invite " + invited, invited + ": /blf add " + inviter);
	}

	void write(String name, String... lines) {
		try {
			data.mkdirs();
			Files.write(new File(data, name).toPath(), List.of(lines), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	String file(String name) {
		try {
			return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), () -> "no \"" + part + "\" in:\n" + out);
		}
	}

	static void lacks(String out, String... parts) {
		for (String part : parts) {
			assertFalse(out.contains(part), () -> "\"" + part + "\" in:\n" + out);
		}
	}
}
