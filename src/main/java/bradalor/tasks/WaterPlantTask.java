/*
 * Waters the nearest plant that offers a given action, provided the inventory holds something to
 * water with. run checks for the item, finds the plant, sends the interaction, and waits only when
 * the player is already adjacent. It returns true only once that interaction has been sent. The
 * static block builds the constants table before decoding the two action strings indexed through
 * it.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Watering Plant", priority = 20, blocking = true)
public class WaterPlantTask extends ContextTask {
    /**
     * Slot 0 is the action used to find the plant, and slot 1 is the action sent to it.
     */
    private static String[] strings;
    private static int[] constants;

    @Inject
    protected WaterPlantTask(BradaLorManager bradaLorManager) {
        super(bradaLorManager);
    }

    static {
        initConstants();
        initStrings();
    }

    @Override
    public boolean run() {
        // One-element id array {13353}. first is used only in the null check below.
        int[] ids = new int[constants[0]];
        ids[constants[1]] = constants[2];
        Item first = Inventory.getFirst(ids);
        // Nothing to water with: no filled can in the id range and no item with the first id
        if (isZero(Inventory.contains(item -> isGreater(item.getId(), constants[4])
                && isAtMost(item.getId(), constants[5])) ? 1 : 0) && isNull(first)) {
            // Returns false when neither source is held. The id range admits 5332 through 5340,
            // since 5331 fails the strict greater-than test.
            return constants[1] != 0;
        }
        // If no object offers the action, run returns false before any interaction.
        TileObject plant = manager.findNearestObjectWithAction(strings[constants[1]]);
        if (isNull(plant)) {
            return constants[1] != 0;
        }
        plant.interact(strings[constants[0]]);
        GameObject gameObject = (GameObject) plant;
        Player local = Players.getLocal();
        // Calls ContextTask.sleep with 2 only when the player is already adjacent. When the player
        // must walk first, run returns at once.
        if (isNonZero(gameObject.getWorldArea().isInMeleeDistance(local.getWorldArea()) ? 1 : 0)) {
            sleep(constants[3]);
        }
        return constants[0] != 0;
    }

    private static boolean isGreater(int value, int limit) {
        return value > limit;
    }

    private static boolean isAtMost(int value, int limit) {
        return value <= limit;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 13353;
        constants[3] = 2;
        constants[4] = 5331;
        constants[5] = 5340;
        constants[6] = 8;
    }

    /**
     * Base64-decodes str and decrypts it in mode 2 (Cipher.DECRYPT_MODE) with the full digest of
     * str2 as key. It prints the exception and returns null on failure.
     */
    private static String decryptWithHashedKey(String str, String str2) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // Two slots, sized by constants[3]. Slot 0 is decoded with the hashed-key routine and slot
        // 1 with DES.
        strings = new String[constants[3]];
        strings[constants[1]] = decryptWithHashedKey("", "");
        strings[constants[0]] = decryptDes("", "");
    }

    /**
     * Same Base64-then-decrypt flow with a DES cipher. Any exception is printed and returns null.
     */
    private static String decryptDes(String str, String str2) {
        try {
            // DES key is the first 8 bytes of the hashed key string
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
