/*
 * Checks the manager's rotation, claims and counts, the refill and deposit rules, and task
 * ordering, all through events and ticks on the shared scene.
 */
package bradalor.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.magic.SpellBook;

import org.junit.jupiter.api.Test;

// The rules and branches that the tasks rest on.
class RulesTest extends FarmTestBase {
    @Test
    void onlyTheLocalPlayersWateringAndHarvestAdvanceTheRotation() {
        // Another player's animation beside patch 1 leaves the index at 0. The local player's two
        // animations move it to 2 and leave the limit at 998.
        animate(new Player(beside(FarmPatch.PATCH_1)), 2293);
        assertEquals(0, manager.getCurrentIndex());
        animate(player, 2293);
        animate(player, 830);
        assertEquals(2, manager.getCurrentIndex());
        assertEquals(998, plugin.getLimit());
    }

    @Test
    void theRotationSkipsUnclaimedPatchesWithoutAnEmptyObject() {
        grow(FarmPatch.PATCH_2, SEEDLING);
        grow(FarmPatch.PATCH_3, SEEDLING);
        // Patches 2 and 3 hold seedlings, and another player's animation beside patch 3 claims it.
        // The next advance therefore passes patch 2 and stops on the claimed patch 3.
        animate(new Player(beside(FarmPatch.PATCH_3)), 2291);
        assertEquals(FarmPatch.PATCH_3, manager.getPlayersByPatch().keySet().iterator().next());
        animate(player, 2293);
        assertEquals(FarmPatch.PATCH_3, manager.getCurrentPatch(), "patch 2 skipped, claimed patch 3 kept");

        manager.getPlayersByPatch().clear();
        for (FarmPatch patch : PatchRotation.ALL_TWENTY.getPatches()) {
            grow(patch, SEEDLING);
        }
        // With claims cleared and all twenty patches planted, no patch qualifies, so the search
        // ends where it began.
        animate(player, 2293);
        assertEquals(FarmPatch.PATCH_3, manager.getCurrentPatch(), "one full cycle, then it stops");
    }

    @Test
    void claimsAreReleasedOnTickAndAllIsResetOutsideTheInstanceAndOnLogout() {
        animate(new Player(beside(FarmPatch.PATCH_1)), 2291);
        assertFalse(manager.getPlayersByPatch().isEmpty());
        // A claim lasts only until a tick sees its patch empty.
        tick();
        assertTrue(manager.getPlayersByPatch().isEmpty(), "patch 1 is empty again");

        animate(player, 2293);
        // Logout returns the index to 0, while LOGGED_IN keeps the advance just made.
        eventBus.post(new GameStateChanged(GameState.LOGIN_SCREEN));
        assertEquals(0, manager.getCurrentIndex());

        animate(player, 2293);
        eventBus.post(new GameStateChanged(GameState.LOGGED_IN));
        assertEquals(1, manager.getCurrentIndex());
        client.setInInstancedRegion(false);
        // Outside the instance, the next tick resets the index.
        tick();
        assertEquals(0, manager.getCurrentIndex());
    }

    @Test
    void waterChargesComeFromTheGricollersCanElseFromTheWateringCans() {
        give(5331, "Watering can", 1);
        // A plain watering can counts no charges; with the Gricoller's can held, the charges equal
        // the plug-in's limit.
        assertEquals(0, manager.getWaterCharges());
        give(13353, "Gricoller's can", 1);
        plugin.setLimit(640);
        assertEquals(640, manager.getWaterCharges());
    }

    @Test
    void onlyEmptyPatchesOfTheRotationAreCounted() {
        set("rotation", PatchRotation.WEST_TWELVE);
        grow(FarmPatch.PATCH_12, SEEDLING);
        // Only WEST_TWELVE patches are counted: twelve, less the planted patch 12, gives 11,
        // though patches 13 to 20 are empty too.
        assertEquals(11, manager.countEmptyPatches());
    }

    @Test
    void progressIsTheShareOfAMinuteCappedAtOne() {
        PatchRecord record = new PatchRecord(Crop.GOLOVANOVA, ObjectIds.GOLOVANOVA, grow(FarmPatch.PATCH_1, SEEDLING));
        record.setStartTime(Instant.now().minusSeconds(30));
        // Thirty seconds of a sixty-second growth is 0.5; the tolerance absorbs the time that
        // passes between the two Instant.now calls.
        assertEquals(0.5, record.getProgress(), 0.01);
        record.setStartTime(Instant.now().minusSeconds(120));
        assertEquals(1, record.getProgress());
    }

    @Test
    void objectIdsAndCropsMatch() {
        // The boundaries: 27394 is the last Golovanova id and 27395 the first Bologano id.
        assertEquals(ObjectIds.EMPTY, ObjectIds.fromId(27383));
        assertEquals(ObjectIds.GOLOVANOVA, ObjectIds.fromId(27394));
        assertEquals(ObjectIds.BOLOGANO, ObjectIds.fromId(27395));
        assertNull(ObjectIds.fromId(27417));
        assertTrue(Crop.BOLOGANO.matches(new Item(13424, "Bologano seed", 1)));
        assertFalse(Crop.BOLOGANO.matches(new Item(13423, "Golovanova seed", 1)));
        assertFalse(Crop.BOLOGANO.matches(null));
    }

