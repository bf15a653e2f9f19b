/*
 * Checks that a join still finishes when the update site never answers, because silentUpdateSite
 * points the HTTP proxy at a local socket that accepts connections and stays silent.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** 001's notices on join, joined by 005's main class. */
class UpdateReminderTest {

	@Test
	void aSilentUpdateSiteHoldsTheJoinBriefly() throws Exception {
		Host host = Host.startedWithEarlierClasses();
		try (ServerSocket silent = Host.silentUpdateSite()) {
			has(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> host.run("join Ann op")), "[join] Ann");
		}
	}
}
