package net.pririrel.blfriends;

import java.io.File;
import java.io.IOException;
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
	final Console console;

	/** config holds lines for plugins/blFriends/config.yml written before the start, or none. */
	Host(String... config) {
		try {
			File folder = Files.createTempDirectory(Path.of("target"), "server").toFile();
			data = new File(folder, "plugins/blFriends");
			if (config.length > 0) {
				data.mkdirs();
				Files.write(new File(data, "config.yml").toPath(), List.of(config), StandardCharsets.UTF_8);
			}
			console = new Console(folder, out::add);
			console.getServer().loadPlugin(new File("target/classes"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Acts out the lines and gives back what they printed, a line each. */
	String run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			console.handle(line);
		}
		return String.join("\n", out.subList(from, out.size()));
	}

	String file(String name) {
		try {
			return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
