/*
 * Acts only inside an instanced region and takes one action per call: use certain inventory items,
 * use a nearby object named by a strings slot, or use the exit object. A static block fills
 * intConstants first, then strings from it, then BIT_LIMIT, so those three steps must keep that
 * order. run and leaveInstance both return false when they send nothing and true after sending an
 * interaction. Strings come from two decoders: repeating-key XOR and a cipher keyed by a message
 * digest.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Leaving Tithe Instance",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class LeaveTitheInstanceTask extends Task
{
    private final SquireTitheConfig config;
    private static String[] strings;
    private final Client client;
    private static final int BIT_LIMIT;
    private static int[] intConstants;

    private static void initInts()
    {
        // [0] is 0, and [3] to [10] are 1 to 8, built from string lengths and XOR pairs such as
        // 0x45 ^ 0x41 = 4. [1] and [2] are the argument to Vars.getBit and the bound it is
        // compared with.
        intConstants = new int[11];
        intConstants[0] = (0x96 ^ 0xA1) & ~(0x57 ^ 0x60);
        intConstants[1] = ~0x4802 & 0x5B1F;
        intConstants[2] = ~0x2479 & 0x27FD;
        intConstants[3] = " "   .length();
        intConstants[4] = "  "  .length();
        intConstants[5] = "   " .length();
        intConstants[6] = 0x45 ^ 0x41;
        intConstants[7] = 0x99 ^ 0x9C;
        intConstants[8] = 0x9C ^ 0x9A;
        // 0x68 ^ 0x01 is 0x69 and 0x67 ^ 0x09 is 0x6E. Their XOR is 7, the index of the last
        // strings slot.
        intConstants[9] = 0x68 ^ 0x01 ^ (0x67 ^ 0x09);
        intConstants[10] = 0x52 ^ 0x5A;
    }

    private static boolean isLessThan(final int i, final int i1)
    {
        return i < i1;
    }

    private static boolean isPositive(final int i)
    {
        return i > 0;
    }

    private static void initStrings()
    {
        // The length comes from intConstants[10], which is 8, and the eight assignments below fill
        // slots 0 to 7, one each.
        strings = new String[intConstants[10]];
        strings[intConstants[0]] = xorDecode("", "");
        strings[intConstants[3]] = decryptWithHashedKey("", "");
        strings[intConstants[4]] = xorDecode("", "");
        strings[intConstants[5]] = xorDecode("", "");
        strings[intConstants[6]] = xorDecode("", "");
        strings[intConstants[7]] = xorDecode("", "");
        strings[intConstants[8]] = decryptWithHashedKey("", "");
        strings[intConstants[9]] = xorDecode("", "");
    }

    private static boolean isNull(final Object o)
    {
        return o == null;
    }

    private static boolean isNonZero(final int i)
    {
        return i != 0;
    }

    private static boolean isZero(final int i)
    {
        return i == 0;
    }

    @Inject
    public LeaveTitheInstanceTask(final SquireTitheConfig config, final Client client)
    {
        this.config = config;
        this.client = client;
    }

    // Base64-decodes the data and decrypts it with a key derived from the digest of the key string
    private static String decryptWithHashedKey(final String data, final String key)
    {
        try
        {
            final MessageDigest sha = MessageDigest.getInstance("");
            final byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            // intConstants[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[4], keySpec);
            final byte[] encrypted = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            final byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public boolean run()
    {
        // Outside an instanced region nothing is done and false is returned.
        if (isZero(this.client.isInInstancedRegion() ? 1 : 0))
        {
            return intConstants[0] != 0;
        }
        // sack is the first item whose name ends with slot 7. It is only read by the fruit check
        // below.
        final Item sack = Inventory.getFirst(item -> item.getName().endsWith(strings[intConstants[9]]));
        // Because && short-circuits, the fruit match is tested only while the bit value is below
        // the limit. The task gives up only when both the bit is low and the fruit does not match
        // sack; a bit value at or above the limit skips straight past this check.
        if (isLessThan(Vars.getBit(intConstants[1]), intConstants[2]) && isZero(this.config.fruit().matches(sack) ? 1 : 0))
        {
            return intConstants[0] != 0;
        }
        // Names are lowercased before matching slot 6, while the other name filters in this method
        // compare case-sensitively.
        if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(strings[intConstants[8]])) ? 1 : 0))
        {
            // Every item whose name contains slot 5 is used with the slot-0 action within this one
            // call, and then true is returned.
            final List<Item> candy = Inventory.getAll(item -> item.getName().contains(strings[intConstants[7]]));
            if (isPositive(candy.size()))
            {
                final Iterator<Item> iterator = candy.iterator();
                while (isNonZero(iterator.hasNext() ? 1 : 0))
                {
                    iterator.next().interact(strings[intConstants[0]]);
                    "".length();
                    if (((3 + 41 - -65 + 63 ^ 15 + 8 - -67 + 70) & (130 + 141 - 178 + 86 ^ 47 + 1 - 9 + 92 ^ -" ".length())) >= 0)
                    {
                        continue;
                    }
                    return ((0xF7 ^ 0xAB ^ (0xB1 ^ 0x82)) & (169 + 90 - 259 + 210 ^ 117 + 126 - 173 + 84 ^ -" ".length())) != 0;
                }
                return intConstants[3] != 0;
            }
            // With no such items, the nearest object named by slot 1 is used with the slot-2
            // action. If no such object is found, false is returned.
            final TileObject chest = TileObjects.getNearest(strings[intConstants[3]]);
            if (isNull(chest))
            {
                return intConstants[0] != 0;
            }
            chest.interact(strings[intConstants[4]]);
            return intConstants[3] != 0;
        }
        // Only when no item name contains slot 6 does the task go on to leave.
        return leaveInstance();
    }

    private boolean leaveInstance()
    {
        // Finds the exit by slot 3 and uses it with the slot-4 action.
        final TileObject exit = TileObjects.getNearest(strings[intConstants[5]]);
        if (isNull(exit))
        {
            return intConstants[0] != 0;
        }
        exit.interact(strings[intConstants[6]]);
        return intConstants[3] != 0;
    }

    // Base64-decodes the input and XORs each char with the repeating key
    private static String xorDecode(final String encoded, final String key)
    {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder output = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int j = intConstants[0];
        final char[] array = decoded.toCharArray();
        final int length = array.length;
        int i = intConstants[0];
        while (isLessThan(i, length))
        {
            final char c = array[i];
            // j % keyChars.length wraps the key, so a 2-char key is applied at positions 0, 1, 0,
            // 1 and so on.
            output.append((char) (c ^ keyChars[j % keyChars.length]));
            ++j;
            ++i;
            "".length();
            if ("   ".length() < "   ".length())
            {
                return null;
            }
        }
        return String.valueOf(output);
    }

    static
    {
        initInts();
        initStrings();
        // Copies intConstants[2], so this line must run after initInts.
        BIT_LIMIT = intConstants[2];
    }
}
