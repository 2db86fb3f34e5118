/*
 * Checks the rules behind the features by playing console lines through PluginTest and reading the
 * static locationsWithPossessions, the stored YAML, the menu slots and the log. The rules covered
 * are how multi-block possessions join, the code length limit, blocking after wrong codes, the
 * code-change cooldown, and permissions. Because the possessions map is static, assertSame can
 * compare the very objects that different blocks map to.
 */
package de.alraren.possessionProtect;

import static de.alraren.possessionProtect.classes.Possession.locationsWithPossessions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules behind claiming, unlocking and guarding possessions. */
class RulesTest extends PluginTest {

	@Test
	void doorHalvesAndAdjacentChestsOfOneKindJoinOnePossession() {
		// Each pair is two blocks next to each other. At z 13, one chest and one trapped chest are
		// mixed, and they must not join.
		play("join Alice", "hold Alice STICK",
				"set 0 64 0 WOODEN_DOOR", "set 0 65 0 WOODEN_DOOR",
				"set 0 64 5 CHEST", "set 1 64 5 CHEST",
				"set 0 64 9 TRAPPED_CHEST", "set 1 64 9 TRAPPED_CHEST",
				"set 0 64 13 CHEST", "set 1 64 13 TRAPPED_CHEST");
		// Every claim uses code 1 (slot 12). Each door is claimed from its upper half.
		for (String block : new String[] {"0 65 0", "0 64 5", "0 64 9", "0 64 13"}) {
			play("right Alice " + block);
			enter("Alice", "1");
			play("click Alice 53");
		}
		assertSame(locationsWithPossessions.get(at(0, 65, 0)), locationsWithPossessions.get(at(0, 64, 0)));
		assertSame(locationsWithPossessions.get(at(0, 64, 5)), locationsWithPossessions.get(at(1, 64, 5)));
		assertSame(locationsWithPossessions.get(at(0, 64, 9)), locationsWithPossessions.get(at(1, 64, 9)));
		assertNotNull(locationsWithPossessions.get(at(0, 64, 13)));
		assertNull(locationsWithPossessions.get(at(1, 64, 13)));
		// poss0 is the door, claimed at y 65, yet the file records 64 as Y2, so the lower half is
		// stored with it.
		assertEquals(64, stored().getInt("Possessions.poss0.Y2"));
	}

	@Test
	void aCodeLongerThanTheMaximumIsRefusedWithTheLength() {
		play("join Alice", "set 0 64 0 CHEST", "hold Alice STICK", "right Alice 0 64 0");
		// The ninth digit is refused with a message, and the pad keeps the first eight.
		assertTrue(has(enter("Alice", "123456789"), "A code has at most 8 digits."));
		assertEquals("\u00a79Code will be set to: \u00a7c12345678", slot("Alice", 41));
	}

	@Test
	void wrongCodesUpToBlockedTriesBlockThePossessionEvenForUnlockedPlayers() throws Exception {
		// The cooldown is set to 0 so that Dan's and Bob's unlocks, which come right after the
		// claim, are not refused.
		config("Settings.code-change-cooldown", 0);
		play("join Alice", "join Bob", "join Dan", "cmd console ppreload");
		claimChest("Alice", "12");
		unlock("Dan", "12");
		assertTrue(has(unlock("Bob", "9"), "[sound to Bob] BLOCK_NOTE_BASS"));
		unlock("Bob", "9");
		// After two wrong codes the pad still opens. Slot 8 then closes it before the third try.
		assertFalse(has(play("right Bob 0 64 0"), "This possession is blocked"));
		play("click Bob 8");
		unlock("Bob", "9");

		List<String> out = play("right Bob 0 64 0");
		assertTrue(has(out, "[to Bob]") && has(out, "This possession is blocked after too many wrong codes."));
		assertTrue(has(out, "[sound to Bob] ENTITY_ITEM_BREAK"));
		assertFalse(has(out, "[Bob sees]"));
		Thread.sleep(20);
		out = play("right Dan 0 64 0", "break Dan 0 64 0");
		// Dan unlocked earlier with the right code, yet neither his interaction nor his break is
		// allowed once the possession is blocked.
		assertFalse(has(out, "allowed"));
		assertTrue(has(out, "[to Dan]") && has(out, "This possession is blocked"));
	}

	@Test
	void theCodeChangeCooldownRefusesACodeChangeAnUnclaimAndABreak() {
		// No cooldown is configured here, so the claim starts the default cooldown, and every
		// change that follows is refused.
		play("join Alice pp.bypass");
		claimChest("Alice", "12");
		play("right Alice 0 64 0");
		enter("Alice", "3");
		assertTrue(has(play("click Alice 41"), "The code was changed a short while ago"));
		assertTrue(has(play("click Alice 45"), "The code was changed a short while ago"));
		List<String> out = play("break Alice 0 64 0");
		assertTrue(has(out, "The code was changed a short while ago"));
		assertTrue(has(out, "BlockBreakEvent: cancelled"));
		assertEquals(12, stored().getInt("Possessions.poss0.C"));
	}

	@Test
	void reloadWithoutPermissionIsRefused() {
		List<String> out = play("join Bob", "cmd Bob ppreload");
		assertTrue(has(out, "[to Bob]") && has(out, "You do not have permission to do that."));
		assertFalse(has(out, "reloaded"));
	}

	@Test
	void onlyBypassOpensTheSettingsOfAPossessionNotUnlocked() {
		// Mod never unlocked the chest, and Alice made it without pp.bypass, so only Mod gets the
		// settings menu.
		play("join Alice", "join Mod pp.bypass", "hold Mod STICK");
		claimChest("Alice", "12");
		assertTrue(has(play("right Alice 0 64 0"), "[Alice sees] \u00a79Code of possession"));
		assertTrue(has(play("right Mod 0 64 0"), "[Mod sees] \u00a79Settings of possession \u00a7c0"));
	}
}
