/*
 * Moves the player to a free tile beside the nearest object the manager finds, or uses certain
 * inventory items first when they are held. Each call to run makes at most one move: it stops when
 * the player is already adjacent, uses an item, or picks a free tile beside the patch and sets it
 * as the walk destination. The static block fills the shared constants table before the strings
 * table, because string decoding reads index and mode values from constants. run returns true only
 * after an item interaction or after setting a new destination.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking towards the next patch", priority = 50, blocking = true)
public class WalkToPatchTask extends ContextTask {
    private final Client client;
    /**
     * Decoded text read by run. Slots 0 and 1 are item actions, and slots 2 and 3 are lowercase
     * name fragments.
     */
    private static String[] strings;
    /**
     * Shared table of indexes, ids and sizes. Entries 0 and 1 double as the false/true return
     * values and as array slots, so reordering them changes both.
     */
    private static int[] constants;

    @Inject
    protected WalkToPatchTask(BradaLorManager bradaLorManager, Client client) {
        super(bradaLorManager);
        this.client = client;
    }

    static {
        // Order matters: initStrings sizes and indexes its array through constants, and the
        // decrypt helpers read cipher mode and key length from it.
        initConstants();
        initStrings();
    }

    @Override
    public boolean run() {
        // The predicate accepts every candidate, so this is the nearest object the manager yields.
        // Only a GameObject passes the next check, since its world area is needed.
        TileObject tileObject = manager.findNearestObject(candidate -> constants[1] != 0);
        if (isNull(tileObject)) {
            return constants[0] != 0;
        }
        if (isZero(tileObject instanceof GameObject ? 1 : 0)) {
            return constants[0] != 0;
        }
        GameObject gameObject = (GameObject) tileObject;
        Player local = Players.getLocal();
        // Already adjacent to the patch, so there is nothing to walk to and the task reports
        // false.
        if (isNonZero(gameObject.getWorldArea().isInMeleeDistance(local.getWorldArea()) ? 1 : 0)) {
            return constants[0] != 0;
        }
        // Builds the one-element id array {13420}. If such an item is held, it is used with action
        // strings[0], which ends this call.
        int[] ids = new int[constants[1]];
        ids[constants[0]] = constants[2];
        if (isNonZero(Inventory.contains(ids) ? 1 : 0)) {
            Item first = Inventory.getFirst(ids);
            first.interact(strings[constants[0]]);
            return constants[1] != 0;
        }
        // The presence check matches names containing strings[3], but the item fetched is the
        // first whose lowercased name contains strings[2].
        if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase()
                .contains(strings[constants[4]])) ? 1 : 0)) {
            Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[constants[3]]))
                    .interact(strings[constants[1]]);
            return constants[1] != 0;
        }
        // Run is switched on before any path decision. This step alone never makes run return
        // true.
        if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
        }
        if (isNonZero(Movement.isWalking() ? 1 : 0)) {
            WorldPoint worldPoint = Movement.getDestination();
            // Avoids re-pathing while the current destination is already beside the patch and
            // within one path step of the player's location.
            if (isNotNull(worldPoint)
                    && isNonZero(gameObject.getWorldArea().isInMeleeDistance(worldPoint) ? 1 : 0)
                    && isAtMost(worldPoint.distanceToPath(client, local.getWorldLocation()), constants[1])) {
                return constants[0] != 0;
            }
        }
        // Index arguments 2 and 3 select two further patch objects. Both must exist, because their
        // areas are excluded from the candidate tiles and their centers rank those tiles.
        GameObject nearestObject = (GameObject) manager.findNearestPatchObject(candidate -> constants[1] != 0, constants[3]);
        GameObject secondNearestObject = (GameObject) manager.findNearestPatchObject(candidate -> constants[1] != 0, constants[4]);
        if (isNotNull(nearestObject) && !isNull(secondNearestObject)) {
            // Candidate tiles next to the patch, skipping tiles occupied by any of the three objects
            WorldPoint target = gameObject.getWorldArea().toWorldPointList().stream().flatMap(tile -> {
                Stream<WorldPoint> stream;
                // For PATCH_13_SOUTH only the tile one step along y (dy +1) of each patch tile is
                // tried. Elsewhere the tiles one step on either side in x are tried: (3000,3000)
                // gives (2999,3000) and (3001,3000).
                if (isSame(manager.getCurrentPatch(), FarmPatch.PATCH_13_SOUTH)) {
                    stream = Stream.of(tile.dy(constants[1]));
                } else {
                    WorldPoint[] points = new WorldPoint[constants[3]];
                    points[constants[0]] = tile.dx(constants[5]);
                    points[constants[1]] = tile.dx(constants[1]);
                    stream = Stream.of(points);
                }
                return stream;
            }).filter(candidate -> isZero(gameObject.getWorldArea().contains(candidate) ? 1 : 0)
                    && isZero(nearestObject.getWorldArea().contains(candidate) ? 1 : 0)
                    && isZero(secondNearestObject.getWorldArea().contains(candidate) ? 1 : 0))
                    .filter(candidate -> gameObject.getWorldArea().isInMeleeDistance(candidate))
                    .min(Comparator.comparingDouble(o -> ((WorldPoint) o)
                    .distanceToPath(client, nearestObject.getWorldArea().getCenter()))
                    .thenComparing(o -> ((WorldPoint) o).distanceTo2DHypotenuse(secondNearestObject.getWorldArea().getCenter())))
                    .orElse(null);
            // Empty when every neighbour lies inside one of the three objects or is out of melee
            // range of the patch. Otherwise the chosen tile has the shortest path to the first
            // object's center, with ties broken by straight-line distance to the second object's
            // center.
            if (isNull(target)) {
                return constants[0] != 0;
            }
            Movement.setDestination(target);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isAtMost(int value, int limit) {
        return value <= limit;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 13420;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = -1;
        constants[6] = 4;
        constants[7] = 8;
    }

    private static void initStrings() {
        // Four slots, sized by constants[6]. A slot holds null if its decryption threw.
        strings = new String[constants[6]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[3]] = decryptWithHashedKey("", "");
        strings[constants[4]] = decryptDes("", "");
    }

    /**
     * Base64-decodes str, then decrypts it with a key made from the whole digest of str2. The mode
     * constants[3] is 2, Cipher.DECRYPT_MODE. Any exception is printed and returns null.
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

    /**
     * Same Base64-then-decrypt flow as decryptWithHashedKey, but with a DES cipher. Failures are
     * likewise printed and return null.
     */
    private static String decryptDes(String str, String str2) {
        try {
            // DES key is the first 8 bytes of the hashed key string
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes str, then XORs each char with the key char at position i mod key length. For
     * example, with a 3-char key the fifth char (i = 4) uses key char 1.
     */
    private static String decryptXor(String str, String str2) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] cArr = str2.toCharArray();
        int i = constants[0];
        for (char c : str.toCharArray()) {
            sb.append((char) (c ^ cArr[i % cArr.length]));
            i++;
        }
        return String.valueOf(sb);
    }
}
