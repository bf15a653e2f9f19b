/*
 * Exercises /blf invites, per-world blocked features and the version check on a Host made by
 * startedWithEarlierClasses, asserting on the lines each run prints.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** 002's /blf, joined by 005's main class. */
class BlfCmdTest {

	@Test
	void invitesLetTheirTargetGoOnceAnsweredOrReplaced() {
		Host host = Host.startedWithEarlierClasses();
		host.players("Ann", "Bob", "Cid", "Dan");
		host.befriend("Ann", "Bob");
		has(host.run("Cid: /blf invite Bob"), "[to Bob] &6[blFriends] &aCid wants to be your friend");
		// Dan's second invite replaces his first, so Cid no longer has a pending invite and Ann's
		// invite to Cid below must reach him.
		host.run("Dan: /blf invite Cid", "Dan: /blf invite Ann");
		has(host.run("Ann: /blf invite Cid"), "[to Cid] &6[blFriends] &aAnn wants to be your friend");
	}

	@Test
	void worldRulesMatchTheSubcommandInAnyCase() {
		Host host = Host.startedWithEarlierClasses("World-Blocked-Names: [nether]", "World-Blocked-Features: [tp, gift]");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		// The subcommands are typed in upper case to show that the world's list of lowercase
		// feature names still matches them.
		String out = host.run("move Bob nether 0 64 0", "hold Bob DIAMOND", "Bob: /blf TP Ann", "Bob: /blf GIFT Ann");
		has(out, "[to Bob] &6[blFriends] &cTeleports are turned off in this world.",
				"[to Bob] &6[blFriends] &cGifts are turned off in this world.");
		lacks(out, "[teleport]", "[item]");
	}

	@Test
	void aSilentUpdateSiteHoldsVersionBriefly() throws Exception {
		Host host = Host.startedWithEarlierClasses();
		host.run("join Ann op");
		// The 20-second limit fails the test if /blf version waits on the silent proxy without
		// end.
		try (ServerSocket silent = Host.silentUpdateSite()) {
			has(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> host.run("Ann: /blf version")), "[to Ann] &6Your server: ");
		}
	}
}
