/*
 * Maps a patch object id back to its group, so other code can tell an empty patch from each crop.
 */
package bradalor.tasks;

import java.util.stream.IntStream;

/**
 * The game objects of a tithe patch. A crop's ids run through its seedling, first and second stage
 * (each dry, watered and blighted), then the grown plant and the blighted grown plant.
 */
public enum ObjectIds {
    EMPTY(27383),
    /**
     * Eleven ids: three stages of three variants each, then the two grown objects.
     */
    GOLOVANOVA(IntStream.rangeClosed(27384, 27394).toArray()),
    BOLOGANO(IntStream.rangeClosed(27395, 27405).toArray()),
    LOGAVANO(IntStream.rangeClosed(27406, 27416).toArray());

    private final int[] ids;

    ObjectIds(int... ids) {
        this.ids = ids;
    }

    // The constant that holds the id, or null.
    public static ObjectIds fromId(int id) {
        for (ObjectIds state : values()) {
            if (IntStream.of(state.ids).anyMatch(i -> i == id)) {
                return state;
            }
        }
        // Ids past every group, such as 27417, give null.
        return null;
    }
}
