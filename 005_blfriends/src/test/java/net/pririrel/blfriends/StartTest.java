package net.pririrel.blfriends;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void startWritesTheFilesAndBlfAnswers() {
		Host host = new Host();
		for (String name : new String[] { "config.yml", "messages.yml", "players.yml" }) {
			assertTrue(new File(host.data, name).isFile(), name);
		}
		assertTrue(host.file("config.yml").contains("TP-Feature: true"));
		String out = host.run("join Ann", "Ann: /blf");
		assertTrue(out.contains("[to Ann] &6[blFriends] &cWrong command, try following.."), out);
		assertTrue(out.contains("[to Ann] &a/blf list - &6your friends"), out);
	}

	@Test
	void regionSupportPicksTheXpListener() {
		assertTrue(String.join("\n", new Host().out).contains("without region support"));
		Host regions = new Host("Region-Support: true", "Blocked-Regions-Features: [world:arena:dxp]");
		String out = regions.run("region world arena -5 0 -5 5 100 5", "join Ann", "kill Ann zombie 4");
		assertTrue(out.contains("[to Ann] &6[blFriends] &cThat is not allowed in this region."), out);
		assertFalse(out.contains("[xp]"), out);
	}
}
