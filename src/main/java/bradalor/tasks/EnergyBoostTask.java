/*
 * Drinks a stamina or energy potion once run energy drops below 30. It does nothing when energy is
 * higher or when no such potion is held.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking energy potion", priority = 60)
public class EnergyBoostTask extends Task {
    private static final int LOW_ENERGY = 30;
    // Stamina potion (4) to (1), then energy potion (4) to (1).
    private static final int[] POTIONS = {12625, 12627, 12629, 12631, 3008, 3010, 3012, 3014};

    @Inject
    public EnergyBoostTask() {
    }

    @Override
    public boolean run() {
        // Energy of exactly 30 does not drink; the tests drink at 10 and not at 50.
        if (Movement.getRunEnergy() >= LOW_ENERGY) {
            return false;
        }
        Item potion = Inventory.getFirst(POTIONS);
        if (potion == null) {
            return false;
        }
        potion.interact("Drink");
        return true;
    }
}
