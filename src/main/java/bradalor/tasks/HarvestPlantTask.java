/*
 * Performs one harvesting step per call to run, using the shared manager to find the nearest
 * object that offers a given action. A static initializer fills intConstants first and then uses
 * it to size and fill strings, so initInts must run before initStrings, and both run before any
 * call to run. Each strings slot is produced by one of three decoders: repeating-key XOR, DES, or
 * a cipher keyed by a message digest. run reads slots 0 and 1 as two actions to search for, and
 * slot 2 as the action it sends to the object it finds.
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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Harvesting Plant")
public class HarvestPlantTask extends ContextTask
{
    /**
     * Filled once in the static block. Slot 0 is an action whose presence makes run stop, slot 1
     * is the action that picks the target, and slot 2 is the action sent to that target.
     */
    private static String[] strings;
    /**
     * Computed once and used as array indexes, as boolean results and as the Cipher mode: [0] is
     * 0, [1] to [3] are 1 to 3, and [4] is 8.
     */
    private static int[] intConstants;

    private static void initInts()
    {
        intConstants = new int[5];
        // (0xD5 ^ 0x8A) is 0x5F and (0xE9 ^ 0xB6) is also 0x5F, so x & ~x leaves 0.
        intConstants[0] = (0xD5 ^ 0x8A) & ~(0xE9 ^ 0xB6);
        intConstants[1] = " "   .length();
        intConstants[2] = "  "  .length();
        intConstants[3] = "   " .length();
        // 0x09 ^ 0x48 is 0x41 and 0x37 ^ 0x7E is 0x49. Their XOR gives 8, the byte count that
        // Arrays.copyOf keeps for the DES key.
        intConstants[4] = 0x09 ^ 0x48 ^ (0x37 ^ 0x7E);
    }

    private static void initStrings()
    {
        // The length comes from intConstants[3], which is 3, so the three assignments below fill
        // slots 0 to 2, one each.
        strings = new String[intConstants[3]];
        strings[intConstants[0]] = xorDecode("", "");
        strings[intConstants[1]] = decryptDes("", "");
        strings[intConstants[2]] = decryptWithHashedKey("", "");
    }

    private static boolean isNotNull(final Object o1)
    {
        return o1 != null;
    }

    private static boolean isNonZero(final int i)
    {
        return i != 0;
    }

    private static boolean isNull(final Object o1)
    {
        return o1 == null;
    }

    private static boolean isLessThan(final int i, final int i1)
    {
        return i < i1;
    }

    @Inject
    protected HarvestPlantTask(final BradaLorManager manager)
    {
        super(manager);
    }

    static
    {
        // initStrings and every decoder index into intConstants, so reversing these calls would
        // throw inside class initialization.
        initInts();
        initStrings();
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
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            final byte[] encrypted = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            final byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (final Exception e)
        {
            // Any failure in lookup, decoding or decryption is printed and returned as null, so
            // the strings slot it was meant to fill holds null.
            e.printStackTrace();
            return null;
        }
    }

    // Same as decryptWithHashedKey, but with DES and the digest truncated to an 8-byte key
    private static String decryptDes(final String data, final String key)
    {
        try
        {
            final MessageDigest sha = MessageDigest.getInstance("");
            final byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            // Keeps the first 8 bytes of the digest. A longer digest is cut, and a shorter one
            // would be padded with zero bytes.
            final byte[] desKey = Arrays.copyOf(keyBytes, intConstants[4]);
            final SecretKeySpec keySpec = new SecretKeySpec(desKey, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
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

    // Base64-decodes the input and XORs each char with the repeating key
    private static String xorDecode(final String encoded, final String key)
    {
        // The Base64 bytes are read as UTF-8 text first, so the XOR below works on chars, not raw
        // bytes.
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
            // j % keyChars.length wraps the key: a 3-char key is applied at positions 0, 1, 2, 0,
            // 1 and so on.
            output.append((char) (c ^ keyChars[j % keyChars.length]));
            ++j;
            ++i;
            "".length();
            if ("  ".length() <= 0)
            {
                return null;
            }
        }
        return String.valueOf(output);
    }

    @Override
    public boolean run()
    {
        // If any nearby object already offers the slot-0 action, nothing is done and false is
        // returned, since intConstants[0] is 0.
        if (isNotNull(this.manager.findNearestObjectWithAction(strings[intConstants[0]])))
        {
            return intConstants[0] != 0;
        }
        final TileObject tithePlant = this.manager.findNearestObjectWithAction(strings[intConstants[1]]);
        if (isNull(tithePlant))
        {
            return intConstants[0] != 0;
        }
        // The interaction is sent before the distance check, so the pause below only adds a wait
        // after the click.
        tithePlant.interact(strings[intConstants[2]]);
        // Assumes the found TileObject is a GameObject; any other subtype throws
        // ClassCastException here.
        final GameObject gameObject = (GameObject) tithePlant;
        final Player player = Players.getLocal();
        // The boolean from isInMeleeDistance is turned into 1 or 0 only to pass it through
        // isNonZero.
        if (isNonZero(gameObject.getWorldArea().isInMeleeDistance(player.getWorldArea()) ? 1 : 0))
        {
            sleep(intConstants[2]);
        }
        // Returns true (intConstants[1] is 1) whenever an interaction was sent, whether or not it
        // paused.
        return intConstants[1] != 0;
    }
}
