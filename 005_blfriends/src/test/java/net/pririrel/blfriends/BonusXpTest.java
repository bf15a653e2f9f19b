/*
 * Checks the bonus XP that friends share on mob kills and block breaks, and what stops it:
 * distance, creative mode, blocked worlds and regions, and the admin switches. Each test joins
 * players with every feature permission and befriends them. It then reads the [xp], [drop] and
 * message lines that a run prints.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

/** Bonus XP for kills and broken blocks, without and with Region-Support. */
class BonusXpTest {

	@Test
	void killerAndNearbyFriendShareTheBonus() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		// With the bonus paid, the zombie's own 4 XP drop becomes 0, and Ann and Bob get 9 each.
		has(host.run("kill Ann zombie 4"), "[xp] Ann +9 (total 9)", "[xp] Bob +9 (total 9)",
				"[to Bob] &6[blFriends] &aFriend bonus: 9 XP.", "[drop] the zombie dropped 0 XP");
		// With Bob at x=50, away from Ann, no share is paid, so the zombie drops its 4 XP and no
		// [xp] line appears.
		String out = host.run("move Bob world 50 64 0", "kill Ann zombie 4");
		has(out, "[drop] the zombie dropped 4 XP");
		lacks(out, "[xp]");
	}

	@Test
	void mobBonusBlockedInCreativeListedWorldsAndWhenOff() {
		Host host = Host.started("World-Blocked-Features: [nether:dxp]");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		// Bob is put back in survival so that creative mode does not block the later steps of this
		// test.
		has(host.run("mode Bob creative", "kill Ann zombie 4", "mode Bob survival"),
				"[to Ann] &6[blFriends] &cNo friend bonus XP in creative mode.", "[drop] the zombie dropped 0 XP");
		String out = host.run("move Ann nether 0 64 0", "move Bob nether 0 64 0", "kill Ann zombie 4");
		// Both players return to the overworld before the admin turns dexp off, so the last kill
		// is stopped by the switch and not by the nether entry.
		out += host.run("move Ann world 0 64 0", "move Bob world 0 64 0", "join Dan op", "Dan: /blf admin dexp", "kill Ann zombie 4");
		has(out, "[drop] the zombie dropped 4 XP");
		lacks(out, "[xp]", "dropped 0 XP");
	}

	@Test
	void blockBonusForBreakerAndFriends() {
		Host host = Host.started("World-Blocked-Features: [nether:bxp]");
		host.players("Ann", "Bob", "Cid");
		host.befriend("Ann", "Bob");
		String out = host.run("break Ann 3");
		has(out, "[xp] Bob +8 (total 8)", "[xp] Ann +8 (total 8)", "[drop] the block dropped 0 XP");
		lacks(out, "[xp] Cid");
		// Three refusals in a row: the nether is listed for bxp, then bexp is turned off; below,
		// bexp is back on but dexp off still stops the block bonus.
		out = host.run("move Ann nether 0 64 0", "break Ann 3", "move Ann world 0 64 0", "join Dan op", "Dan: /blf admin bexp", "break Ann 3");
		out += host.run("Dan: /blf admin bexp", "Dan: /blf admin dexp", "break Ann 3");
		has(out, "[drop] the block dropped 3 XP");
		lacks(out, "[xp]", "dropped 0 XP");
	}

	@Test
	void regionsListedForAFeatureBlockIt() {
		Host host = Host.started("Region-Support: true", "Blocked-Regions-Features: [world:arena:tp, world:arena:dxp, world:arena:bxp]");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		String out = host.run("region world arena 100 0 100 120 255 120", "move Bob world 110 64 110", "Ann: /blf tp Bob");
		out += host.run("move Bob world 0 64 0", "move Ann world 110 64 110", "Ann: /blf tp Bob", "Ann: /blf TP Bob");
		out += host.run("kill Ann zombie 4", "break Ann 3");
		has(out, "[to Ann] &6[blFriends] &cThat is not allowed in this region.", "[drop] the zombie dropped 0 XP",
				"[drop] the block dropped 0 XP");
		lacks(out, "[teleport]", "[xp]", "teleported");
		has(host.run("move Ann world 0 64 0", "kill Ann zombie 4", "break Ann 3", "Ann: /blf tp Bob"), "[xp] Bob +9", "[xp] Ann +9",
				"[xp] Bob +8", "[xp] Ann +8", "[to Ann] &6[blFriends] &aYou teleported to Bob.");
	}

	@Test
	void regionSupportHonoursTheBonusSwitches() {
		Host host = Host.started("Region-Support: true");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		String out = host.run("join Dan op", "Dan: /blf admin dexp", "Dan: /blf admin bexp", "kill Ann zombie 4", "break Ann 3");
		has(out, "[drop] the zombie dropped 4 XP", "[drop] the block dropped 3 XP");
		lacks(out, "[xp]");
	}
}
