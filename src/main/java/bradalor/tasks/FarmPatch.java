/*
 * Lets code test whether a tile object sits on a given patch, by holding each patch as a 3 x 3
 * WorldArea on plane 0.
 */
package bradalor.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;

/**
 * The farm's twenty 3 x 3 patches by their south-west tile. The two west columns hold six patches,
 * the two east columns four; the numbers snake up and down the columns from the south-west.
 */
public enum FarmPatch {
    PATCH_1(1813, 3490), PATCH_2(1813, 3494), PATCH_3(1813, 3498),
    PATCH_4(1813, 3502), PATCH_5(1813, 3506), PATCH_6(1813, 3510),
    PATCH_7(1818, 3510), PATCH_8(1818, 3506), PATCH_9(1818, 3502),
    PATCH_10(1818, 3498), PATCH_11(1818, 3494), PATCH_12(1818, 3490),
    PATCH_13_SOUTH(1829, 3494), PATCH_14(1829, 3498), PATCH_15(1829, 3502), PATCH_16(1829, 3506),
    PATCH_17(1834, 3506), PATCH_18(1834, 3502), PATCH_19(1834, 3498), PATCH_20(1834, 3494);

    private final WorldArea area;

    FarmPatch(int x, int y) {
        // The area runs two tiles east and north of the south-west tile: PATCH_1 covers x 1813 to
        // 1815 and y 3490 to 3492.
        this.area = new WorldArea(x, y, 3, 3, 0);
    }

    // True when the object stands on this patch.
    public boolean matches(TileObject object) {
        return area.contains(object.getWorldLocation());
    }
}
