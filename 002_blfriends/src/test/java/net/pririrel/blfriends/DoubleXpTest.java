/*
 * Checks the mob and block bonus XP on a Host started by startedWithEarlierClasses, with no region
 * rules in play.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;

import org.junit.jupiter.api.Test;

/** 002's bonus XP without regions, joined by 005's main class. */
class DoubleXpTest {

	@Test
	void mobBonusInCreativeWhileItIsAllowed() {
		Host host = Host.startedWithEarlierClasses("Block-Creative-DoubleXP: false");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		has(host.run("mode Bob creative", "kill Ann zombie 4"), "[xp] Ann +9 (total 9)", "[xp] Bob +9 (total 9)",
				"[drop] the zombie dropped 0 XP");
	}

	@Test
	void blockBonusPaysTheTotalAndPassesOtherWorlds() {
		Host host = Host.startedWithEarlierClasses("BlockBonusXP-Amount: 2");
		// Cid holds blf.bxp but stands in the nether, and the run checks only Bob's share of 5 and
		// Ann's notice.
		host.run("join Cid", "perm Cid blf.bxp", "move Cid nether 0 64 0", "join Bob", "perm Bob blf.bxp", "join Ann",
				"perm Ann blf.bxp");
		has(host.run("break Ann 3"), "[xp] Bob +5 (total 5)", "[to Ann] &6[blFriends] &aFriend bonus: 5 XP.");
	}
}
