/*
 * Checks the /blf admin toggles: each one flips a boolean key in config.yml, a second call flips
 * it back, and a player without admin rights is refused.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;

import org.junit.jupiter.api.Test;

class AdminTest {

	@Test
	void togglesFlipAndSaveTheirKey() {
		Host host = Host.started();
		host.run("join Ann op");
		// Each row holds the subcommand, the config.yml key it writes and that key's value after
		// start; for example, region starts false, so one toggle writes Region-Support: true.
		String[][] toggles = { { "tp", "TP-Feature", "true" }, { "gift", "Gift-Feature", "true" }, { "pvp", "PVP-Block", "true" },
				{ "dexp", "DoubleXP-Enable", "true" }, { "cgifts", "Block-Creative-GIfts", "true" },
				{ "chat", "FriendChat-Feature", "true" }, { "bexp", "BlockBonusXP-Enable", "true" },
				{ "region", "Region-Support", "false" }, { "limit", "FriendLimit-Enable", "false" } };
		for (String[] toggle : toggles) {
			boolean was = Boolean.parseBoolean(toggle[2]);
			host.run("Ann: /blf admin " + toggle[0]);
			has(host.file("config.yml"), toggle[1] + ": " + !was);
			host.run("Ann: /blf admin " + toggle[0]);
			has(host.file("config.yml"), toggle[1] + ": " + was);
		}
	}

	@Test
	void togglesNeedAdmin() {
		Host host = Host.started();
		has(host.run("join Bob", "perm Bob blf.use", "Bob: /blf admin tp"), "[to Bob] &6[blFriends] &cYou do not have permission for that.");
		has(host.file("config.yml"), "TP-Feature: true");
	}
}
