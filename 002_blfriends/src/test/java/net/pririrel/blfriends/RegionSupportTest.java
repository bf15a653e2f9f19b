/*
 * Checks region rules for bonus XP and commands with Region-Support on, where the region console
 * line takes a world, a region name and two corners.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

/** 002's region rules and bonus XP, joined by 005's main class. */
class RegionSupportTest {

	@Test
	void onlyListedRegionsBlockTheBonus() {
		Host host = Host.startedWithEarlierClasses("Region-Support: true", "Blocked-Regions-Names: [arena]",
				"Blocked-Regions-Features: [dxp, bxp]", "BlockBonusXP-Amount: 2", "Block-Creative-DoubleXP: false");
		host.run("join Cid", "perm Cid blf.bxp", "move Cid nether 0 64 0");
		host.players("Ann", "Bob");
		host.run("perm Ann blf.bxp", "perm Bob blf.bxp");
		host.befriend("Ann", "Bob");
		// The field region is not in Blocked-Regions-Names, so both bonuses still pay, and Bob's
		// total reaches 14 after shares of 9 and 5.
		String out = host.run("region world field -10 0 -10 10 255 10", "mode Bob creative", "kill Ann zombie 4", "break Ann 3");
		has(out, "[xp] Ann +9 (total 9)", "[xp] Bob +9 (total 9)", "[xp] Bob +5 (total 14)");
		// Adding arena over the same area blocks both bonuses, so the zombie keeps its 4 XP and
		// the block drops 0.
		out = host.run("region world arena -10 0 -10 10 255 10", "kill Ann zombie 4", "break Ann 3");
		has(out, "[to Ann] &6[blFriends] &cThat is not allowed in this region.", "[drop] the zombie dropped 4 XP",
				"[drop] the block dropped 0 XP");
		lacks(out, "[xp]");
	}

	@Test
	void aCommandNamingAnOfflinePlayerPassesTheRegionCheck() {
		Host host = Host.startedWithEarlierClasses("Region-Support: true");
		host.players("Ann");
		lacks(host.run("Ann: /blf gift Zed 5"), "Could not pass");
	}
}
