/*
 * Draws an info panel in the bottom-left corner showing elapsed time, the current task, the
 * harvest count and an hourly rate, the manager's current index and water charges, and a status
 * line. Its label texts are decoded once, when the class loads, by three helpers that each
 * Base64-decode their input and then undo a XOR with a repeating key or a JCE cipher. render reads
 * live values each frame from the plugin, its task manager and the farm manager.
 */
package gg.normetro.bradalor.overlay;

import bradalor.tasks.BradaLorManager;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.bradalor.SquireBradaLor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class TitheInfoBox extends OverlayPanel {
    private final TaskManager taskManager;
    /**
     * Static and filled only once, by the static block, so every instance shares the same twelve
     * labels.
     */
    private static String[] strings;
    private final SquireBradaLor plugin;
    private final BradaLorManager manager;

    static {
        // Runs when the class loads, before any constructor, so render never sees an unfilled
        // array.
        loadStrings();
    }

    @Inject
    private TitheInfoBox(SquireBradaLor plugin, BradaLorManager manager) {
        this.plugin = plugin;
        // Takes the task manager once at construction, so later changes to the plugin's manager
        // are not seen by this overlay.
        this.taskManager = plugin.getManager();
        this.manager = manager;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    /**
     * Base64-decodes the text and XORs it with the repeated key.
     */
    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // The key repeats through the modulo: with a three-char key, char 4 uses key char 1.
            // The XOR is done on UTF-16 chars after UTF-8 decoding, not on raw bytes.
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    /**
     * Decrypts Base64 text with a key derived from a digest of the given key.
     */
    private static String cipherDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed decode is printed and gives null, so that label slot stays null and the
            // overlay draws a line without that text.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts Base64 text with DES, keyed by the first 8 bytes of a digest of the given key.
     */
    private static String desDecrypt(String encoded, String key) {
        try {
            // DES needs an 8-byte key, so only the first 8 bytes of the digest are kept.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The slot indices are fixed: render reads slots 0 to 11 by position, so changing the order
     * here changes which text lands on which line.
     */
    private static void loadStrings() {
        strings = new String[12];
        strings[0] = cipherDecrypt("", "");
        strings[1] = cipherDecrypt("", "");
        strings[2] = xorDecrypt("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = cipherDecrypt("", "");
        strings[5] = xorDecrypt("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = cipherDecrypt("", "");
        strings[8] = xorDecrypt("", "");
        strings[9] = cipherDecrypt("", "");
        strings[10] = desDecrypt("", "");
        strings[11] = cipherDecrypt("", "");
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing this frame and skips all the work below.
        if (plugin.isPaintDisabled()) {
            return null;
        }

        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        panelComponent.getChildren().add(
                TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(strings[0]).build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[1]).right(Time.format(duration)).build()
        );


        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[2]).right(strings[3]).build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[4]).right(taskManager.getCurrentTask()).build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[5]).right(String.valueOf(plugin.getHarvestCount())).build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[6]).right(String.valueOf(estimateHourlyRate(plugin.getHarvestCount()))).build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[7]).right(String.valueOf(manager.getCurrentIndex())).build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[8]).right(String.valueOf(manager.getWaterCharges())).build()
        );

        // Picks slot 10 when the water charges are fewer than four per empty patch, and slot 11
        // otherwise. For example, 10 charges with 3 empty patches gives 10 < 12, so slot 10 is
        // shown.
        panelComponent.getChildren().add(
                LineComponent.builder().left(strings[9]).right(
                        (manager.getWaterCharges() < (4*manager.countEmptyPatches())?strings[10]:strings[11])
                        ).build()
        );

        final int OVERLAY_WIDTH = 258;
        final int EDGE_BUFFER = 20;
        // The width is 258 plus a 20-pixel margin, 278 in all. A height of 0 leaves the height to
        // the panel's layout.
        panelComponent.setPreferredSize(new Dimension(OVERLAY_WIDTH + EDGE_BUFFER, 0));

        return super.render(graphics);
    }

    /**
     * Estimate Hourly Rate
     *
     * @param value Value to work out the hourly rate of.
     * @return Hourly Rate
     */
    public long estimateHourlyRate(int value) {
        // Measures from the plugin's start time, the same instant the elapsed-time line uses.
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        // Guards the division below when no time has passed since the start.
        if (duration.isZero()) {
            return 0L;
        }
        // Scales the count to one hour: value times 3,600,000 ms divided by the elapsed ms. For
        // example, 50 harvests after 1,800,000 ms gives 100. The result is cut to an int before it
        // is widened to the long return type.
        return (int)((double)value * Duration.ofHours(1).toMillis() / (double)duration.toMillis());
    }
}
