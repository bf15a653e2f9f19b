/*
 * Checks that damage between friends is cancelled, by melee or by shot, while other players and
 * mobs still do damage. It also checks that a world listed for pvp, or the admin pvp toggle, lets
 * friends fight.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;

import org.junit.jupiter.api.Test;

class PvpTest {

	@Test
	void friendsCannotHurtEachOther() {
		Host host = Host.started();
		host.players("Ann", "Bob", "Cid");
		host.befriend("Ann", "Bob");
		has(host.run("hit Ann Bob", "shoot Bob Ann"), "[damage] Ann -> Bob: cancelled", "[damage] Bob -> Ann: cancelled");
		for (String line : new String[] { "hit Cid Ann", "shoot Cid Ann", "hit zombie Ann", "shoot skeleton Ann" }) {
			has(host.run(line), ": went through");
		}
	}

	@Test
	void pvpBlockOffOrWorldListedLetsFriendsFight() {
		Host host = Host.started("World-Blocked-Features: [arena:pvp]");
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		// arena is listed for pvp, so friends fighting there go through; back in world, the block
		// applies again.
		has(host.run("move Ann arena 0 64 0", "move Bob arena 1 64 0", "hit Ann Bob", "shoot Bob Ann"),
				"[damage] Ann -> Bob: went through", "[damage] Bob -> Ann: went through");
		has(host.run("move Ann world 0 64 0", "move Bob world 1 64 0", "hit Ann Bob"), "[damage] Ann -> Bob: cancelled");
		has(host.run("join Dan op", "Dan: /blf admin pvp", "hit Ann Bob", "shoot Bob Ann"), "&aEnabled PVP between friends.",
				"[damage] Ann -> Bob: went through", "[damage] Bob -> Ann: went through");
	}
}
