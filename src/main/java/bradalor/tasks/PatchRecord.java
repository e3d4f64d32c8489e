/*
 * Records one patch's crop, state and game object, and measures how far the patch is through a
 * one-minute window. The location is read from the game object once, at construction. startTime
 * begins at construction and can be moved with setStartTime; getProgress measures from it.
 */
package bradalor.tasks;

import java.time.Duration;
import java.time.Instant;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;

public class PatchRecord {
    private final Crop crop;
    private final ObjectIds state;
    private final GameObject gameObject;
    private final WorldPoint location;
    private static final Duration DURATION_LIMIT = Duration.ofMinutes(1);
    /**
     * Defaults to the moment the record is constructed.
     */
    private Instant startTime = Instant.now();

    public WorldPoint getLocation() {
        return location;
    }

    public Instant getStartTime() {
        return startTime;
    }

    public ObjectIds getState() {
        return state;
    }

    public GameObject getGameObject() {
        return gameObject;
    }

    public Crop getCrop() {
        return crop;
    }

    PatchRecord(Crop crop, ObjectIds state, GameObject gameObject) {
        this.crop = crop;
        this.state = state;
        this.gameObject = gameObject;
        this.location = gameObject.getWorldLocation();
    }

    // Share of DURATION_LIMIT elapsed since startTime, capped at 1.
    public double getProgress() {
        // For example, 30 seconds elapsed gives 30000 / 60000 = 0.5, a minute or more returns 1,
        // and a startTime set in the future gives a negative value.
        var time = Duration.between(startTime, Instant.now());
        return isNegative(time.compareTo(DURATION_LIMIT)) ? (double) time.toMillis() / DURATION_LIMIT.toMillis() : 1;
    }

    public void setStartTime(Instant startTime) {
        this.startTime = startTime;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }
}
