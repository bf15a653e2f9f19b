/*
 * Checks friend chat: /blf chat switches a player's chat so that lines reach only friends, tinted
 * with &b, while FriendChatOP or the admin toggle change who reads it or end it.
 */
package net.pririrel.blfriends;

import static net.pririrel.blfriends.Host.has;
import static net.pririrel.blfriends.Host.lacks;

import org.junit.jupiter.api.Test;

class ChatTest {

	@Test
	void friendChatReachesFriendsOnly() {
		Host host = Host.started();
		host.players("Ann", "Bob", "Cid");
		host.run("join Dan op");
		host.befriend("Ann", "Bob");
		String out = host.run("Ann: /blf chat", "Ann: psst");
		// Ann's line comes back to her as well as going to Bob.
		has(out, "[to Ann] &6[blFriends] &aFriend chat on: what you say reaches your friends only.", "[to Bob] <Ann> &b", "[to Ann] <Ann> &b");
		lacks(out, "[to Cid] <Ann>", "[to Dan] <Ann>");
		out = host.run("Ann: /blf chat", "Ann: hello all");
		has(out, "[to Ann] &6[blFriends] &cFriend chat off.", "[to Cid] <Ann> hello all", "[to Dan] <Ann> hello all");
	}

	@Test
	void operatorsReadFriendChatWithFriendChatOp() {
		Host host = Host.started("FriendChatOP: true");
		host.players("Ann", "Cid");
		String out = host.run("join Dan op", "Ann: /blf chat", "Ann: psst");
		has(out, "[to Dan] <Ann> &b");
		lacks(out, "[to Cid] <Ann>");
	}

	@Test
	void featureOffRefusesAndEndsChatMode() {
		Host host = Host.started();
		host.players("Ann", "Bob");
		// After the admin turns chat off, Ann's next line is cancelled and she is told her chat
		// ended; her following line goes out as normal chat.
		String out = host.run("join Dan op", "Ann: /blf chat", "Dan: /blf admin chat", "Ann: psst", "Ann: hello all", "Ann: /blf chat");
		has(out, "[to Ann] &6[blFriends] &cFriend chat is turned off, and your friend chat has ended.", "[chat] cancelled",
				"[to Bob] <Ann> hello all", "[to Ann] &6[blFriends] &cThis feature is turned off.");
		lacks(out, "psst");
	}
}
