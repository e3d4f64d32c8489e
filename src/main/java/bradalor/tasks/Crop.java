/*
 * Ties each tithe crop to its patch object group, its seed item id and its fruit name. The
 * declaration order matters: CollectProduceTask picks the dialog option by ordinal, and
 * FarmOverlay finds a crop by comparing getState.
 */
package bradalor.tasks;

import net.runelite.api.Item;

public enum Crop {
    GOLOVANOVA(ObjectIds.GOLOVANOVA, 13423, "Golovanova fruit"),
    BOLOGANO(ObjectIds.BOLOGANO, 13424, "Bologano fruit"),
    LOGAVANO(ObjectIds.LOGAVANO, 13425, "Logavano fruit");

    public static class Produce {
        private final String name;

        Produce(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The ObjectIds group whose objects show this crop on a patch.
     */
    private final ObjectIds state;
    private final int seedId;
    private final Produce produce;

    Crop(ObjectIds state, int seedId, String fruitName) {
        this.state = state;
        this.seedId = seedId;
        this.produce = new Produce(fruitName);
    }

    public ObjectIds getState() {
        return state;
    }

    public Produce getProduce() {
        return produce;
    }

    // True when the item is this crop's seed; null matches nothing.
    public boolean matches(Item item) {
        return item != null && item.getId() == seedId;
    }
}
