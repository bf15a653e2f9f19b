/*
 * Checks that /blf matches friend names whole and that answered or replaced invites free their
 * target, on a Host made by startedWithEarlierClasses.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

/** 004's /blf, joined by 005's main class. */
class BlfCmdTest {

	@Test
	void aFriendIsAWholeName() {
		Host host = Host.startedWithEarlierClasses();
		host.players("Ann", "Bob", "Bobby");
		host.befriend("Ann", "Bobby");
		// Ann's friend is Bobby, so the shorter name Bob must be refused and no [teleport] line
		// printed.
		String out = host.run("Ann: /blf tp Bob");
		has(out, "[to Ann] &6[blFriends] &cBob is not your friend.");
		lacks(out, "[teleport]");
	}

	@Test
	void invitesLetTheirTargetGoOnceAnsweredOrReplaced() {
		Host host = Host.startedWithEarlierClasses();
		host.players("Ann", "Bob", "Cid", "Dan");
		host.befriend("Ann", "Bob");
		// Bob already has a friend, yet Cid's invite still reaches him.
		has(host.run("Cid: /blf invite Bob"), "[to Bob] &6[blFriends] &aCid wants to be your friend");
		host.run("Dan: /blf invite Cid", "Dan: /blf invite Ann");
		has(host.run("Ann: /blf invite Cid"), "[to Cid] &6[blFriends] &aAnn wants to be your friend");
	}
}
