/*
 * Keeps the bot's place in the configured patch rotation and moves it on in response to game
 * events. rotationOffset is a cursor that each lookup reads one step ahead, so getCurrentPatch,
 * getCurrentIndex and findNearestObject all aim at the same patch. The @Subscribe handlers fill
 * and prune playersByPatch from actors' harvest animations and from nearby empty patch objects,
 * and advanceRotation reads that map to skip patches. reset puts the cursor back before the first
 * patch and clears the map; it is called on leaving the logged-in state and from the tick handler.
 */
package bradalor.tasks;

import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.bradalor.SquireBradaLor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class BradaLorManager {
    private static final int IDLE_ANIMATION = 2293;
    private static final int HARVEST_ANIMATION = 2291;
    private static final int RESET_ANIMATION = 830;

    /**
     * Filled once by the static block; every lookup uses index constants[2].
     */
    private static String[] itemPrefixes;
    /**
     * Filled by initConstants before any instance exists; constants[1] is one and constants[0] is
     * minus one, the values the rotation arithmetic relies on.
     */
    private static int[] constants;

    static {
        // initConstants must run first, because initItemPrefixes reads constants[1] and
        // constants[2], and decrypt reads constants[8] and constants[9].
        initConstants();
        initItemPrefixes();
    }

    private final SquireBradaLor farm;
    private final SquireTitheConfig config;

    /**
     * Starting at minus one makes the one-step-ahead lookups land on index 0, since (−1 + 1) % n =
     * 0.
     */
    private int rotationOffset = constants[0];
    /**
     * onAnimationChanged fills this with the player seen harvesting beside a patch, and onGameTick
     * removes a patch once it shows an empty object again.
     */
    private final Map<FarmPatch, Player> playersByPatch = new HashMap<>();
    /**
     * Depth counter for the recursion in advanceRotation; it is set back after each call returns.
     */
    private int skippedPatches;

    /**
     * Returns the live map, not a copy, so callers see and can change the manager's own state.
     */
    public Map<FarmPatch, Player> getPlayersByPatch() {
        return this.playersByPatch;
    }

    @Inject
    public BradaLorManager(SquireBradaLor farm, SquireTitheConfig config) {
        this.farm = farm;
        this.config = config;
    }

    public PatchRotation rotation() {
        return this.config.rotation();
    }

    public int countEmptyPatches() {
        // Counts every loaded object that matches any patch of the rotation and whose id maps to
        // ObjectIds.EMPTY, not only the objects of the current patch.
        return TileObjects.getAll((o) -> {
            if (isTrue(Stream.of(this.rotation().getPatches())
                .anyMatch((p) -> p.matches(o))) && isSame(ObjectIds.fromId(o.getId()), ObjectIds.EMPTY)) {
                return constants[1] != 0;
            }
            return constants[2] != 0;
        }).size();
    }

    public FarmPatch getCurrentPatch() {
        FarmPatch[] patches = this.rotation().getPatches();
        // Reads one step ahead of rotationOffset: with 5 patches and offset 4, this yields
        // patches[0].
        return patches[(this.rotationOffset + constants[1]) % patches.length];
    }

    public int getCurrentIndex() {
        FarmPatch[] patches = this.rotation().getPatches();
        return (this.rotationOffset + constants[1]) % patches.length;
    }

    public int getPatchCount() {
        return this.rotation().getPatches().length;
    }

    public void reset() {
        // Setting the offset to length − 1 makes the next lookup wrap to the first patch: with 5
        // patches, offset 4 gives (4 + 1) % 5 = 0.
        this.rotationOffset = this.config.rotation().getPatches().length - constants[1];
        this.playersByPatch.clear();
    }

    /**
     * Passing indexOffset 1 aims the search at the same patch that getCurrentPatch returns.
     */
    public TileObject findNearestObject(Predicate<TileObject> filter) {
        return this.findNearestPatchObject(filter, constants[1]);
    }

    public TileObject findNearestObjectWithAction(String action) {
        // Matches objects at the current patch whose id maps to the configured fruit's state and
        // that offer the given action, passed as a one-element action list.
        return this.findNearestObject((o) -> {
            if (isSame(ObjectIds.fromId(o.getId()), this.config.fruit()
                .getState())) {
                String[] actions = new String[constants[1]];
                actions[constants[2]] = action;
                if (isTrue(o.hasAction(actions))) {
                    return constants[1] != 0;
                }
            }
            return constants[2] != 0;
        });
    }

    /**
     * indexOffset is added to rotationOffset before wrapping, so 1 means the current patch and 2
     * the patch after it; a result must belong to that patch and also pass filter.
     */
    public TileObject findNearestPatchObject(Predicate<TileObject> filter, int indexOffset) {
        FarmPatch[] patches = rotation().getPatches();
        int index = (rotationOffset + indexOffset) % patches.length;
        return TileObjects.getNearest((o) -> {
            if (isTrue(patches[index].matches(o)) && isTrue(filter.test(o))) {
                return constants[1] != 0;
            }
            return constants[2] != 0;
        });
    }

    // Sums the water charges that each matching item's id offset gives, never below zero per item.
    public int getWaterCharges() {
        // If the inventory holds the item with id constants[3], this returns the farm's limit
        // instead of counting items.
        int[] ids = new int[constants[1]];
        ids[constants[2]] = constants[3];
        if (isTrue(Inventory.contains(ids))) {
            return this.farm.getLimit();
        }
        // Each item counts id − constants[7] − 1 charges, so an item with id 5340 gives 5340 −
        // 5331 − 1 = 8.
        return Inventory.getAll((i) -> i.getName()
            .startsWith(itemPrefixes[constants[2]]))
            .stream()
            .mapToInt((i) -> Math.max(constants[2], i.getId() - constants[7] - constants[1]))
            .sum();
    }

    @Subscribe
    public void onChatMessage(ChatMessage e) {
        if (isNotSame(e.getType(), ChatMessageType.GAMEMESSAGE)) {
            return;
        }
        e.getMessage();
    }

    @Subscribe
    public void onGameTick(GameTick e) {
        // In an instanced region the test is isZero(1), which is false, so the reset path is never
        // taken there.
        if (isZero(Static.getClient().isInInstancedRegion() ? constants[1] : constants[2])) {
            this.reset();
            return;
        }
        FarmPatch[] values;
        // At most one claim is dropped per tick, because the loop breaks at the first patch that
        // shows an empty object nearby.
        for (int length = (values = FarmPatch.values()).length, i = constants[2]; isLess(i, length); i++) {
            FarmPatch patch = values[i];
            if (isNull(TileObjects.getNearest((o) -> {
                if (isTrue(patch.matches(o)) && isSame(ObjectIds.EMPTY, ObjectIds.fromId(o.getId()))) {
                    return constants[1] != 0;
                }
                return constants[2] != 0;
            }))) {
                continue;
            }
            this.playersByPatch.remove(patch);
            break;
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged e) {
        final Actor actor = e.getActor();
        // Any actor, not only the local player, can claim a patch here; the first patch whose game
        // object is within melee distance of that actor's tile is mapped to it, replacing any
        // earlier claimant.
        if (isEqual(actor.getAnimation(), HARVEST_ANIMATION)) {
            FarmPatch[] values;
            for (int length = (values = FarmPatch.values()).length, i = constants[2]; isLess(i, length); i++) {
                FarmPatch patch = values[i];
                if (isNull(TileObjects.getNearest((o) -> {
                    if (isTrue(patch.matches(o)) && isTrue(o instanceof GameObject) && isTrue(((GameObject) o)
                        .getWorldArea()
                        .isInMeleeDistance(actor.getWorldLocation()))) {
                        return constants[1] != 0;
                    }
                    return constants[2] != 0;
                }))) {
                    continue;
                }
                this.playersByPatch.put(patch, (Player) actor);
                break;
            }
        }
        // Everything below reacts only to the local player.
        if (isNotSame(actor, Players.getLocal())) {
            return;
        }
        // Each time the local player plays IDLE_ANIMATION or RESET_ANIMATION, the rotation moves
        // on and the farm's limit drops by one.
        if (!isNotEqual(actor.getAnimation(), IDLE_ANIMATION) || isEqual(actor.getAnimation(), RESET_ANIMATION)) {
            this.advanceRotation();
            this.farm.setLimit(this.farm.getLimit() - constants[1]);
        }
    }

    // Skips patches that nobody has claimed and that have no empty patch object nearby.
    public void advanceRotation() {
        // The patch checked is the one after the new offset, the same one getCurrentPatch()
        // returns. Recursion ends when a patch is claimed or has an empty object nearby, or after
        // one full cycle, which leaves the offset where it started.
        this.rotationOffset = (this.rotationOffset + constants[1]) % this.rotation().getPatches().length;
        FarmPatch[] patches = this.rotation().getPatches();
        int index = (this.rotationOffset + constants[1]) % patches.length;
        FarmPatch patch = patches[index];
        if (isLess(++this.skippedPatches, patches.length) && isZero(this.playersByPatch.containsKey(patch)
            ? constants[1]
            : constants[2]) && isNull(TileObjects.getNearest((o) -> {
            if (isTrue(patches[index].matches(o)) && isSame(ObjectIds.fromId(o.getId()), ObjectIds.EMPTY)) {
                return constants[1] != 0;
            }
            return constants[2] != 0;
        }))) {
            this.advanceRotation();
        }
        // Each recursion level sets the counter back to constants[2] as it returns, so the next
        // advanceRotation call counts from the same starting value.
        this.skippedPatches = constants[2];
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged e) {
        // Any state other than LOGGED_IN, loading screens included, resets the rotation and
        // forgets all claims.
        if (isNotSame(e.getGameState(), GameState.LOGGED_IN)) {
            this.reset();
        }
    }

    /**
     * Must complete before initItemPrefixes runs and before any instance field reads constants[0].
     */
    private static void initConstants() {
        constants = new int[10];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (26 + 189 - 118 + 116 ^ 12 + 75 - 30 + 96) & (0xC8 ^ 0xA8 ^(0xB0 ^ 0x9C) ^ -" ".length());
        constants[3] = 13353;
        constants[4] = 2291;
        constants[5] = 2293;
        constants[6] = 830;
        constants[7] = 5331;
        constants[8] = 0x5E ^ 0x14 ^(0x24 ^ 0x66);
        constants[9] = "  ".length();
    }

    private static void initItemPrefixes() {
        itemPrefixes = new String[constants[1]];
        // The decrypted prefix selects which inventory items getWaterCharges counts.
        itemPrefixes[constants[2]] = decrypt("IxjeFl9pQ3tfKnbvmX9PXA==", "zzIgM");
    }

    // Decodes an obfuscated string constant.
    private static String decrypt(String encrypted, String keyText) {
        try {
            // The DES key is the MD5 digest of keyText, cut to constants[8] bytes by
            // Arrays.copyOf.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest
                .getInstance("MD5")
                .digest(keyText.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[9] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(constants[9], keySpec);
            return new String(cipher
                .doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure yields null. A null prefix would make the startsWith call in
            // getWaterCharges throw.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * These wrap plain comparisons; isSame and isNotSame compare by reference, so enum constants
     * match by identity and actors match only when they are the same object.
     */
    private static boolean isTrue(final boolean status) {
        return status;
    }

    private static boolean isSame(final Object o1, final Object o2) {
        return o1 == o2;
    }

    private static boolean isNotSame(final Object o1, final Object o2) {
        return o1 != o2;
    }

    private static boolean isZero(final int status) {
        return status == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }
}
