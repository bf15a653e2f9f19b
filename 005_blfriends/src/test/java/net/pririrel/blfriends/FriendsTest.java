/*
 * Walks through friend management with /blf: invites and their refusals, accepting with add,
 * removing, the friend limit, admin status, listing and the per-player tp, gift and invites
 * switches. Results are read from the lines each run prints and from players.yml. That file keeps
 * each player's friends and switches under Players.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

/** Invite, add, remove, list, online and the player's own switches. */
class FriendsTest {

	@Test
	void inviteAndAddWriteBothLists() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		// The lowercase bob still finds the online Bob, and the messages use his name as the
		// server holds it.
		String out = host.run("Ann: /blf invite bob");
		has(out, "[to Ann] &6[blFriends] &aYou invited Bob to be your friend.",
				"[to Bob] &6[blFriends] &aAnn wants to be your friend: /blf add Ann accepts.");
		has(host.run("Bob: /blf add Ann"), "[to Bob] &6[blFriends] &aYou and Ann are friends now.",
				"[to Ann] &6[blFriends] &aBob accepted your invite.");
		has(host.file("players.yml"), "  Bob:\n    friends:\n    - Ann", "  Ann:\n    friends:\n    - Bob");
	}

	@Test
	void inviteRefusals() {
		Host host = Host.started();
		host.players("Ann", "Bob", "Cid", "Dan");
		host.befriend("Ann", "Bob");
		has(host.run("Ann: /blf invite Zed"), "[to Ann] &6[blFriends] &cZed is not online.");
		has(host.run("Ann: /blf invite Ann"), "&cYou cannot invite yourself.");
		has(host.run("Ann: /blf invite Bob"), "&cYou and Bob are friends already.");
		// A player can hold one pending invite at a time, whoever sent it, so a second invite from
		// Ann or one from Dan is refused.
		has(host.run("Ann: /blf invite Cid", "Ann: /blf invite Cid"), "[to Ann] &6[blFriends] &cCid has an invite already.");
		has(host.run("Dan: /blf invite Cid"), "[to Dan] &6[blFriends] &cCid has an invite already.");
		// Dan turning his invites switch off makes Cid's invite fail; Eve, below, joined with no
		// blf permissions and is refused.
		has(host.run("Dan: /blf invites", "Cid: /blf invite Dan"), "[to Cid] &6[blFriends] &cDan does not take invites.");
		has(host.run("join Eve", "Eve: /blf invite Ann"), "[to Eve] &6[blFriends] &cYou do not have permission for that.");
	}

	@Test
	void aNewInviteLetsTheEarlierTargetGo() {
		Host host = Host.started();
		host.players("Ann", "Bob", "Cid");
		// Ann's invite to Cid replaces her invite to Bob, so Bob is free to receive Cid's.
		host.run("Ann: /blf invite Bob", "Ann: /blf invite Cid");
		has(host.run("Cid: /blf invite Bob"), "[to Bob] &6[blFriends] &aCid wants to be your friend");
	}

	@Test
	void friendLimitTellsTheLimit() {
		Host host = Host.started("FriendLimit-Enable: true", "FriendLimit-Amount: 1");
		host.players("Ann", "Bob", "Cid");
		host.befriend("Ann", "Bob");
		has(host.run("Ann: /blf invite Cid"), "[to Ann] &6[blFriends] &cYou have reached the friend limit of 1.");
		// The limit also stops invites to a player who has reached it; blf.nolimit lifts it for
		// Ann.
		has(host.run("Cid: /blf invite Ann"), "[to Cid] &6[blFriends] &cAnn has reached the friend limit of 1.");
		has(host.run("perm Ann blf.nolimit", "Ann: /blf invite Cid"), "[to Cid] &6[blFriends] &aAnn wants to be your friend");
	}

	@Test
	void addNeedsAnInviteFromAnOnlinePlayer() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		has(host.run("Bob: /blf add Zed"), "[to Bob] &6[blFriends] &cZed is not online.");
		has(host.run("Bob: /blf add Ann"), "[to Bob] &6[blFriends] &cYou have no invite from that player.");
		lacks(host.file("players.yml"), "friends");
	}

	@Test
	void removeEndsBothSidesAndAllowsANewInvite() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		host.befriend("Ann", "Bob");
		has(host.run("Bob: /blf remove Ann"), "[to Bob] &6[blFriends] &aAnn is no longer your friend.");
		// Removal clears both lists, leaving friends: [] for each player in players.yml.
		has(host.file("players.yml"), "  Bob:\n    friends: []", "  Ann:\n    friends: []");
		has(host.run("Bob: /blf remove Ann"), "[to Bob] &6[blFriends] &cAnn is not your friend.");
		has(host.run("Ann: /blf invite Bob"), "[to Bob] &6[blFriends] &aAnn wants to be your friend");
	}

	@Test
	void statusBroadcastsTheInviterForAdmins() {
		Host host = Host.started();
		host.players("Ann", "Bob", "Cid");
		host.run("join Dan op", "Ann: /blf invite Bob");
		// status broadcasts the player who invited the named one, or null when there is none; a
		// player without admin rights gets the help lines instead.
		has(host.run("Dan: /blf status Bob", "Dan: /blf status Cid"), "[broadcast] Ann", "[broadcast] null");
		String out = host.run("Cid: /blf status Bob");
		has(out, "[to Cid] &a/blf list - &6your friends");
		lacks(out, "[broadcast]");
	}

	@Test
	void listAndOnline() {
		Host host = new Host();
		// players.yml is written before start, so the plug-in reads Ann's two friends from disk;
		// Cid never joins, so only Bob counts as online.
		host.write("players.yml", "Players:", "  Ann:", "    friends: [Bob, Cid]");
		host.start().players("Ann", "Bob", "Dan");
		has(host.run("Ann: /blf list", "Ann: /blf online"), "[to Ann] &6[Friends] (2) &f[Bob, Cid]",
				"[to Ann] &6[Friends online] (1) &f[Bob]");
		has(host.run("Dan: /blf list", "Dan: /blf online"), "[to Dan] &6[blFriends] &cYou have no friends yet.",
				"[to Dan] &6[blFriends] &cNone of your friends is online.");
	}

	@Test
	void ownSwitchesAreStored() {
		Host host = Host.started();
		host.players("Ann");
		has(host.run("Ann: /blf tp"), "[to Ann] &6[blFriends] &cFriends can no longer teleport to you.");
		// Switches are stored as quoted strings, 'true' or 'false', not as YAML booleans.
		has(host.file("players.yml"), "tp: 'false'");
		has(host.run("Ann: /blf gift", "Ann: /blf invites"), "&cFriends can no longer send you gifts.", "&cPlayers can no longer invite you.");
		has(host.file("players.yml"), "gift: 'false'", "invites: 'false'");
		has(host.run("Ann: /blf tp", "Ann: /blf gift", "Ann: /blf invites"), "&aFriends can teleport to you again.",
				"&aFriends can send you gifts again.", "&aPlayers can invite you again.");
		has(host.file("players.yml"), "tp: 'true'", "gift: 'true'", "invites: 'true'");
	}
}
