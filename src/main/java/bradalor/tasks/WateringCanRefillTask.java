/*
 * Refills watering cans before planting starts, either by casting Humidify or by using a can on
 * the nearest barrel. The refilled flag is shared by run() and two event handlers. run() clears it
 * as soon as any patch is no longer empty and sets it after casting. A chat message containing
 * strings[1], or the local player showing animation ints[5], also sets the flag and calls
 * farm.setLimit with ints[6]. While a can of id ints[2] is held and the flag is set, run() does
 * nothing.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireBradaLor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Refilling Watering Cans", blocking = true, priority = 100, register = true)
public class WateringCanRefillTask extends ContextTask {
    private final SquireBradaLor farm;

    /**
     * This reads ints after the static block has finished, so ints[0] = 1 makes the flag start
     * true.
     */
    private boolean refilled = ints[0] != 0;
    /**
     * All numeric constants, read by index; ints[0] and ints[1] double as true and false.
     */
    private static int[] ints;
    private static String[] strings;


    // static initializers
    static {
        /* #### Integers #### */
        ints = new int[8];

        ints[0] = 1;

        ints[1] = 0;

        // ints[2] and ints[3] are the two item ids passed to the Inventory calls in run().
        ints[2] = 13353;

        ints[3] = 5331;

        ints[4] = 2;

        // ints[5] = 832 is compared with the local player's animation, and ints[6] = 1000 is
        // passed to farm.setLimit.
        ints[5] = 832;

        ints[6] = 1000;

        // DES key length in bytes, read by desDecrypt.
        ints[7] = 8;


        /* #### Strings #### */
        initStrings();
    }

    // Decodes a Base64 string encrypted with DES under a key derived from the given key string
    private static String desDecrypt(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            // ints[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[4], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Decodes a Base64 string XOR-ed with the repeating characters of the key
    private static String xorDecrypt(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        char[] keys = key.toCharArray();
        int j = 0;

        for (char c : input.toCharArray()) {
            c ^= keys[j % keys.length];
            output.append(c);
            ++j;
        }
        return String.valueOf(output);
    }

    private static void initStrings() {
        // Two slots: index 0 holds the barrel name and index 1 the chat text matched in
        // onChatMessage.
        strings = new String[ints[4]];

        strings[ints[1]] = desDecrypt("", "");

        strings[ints[0]] = xorDecrypt("", "");
    }


    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (isNonZero(event.getMessage().contains(strings[ints[0]]) ? 1 : 0)) {
            refilled = ints[0] != 0;
            farm.setLimit(ints[6]);
        }
    }

    @Inject
    protected WateringCanRefillTask(SquireBradaLor farm, BradaLorManager manager) {
        super(manager);
        this.farm = farm;
    }

    @Override
    public boolean run() {
        // Once any patch is no longer empty, the flag is cleared, so a refill is attempted again
        // when every patch is empty.
        if (isLessThan(manager.countEmptyPatches(), manager.getPatchCount())) {
            refilled = ints[1] != 0;

            return ints[1] != 0;
        }

        if (isNonZero(Inventory.contains(ints[2]) ? 1 : 0) && isNonZero(refilled ? 1 : 0)) {
            return ints[1] != 0;
        }

        // The task takes no action when neither can id is in the inventory.
        if (isZero(Inventory.contains(ints[3]) ? 1 : 0)
                && isZero(Inventory.contains(ints[2]) ? 1 : 0)) {
            return ints[1] != 0;
        }

        SpellBook.Lunar spell = SpellBook.Lunar.HUMIDIFY;
        if (isNonZero(Magic.canCast(spell) ? 1 : 0)) {
            Magic.cast(spell, ints[0], ints[0] != 0);
            // The flag is set right after the cast, without waiting for the chat or animation
            // confirmation.
            refilled = ints[0] != 0;

            return ints[0] != 0;
        }

        TileObject barrel = TileObjects.getNearest(strings[ints[1]]);

        // If no barrel is found, run() returns false and leaves the flag unchanged.
        if (isNull(barrel)) {
            return ints[1] != 0;
        }

        // At the check above, one of the two ids was present; the first item matching either id is
        // used.
        Item wateringCan = Inventory.getFirst(ints[3], ints[2]);
        wateringCan.useOn(barrel);

        return ints[0] != 0;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        // Actors are compared by reference, so events for any other actor are ignored.
        if (isNotSameRef(event.getActor(), Players.getLocal()))
            return;

        if (isEqual(event.getActor().getAnimation(), ints[5])) {
            refilled = ints[0] != 0;
            farm.setLimit(ints[6]);
        }
    }

    /**
     * Each helper returns the result of one bare comparison.
     */
    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotSameRef(Object n, Object i) {
        return n != i;
    }

    private static boolean isLessThan(int n, int i) {
        return n < i;
    }

    private static boolean isNull(Object n) {
        return n == null;
    }

    private static boolean isEqual(int n, int i) {
        return n == i;
    }
}
