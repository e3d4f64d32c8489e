/*
 * Lists the patch orders the config can choose. ALL_TWENTY follows FarmPatch's declaration order,
 * and getPatches hands out the stored array itself, not a copy.
 */
package bradalor.tasks;

public enum PatchRotation {
    ALL_TWENTY(FarmPatch.values()),
    WEST_TWELVE(FarmPatch.PATCH_1, FarmPatch.PATCH_2, FarmPatch.PATCH_3, FarmPatch.PATCH_4,
        FarmPatch.PATCH_5, FarmPatch.PATCH_6, FarmPatch.PATCH_7, FarmPatch.PATCH_8,
        FarmPatch.PATCH_9, FarmPatch.PATCH_10, FarmPatch.PATCH_11, FarmPatch.PATCH_12);

    private final FarmPatch[] patches;

    PatchRotation(FarmPatch... patches) {
        this.patches = patches;
    }

    // The patches in the order they are farmed.
    public FarmPatch[] getPatches() {
        return patches;
    }
}
