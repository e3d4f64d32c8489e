/*
 * Plants seeds into empty patches, one action per call of run(). It first requires a seed packet
 * whose quantity covers every empty patch and at least four water charges per empty patch. When
 * configured, it also waits for full run energy at index zero. Loose seed items are handled before
 * the packet is used on the nearest empty patch. Lookup text comes from a static table decoded
 * when the class loads.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Planting Seed", blocking = true, priority = 10)
public class PlantingSeedTask extends ContextTask {
    private final SquireTitheConfig config;

    /**
     * Every numeric constant used by the class, read by index, including the indexes into strings.
     */
    private static int[] ints;
    /**
     * Lookup text decoded once at class load; read-only after that.
     */
    private static String[] strings;


    // static initializers
    static {
        /* #### Integers #### */
        ints = new int[7];

        ints[0] = 0;

        ints[1] = 4;

        ints[2] = 100;

        ints[3] = 1;

        ints[4] = 2;

        ints[5] = 3;

        // desDecrypt reads ints[6] and ints[4], so all of ints must be assigned before initStrings
        // is called below.
        ints[6] = 8;


        /* #### Strings #### */
        initStrings();
    }

    // Decodes a Base64 string encrypted with DES under a key derived from the given key string
    private static String desDecrypt(String input, String key) {
        try {
            // The key digest is cut or zero-padded to ints[6] = 8 bytes, the DES key size.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            // ints[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[4], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is only printed, and the method falls through to return null, leaving
            // that strings slot null.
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
            // Key characters repeat by index modulo key length; with a 3-character key, the fourth
            // input character uses keys[0] again.
            c ^= keys[j % keys.length];
            output.append(c);
            ++j;
        }
        return String.valueOf(output);
    }

    private static void initStrings() {
        // Three slots, filled at indexes 0, 1 and 2 by the calls below.
        strings = new String[ints[5]];

        strings[ints[0]] = desDecrypt("", "");

        strings[ints[3]] = xorDecrypt("", "");

        strings[ints[4]] = desDecrypt("", "");
    }


    @Inject
    protected PlantingSeedTask(BradaLorManager manager, SquireTitheConfig config) {
        super(manager);
        this.config = config;
    }

    @Override
    public boolean run() {
        // The packet is the first inventory item whose name ends with strings[2].
        Item seedPacket = Inventory.getFirst(item -> item.getName().endsWith(strings[ints[4]]));

        if (isNull(seedPacket)) {
            return false;
        }

        int seedPackets = seedPacket.getQuantity();
        int numPatches = manager.countEmptyPatches();

        // For example, 3 packets against 4 empty patches makes the task take no action.
        if (isLessThan(seedPackets, numPatches)) {
            return false;
        }

        int waterCharges = manager.getWaterCharges();
        // ints[1] = 4 charges per empty patch, so 5 empty patches need 20 charges, and 19 returns
        // false.
        if (isLessThan(waterCharges, ints[1] * manager.countEmptyPatches())) {
            return false;
        }

        // Waiting happens only when all three hold: current index at or below zero, run energy not
        // 100, and waitForEnergy enabled.
        if (isNotPositive(manager.getCurrentIndex()) && isNotEqual(Movement.getRunEnergy(), ints[2]) && isNonZero(config.waitForEnergy() ? 1 : 0)) {
            return false;
        }

        List<Item> seeds = Inventory.getAll(item -> item.getName().contains(strings[ints[3]]));

        // Each loose seed matched by strings[1] gets option strings[0], and the call returns
        // before planting, so planting waits for a later run.
        if (isPositive(seeds.size())) {
            for (Item seed : seeds) {
                seed.interact(strings[ints[0]]);
            }

            return ints[3] != 0;
        }

        // The filter accepts only objects whose id maps to ObjectIds.EMPTY, since ints[3] != 0 is
        // true and ints[0] != 0 is false.
        TileObject emptyPatch = manager.findNearestObject(obj -> ObjectIds.fromId(obj.getId()) == ObjectIds.EMPTY ? ints[3] != 0 : ints[0] != 0);

        if (isNull(emptyPatch)) {
            return ints[0] != 0;
        }

        seedPacket.useOn(emptyPatch);
        return ints[3] != 0;
    }

    /**
     * Each helper returns the result of one bare comparison.
     */
    private static boolean isLessThan(int n, int i) {
        return n < i;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNotEqual(int n, int i) {
        return n != i;
    }

    private static boolean isNull(Object n) {
        return n == null;
    }

    private static boolean isNotPositive(int n) {
        return n <= 0;
    }
}
