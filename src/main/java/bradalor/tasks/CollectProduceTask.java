/*
 * Fetches the configured crop's seeds while outside the instance. While no such seed is held, it
 * answers the seed dialog if it is open, and otherwise searches the nearest seed table. It returns
 * true only when it sent one of those interactions.
 */
package bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Collecting seeds", priority = 5, blocking = true)
public class CollectProduceTask extends Task {
    private static final int SEED_TABLE = 27430;
    // The dialog's options (group 219, child 1): the title, then one seed for each crop in Crop's order.
    private static final int DIALOG_OPTIONS = 219 << 16 | 1;
    private static final int CONTINUE_OPCODE = 30;

    private final SquireTitheConfig config;
    private final Client client;

    @Inject
    public CollectProduceTask(SquireTitheConfig config, Client client) {
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run() {
        Crop crop = this.config.fruit();
        // Inside the instance, or with any seed of the configured crop already held, the task
        // stands aside.
        if (this.client.isInInstancedRegion() || Inventory.contains(crop::matches)) {
            return false;
        }
        Widget options = this.client.getWidget(DIALOG_OPTIONS);
        if (Widgets.isVisible(options)) {
            // The option index is the crop's ordinal plus one: LOGAVANO, ordinal 2, picks option
            // 3.
            options.interact(0, CONTINUE_OPCODE, crop.ordinal() + 1, DIALOG_OPTIONS);
            return true;
        }
        TileObject table = TileObjects.getNearest((o) -> o.getId() == SEED_TABLE);
        // With no table in the scene there is nothing to do this tick.
        if (table == null) {
            return false;
        }
        table.interact("Search");
        return true;
    }
}
