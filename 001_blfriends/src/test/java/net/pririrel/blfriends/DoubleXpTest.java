/*
 * Checks bonus XP on kills and block breaks through a Host built by startedWithEarlierClasses,
 * which writes the messages and then these config lines into config.yml.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

/** 001's bonus XP for kills and broken blocks, joined by 005's main class. */
class DoubleXpTest {

	@Test
	void mobBonusFollowsItsSwitches() {
		// Creative mode may earn the bonus here, so Bob in creative still gets his share of 9 and
		// the slime drops 0.
		Host host = Host.startedWithEarlierClasses("Block-Creative-DoubleXP: false");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		has(host.run("mode Bob creative", "kill Ann slime 4"), "[xp] Ann +9 (total 9)", "[xp] Bob +9 (total 9)",
				"[drop] the slime dropped 0 XP");
		// Once an operator toggles dexp, the mob bonus stops: the slime drops its own 4 XP and no
		// [xp] line appears.
		String out = host.run("join Dan op", "Dan: /blf admin dexp", "kill Ann slime 4");
		has(out, "[drop] the slime dropped 4 XP");
		lacks(out, "[xp]");
	}

	@Test
	void blockBonusPaysTheTotalAndPassesOtherWorlds() {
		Host host = Host.startedWithEarlierClasses("BlockBonusXP-Amount: 2");
		host.run("join Cid", "perm Cid blf.bxp", "move Cid nether 0 64 0", "join Bob", "perm Bob blf.bxp", "join Ann",
				"perm Ann blf.bxp");
		has(host.run("break Ann 3"), "[xp] Bob +5 (total 5)", "[to Ann] &6[blFriends] &aFriend bonus: 5 XP.",
				"[drop] the block dropped 5 XP");
	}
}