    @Test
    void theGricollersCanIsRefilledOncePerRunUntilTheRefillIsSeen() {
        give(13353, "Gricoller's can", 1);
        client.setCastable(SpellBook.Lunar.HUMIDIFY);
        // Planting patch 2 and emptying it again marks a new run; the cast comes once, on that
        // tick and not on the next.
        assertFalse(tick().contains("cast HUMIDIFY"), "refilled before the plug-in started");
        grow(FarmPatch.PATCH_2, SEEDLING);
        tick();
        grow(FarmPatch.PATCH_2, EMPTY_PATCH);
        assertTrue(tick().contains("cast HUMIDIFY"), "a new run");
        assertFalse(tick().contains("cast HUMIDIFY"));

        grow(FarmPatch.PATCH_2, SEEDLING);
        tick();
        plugin.setLimit(3);
        animate(player, 832);
        // The animation brings the limit back to 1000 and counts as a seen refill, so the
        // following run casts nothing; a chat message saying refilled does the same.
        assertEquals(1000, plugin.getLimit());
        grow(FarmPatch.PATCH_2, EMPTY_PATCH);
        assertFalse(tick().contains("cast HUMIDIFY"), "the refill was seen");

        grow(FarmPatch.PATCH_2, SEEDLING);
        tick();
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "refilled"));
        grow(FarmPatch.PATCH_2, EMPTY_PATCH);
        assertFalse(tick().contains("cast HUMIDIFY"), "the refill was seen");
    }

    @Test
    void aDepositGoesOnUntilTheFruitIsBelowOneHundred() {
        client.setInInstancedRegion(false);
        give(13426, "Golovanova fruit", 201);
        // Outside the instance, 201 fruit starts a deposit; it carries on at 100 and stops only at
        // 99.
        assertEquals(List.of("item 13426 null"), tick());
        client.getInventory().set(0, new Item(13426, "Golovanova fruit", 100));
        assertEquals(List.of("item 13426 null"), tick());
        client.getInventory().set(0, new Item(13426, "Golovanova fruit", 99));
        assertFalse(tick().contains("item 13426 null"));
    }

    @Test
    void seedsAndFruitAreDepositedOnceTheRunIsOver() {
        give(13423, "Golovanova seed", 20);
        give(13426, "Golovanova fruit", 10);
        grow(FarmPatch.PATCH_2, SEEDLING);
        assertFalse(tick().contains("item 13426 null"), "the run goes on");
        grow(FarmPatch.PATCH_2, EMPTY_PATCH);
        // While patch 2 grows the run goes on; once it is empty, seeds and then fruit are
        // deposited in the same tick.
        assertEquals(List.of("item 13423 null", "item 13426 null"), tick());
    }

    @Test
    void herbBoxesAreDoneBelowThirtyPointsUntilTheNextInstance() {
        client.setInInstancedRegion(false);
        set("buyHerbBoxes", true);
        client.addWidget(new Widget(15466503));
        client.setVarbit(4893, 29);
        // With 29 in varbit 4893 the boxes count as done. Raising it to 100 buys nothing until an
        // instance has been entered and left.
        tick();
        client.setVarbit(4893, 100);
        assertFalse(tick().contains("widget 15466503 4 57 4 15466503"));
        client.setInInstancedRegion(true);
        tick();
        client.setInInstancedRegion(false);
        assertEquals(List.of("widget 15466503 4 57 4 15466503"), tick());
    }

    @Test
    void patchThirteenSouthIsApproachedFromTheNorth() {
        for (int i = 0; i < 12; i++) {
            animate(player, 2293);
        }
        assertEquals(FarmPatch.PATCH_13_SOUTH, manager.getCurrentPatch());
        client.setRunEnabled(true);
        // Twelve advances reach PATCH_13_SOUTH, whose tiles end at y 3496, so the walk goes to
        // 1830,3497, the tile north of its middle column. From one tile away no walk is sent.
        assertEquals(List.of("walk 1830,3497,0"), tick());
        player.setWorldLocation(new WorldPoint(1830, 3498, 0));
        assertFalse(tick().contains("walk 1830,3497,0"), "about to arrive");
    }

    @Test
    void tasksRunByPriorityAndABlockingTaskEndsTheTick() {
        player.setWorldLocation(new WorldPoint(1825, 3500, 0));
        client.setRunEnergy(10);
        give(13420, "Gricoller's fertiliser", 1);
        give(12625, "Stamina potion(4)", 1);
        // Far from patch 1 with energy at 10, the potion, at priority 60, is drunk before the
        // fertiliser is dropped, and the tick still ends on the walking task.
        assertEquals(List.of("item 12625 Drink", "item 13420 null"), tick());
        assertEquals("Walking towards the next patch", currentTask());

        give(5331, "Watering can", 1);
        client.setCastable(SpellBook.Lunar.HUMIDIFY);
        // Once the refill can run, it alone logs: the blocking task ends the tick.
        assertEquals(List.of("cast HUMIDIFY"), tick());
    }
}
