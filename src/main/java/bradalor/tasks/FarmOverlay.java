/*
 * Keeps one PatchRecord per patch tile, fed by object spawn events. On each frame it paints a pie
 * for every record whose object is on screen.
 */
package bradalor.tasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;

// Draws the growth of each tithe plant on the farm as a pie at its place.
public class FarmOverlay extends Overlay {
    private static final int PIE_SIZE = 16;

    private final Map<WorldPoint, PatchRecord> records = new HashMap<>();

    public FarmOverlay() {
        setPosition(OverlayPosition.DYNAMIC);
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        GameObject object = event.getGameObject();
        // fromId gives null for objects that are not tithe patch objects; null is neither EMPTY
        // nor any crop's state, so such spawns leave the map untouched.
        ObjectIds state = ObjectIds.fromId(object.getId());
        if (state == ObjectIds.EMPTY) {
            // A record leaves the map only when an empty patch object spawns on its tile.
            records.remove(object.getWorldLocation());
            return;
        }
        for (Crop crop : Crop.values()) {
            if (crop.getState() == state) {
                records.put(object.getWorldLocation(), new PatchRecord(crop, state, object));
            }
        }
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        for (PatchRecord record : records.values()) {
            Point point = record.getGameObject().getCanvasLocation();
            if (point == null) {
                continue;
            }
            // Centres the 16-pixel pie on the object's canvas point.
            int x = point.getX() - PIE_SIZE / 2;
            int y = point.getY() - PIE_SIZE / 2;
            graphics.setColor(Color.BLACK);
            graphics.drawOval(x, y, PIE_SIZE, PIE_SIZE);
            graphics.setColor(Color.GREEN);
            // The arc starts at twelve o'clock and sweeps clockwise because the extent is
            // negative; progress 0.5 fills 180 degrees.
            graphics.fillArc(x, y, PIE_SIZE, PIE_SIZE, 90, -(int) (360 * record.getProgress()));
        }
        return null;
    }
}
