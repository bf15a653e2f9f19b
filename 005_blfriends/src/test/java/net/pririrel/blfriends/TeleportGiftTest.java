/*
 * Checks /blf tp and /blf gift between friends: the teleport to the friend's position, handing
 * over the item in hand, and the 30-second wait before the next use. It also covers the refusals,
 * from the target's own switches to blocked worlds, permissions and the admin toggle.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

class TeleportGiftTest {

	@Test
	void teleportArrivesAtTheFriend() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		// Bob's fractional x and negative z show that the teleport lands on his exact position,
		// printed as doubles.
		String out = host.run("move Bob world 10.5 70 -3", "Ann: /blf tp Bob");
		has(out, "[teleport] Ann -> world 10.5 70.0 -3.0", "[to Ann] &6[blFriends] &aYou teleported to Bob.",
				"[to Bob] &6[blFriends] &aAnn teleported to you.");
		// Moving Bob makes no difference; a second teleport within the wait is refused.
		has(host.run("move Bob world 0 64 0", "Ann: /blf tp Bob"), "[to Ann] &6[blFriends] &cYou can teleport again in 30 seconds.");
	}

	@Test
	void teleportRefusals() {
		Host host = Host.started("World-Blocked-Features: [nether:tp]");
		host.players("Ann", "Bob", "Cid");
		host.befriend("Ann", "Bob");
		host.befriend("Ann", "Cid");
		has(host.run("Ann: /blf tp Ann"), "[to Ann] &6[blFriends] &cYou cannot do that to yourself.");
		has(host.run("Ann: /blf tp Zed"), "&cZed is not online.");
		has(host.run("Bob: /blf tp Cid"), "[to Bob] &6[blFriends] &cCid is not your friend.");
		// Cid turning his own tp switch off refuses teleports to him, even from a friend.
		has(host.run("Cid: /blf tp", "Ann: /blf tp Cid"), "[to Ann] &6[blFriends] &cCid does not allow teleports.");
		// A teleport into a world blocked for tp is refused with the world's name; below,
		// teleporting out of it is refused too, in either case of the subcommand.
		has(host.run("move Bob nether 0 64 0", "Ann: /blf tp Bob"), "[to Ann] &6[blFriends] &cBob is in nether, where teleports are turned off.");
		has(host.run("Bob: /blf tp Ann"), "[to Bob] &6[blFriends] &cTeleports are turned off in this world.");
		has(host.run("Bob: /blf TP Ann"), "[to Bob] &6[blFriends] &cTeleports are turned off in this world.");
		has(host.run("join Eve", "Eve: /blf tp Ann"), "[to Eve] &6[blFriends] &cYou do not have permission for that.");
		// Ann is no admin, so her /blf admin tp changes nothing; Dan's toggle then turns the
		// feature off for everyone.
		has(host.run("Ann: /blf admin tp", "join Dan op", "Dan: /blf admin tp", "Ann: /blf tp Bob"), "[to Ann] &6[blFriends] &cThis feature is turned off.");
		// No refusal may leave a [teleport] line anywhere in the whole run.
		lacks(String.join("\n", host.out), "[teleport]");
	}

	@Test
	void giftMovesTheItemInHand() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		// The whole stack of 3 moves to Bob.
		String out = host.run("hold Ann DIAMOND 3", "Ann: /blf gift Bob");
		has(out, "[item] Bob received 3 DIAMOND", "[to Ann] &6[blFriends] &aYou sent the item in your hand to Bob.",
				"[to Bob] &6[blFriends] &aAnn sent you a gift.");
		// A second gift within the wait is refused, whatever item is held.
		has(host.run("hold Ann STONE", "Ann: /blf gift Bob"), "[to Ann] &6[blFriends] &cYou can send a gift again in 30 seconds.");
	}

	@Test
	void giftRefusals() {
		Host host = Host.started("World-Blocked-Features: [nether:gift]");
		host.players("Ann", "Bob", "Cid");
		host.befriend("Ann", "Bob");
		host.befriend("Ann", "Cid");
		// Ann holds nothing yet, so the empty hand is checked first; items are handed out on the
		// next line.
		has(host.run("Ann: /blf gift Bob"), "[to Ann] &6[blFriends] &cYou have nothing in your hand.");
		host.run("hold Ann DIAMOND", "hold Bob DIAMOND", "hold Cid DIAMOND");
		has(host.run("Ann: /blf gift Ann"), "&cYou cannot do that to yourself.");
		has(host.run("Ann: /blf gift Zed"), "&cZed is not online.");
		has(host.run("Bob: /blf gift Cid"), "[to Bob] &6[blFriends] &cCid is not your friend.");
		has(host.run("Cid: /blf gift", "Ann: /blf gift Cid"), "[to Ann] &6[blFriends] &cCid does not take gifts.");
		// Ann is returned to survival so that the later gifts are not refused for creative mode.
		has(host.run("mode Ann creative", "Ann: /blf gift Bob", "mode Ann survival"), "[to Ann] &6[blFriends] &cYou cannot send gifts in creative mode.");
		// fill Bob leaves no room, and both sides are told.
		has(host.run("fill Bob", "Ann: /blf gift Bob"), "[to Ann] &6[blFriends] &cThe inventory of Bob is full.",
				"[to Bob] &6[blFriends] &cAnn tried to send you a gift, but your inventory is full.");
		// Cid turns his gift switch back on here, so the refusal comes from nether being blocked
		// for gifts.
		has(host.run("move Cid nether 0 64 0", "Cid: /blf gift", "Ann: /blf gift Cid"), "[to Ann] &6[blFriends] &cCid is in nether, where gifts are turned off.");
		has(host.run("Cid: /blf gift Ann"), "[to Cid] &6[blFriends] &cGifts are turned off in this world.");
		has(host.run("Cid: /blf GIFT Ann"), "[to Cid] &6[blFriends] &cGifts are turned off in this world.");
		has(host.run("join Eve", "Eve: /blf gift Ann"), "[to Eve] &6[blFriends] &cYou do not have permission for that.");
		has(host.run("join Dan op", "Dan: /blf admin gift", "Ann: /blf gift Bob"), "[to Ann] &6[blFriends] &cThis feature is turned off.");
		// No refusal may leave an [item] line anywhere in the whole run.
		lacks(String.join("\n", host.out), "[item]");
	}
}
