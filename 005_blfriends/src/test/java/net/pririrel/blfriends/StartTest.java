/*
 * Checks start-up, help, reload and the update check. The updates console line sets what the
 * update site offers, and silentUpdateSite points HTTP at a socket that never answers. Output is
 * read from run, from host.out for start-up logs, and from the files in the data folder.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Start, help, reload and version. */
class StartTest {

	@Test
	void startWritesTheFilesAndBlfAnswers() {
		Host host = Host.started();
		// Starting with no config written must create all three files, with defaults such as
		// TP-Feature: true.
		for (String name : new String[] { "config.yml", "messages.yml", "players.yml" }) {
			assertTrue(new File(host.data, name).isFile(), name);
		}
		has(host.file("config.yml"), "TP-Feature: true");
		// host.out holds everything printed since start, including the log line saying region
		// support is off.
		has(String.join("\n", host.out), "without region support");
		host.run("join Ann");
		for (String command : new String[] { "/blf", "/blf help" }) {
			has(host.run("Ann: " + command), "[to Ann] &a/blf list - &6your friends",
					"[to Ann] &a/blf reload - &6read the configuration again");
		}
	}

	@Test
	void reloadTakesChangedFilesForAdminsOnly() {
		Host host = Host.started();
		has(host.run("join Ann op", "join Bob", "perm Bob blf.use", "Bob: /blf list"), "&cYou have no friends yet.");
		// The files are edited on disk, and only a reload by an admin makes the new message and
		// TP-Feature: false take effect.
		host.write("messages.yml", host.file("messages.yml").replace("You have no friends yet.", "Nobody yet."));
		host.write("config.yml", host.file("config.yml").replace("TP-Feature: true", "TP-Feature: false"));
		has(host.run("Bob: /blf reload", "Bob: /blf list"), "[to Bob] &6[blFriends] &cYou do not have permission for that.",
				"[to Bob] &6[blFriends] &cYou have no friends yet.");
		has(host.run("Ann: /blf reload", "Ann: /blf list", "Ann: /blf tp Bob"), "[to Ann] &6[blFriends] &aConfigure file reloaded",
				"[to Ann] &6[blFriends] &cNobody yet.", "[to Ann] &6[blFriends] &cThis feature is turned off.");
		host.write("messages.yml", host.file("messages.yml").replace("Nobody yet.", "Still nobody."));
		// Reload also works from the console and logs its own line.
		has(host.run("console blf reload", "Ann: /blf list"), "[log] blFriends configure file reloaded.", "&cStill nobody.");
	}

	@Test
	void versionAgainstTheUpdateSite() {
		Host host = Host.started();
		host.run("join Ann op", "join Bob", "perm Bob blf.version", "join Cid");
		// 9.9.9 is offered as newer, so Bob with blf.version and the console are told of it; with
		// 1.0 offered, both report the latest version.
		has(host.run("updates 9.9.9", "Bob: /blf version", "console blf version"),
				"[to Bob] &a[blFriends] 9.9.9 update is available! ", "[log] [blFriends] 9.9.9 update is available! ");
		has(host.run("updates 1.0", "Ann: /blf version", "console blf version", "Cid: /blf version"),
				"[to Ann] &a[blFriends] You have latest version available. ", "[log] [blFriends] You have latest version.",
				"[to Cid] &6[blFriends] &cYou do not have permission for that.");
		// A player-only subcommand sent from the console is refused, followed by the help.
		has(host.run("console blf list"), "[console] &a[Friends] &cCommand cannot be send from console!", "[console] /blf help");
	}

	@Test
	void aSilentUpdateSiteHoldsNothingLong() throws Exception {
		Host host = Host.started();
		try (ServerSocket silent = Host.silentUpdateSite()) {
			// With the update site silent, the join and both version checks must end within 25
			// seconds, and an error is logged in place of a result.
			String out = assertTimeoutPreemptively(Duration.ofSeconds(25),
					() -> host.run("join Ann op", "Ann: /blf version", "console blf version"));
			has(out, "[join] Ann", "[log] Error while trying to check blFriends update");
		}
	}

	@Test
	void joinNoticesForOperatorsOnly() {
		Host host = Host.started();
		// 2.0.0 and 2.1.0 are offered as a release and a developer build; only the operator Ann
		// hears of them, and Check-DevUpdates: false drops the developer build.
		String out = host.run("updates 2.0.0 2.1.0", "join Ann op", "join Bob");
		has(out, "[to Ann] &a[blFriends] 2.0.0 update is available! ", "[to Ann] &a[blFriends] 2.1.0 developer build is available! ");
		lacks(out, "[to Bob]");
		out = Host.started("Check-DevUpdates: false").run("updates 2.0.0 2.1.0", "join Ann op");
		has(out, "[to Ann] &a[blFriends] 2.0.0 update is available! ");
		lacks(out, "developer build");
	}
}
