/*
 * Declares the plug-in's settings in the RuneLite config group squiretithefarm. Each method's
 * default is what the plug-in reads until a value is stored under its keyName, which is how the
 * tests change settings through ConfigManager.
 */
package gg.normetro.bradalor;

import bradalor.tasks.Crop;
import bradalor.tasks.PatchRotation;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiretithefarm")
public interface SquireTitheConfig extends Config {
    @ConfigItem(keyName = "rotation", name = "Patch rotation", description = "The patches farmed, in their order", position = 0)
    default PatchRotation rotation() {
        return PatchRotation.ALL_TWENTY;
    }

    /**
     * Named fruit, but it picks the Crop whose seeds CollectProduceTask fetches and matches.
     */
    @ConfigItem(keyName = "fruit", name = "Crop", description = "The crop planted", position = 1)
    default Crop fruit() {
        return Crop.GOLOVANOVA;
    }

    @ConfigItem(keyName = "waitForEnergy", name = "Wait for energy", description = "Start a run only with full run energy", position = 2)
    default boolean waitForEnergy() {
        return false;
    }

    @ConfigItem(keyName = "depositFruitAt", name = "Deposit fruit at", description = "Deposit once more fruit than this is held (above 100)", position = 3)
    default int depositFruitAt() {
        return 200;
    }

    @ConfigItem(keyName = "buyHerbBoxes", name = "Buy herb boxes", description = "Spend the farm's points on herb boxes and open them", position = 4)
    default boolean buyHerbBoxes() {
        return false;
    }
}
