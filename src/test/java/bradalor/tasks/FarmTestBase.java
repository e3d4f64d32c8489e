/*
 * Gives every test a fresh plug-in, injector and scene. Its helpers change the scene, the
 * inventory and the config, and post animations. tick runs one tick the way the example host does:
 * a GameTick on the bus, then the manager's own tick.
 */
package bradalor.tasks;

import com.google.inject.Injector;

import example.ExampleMain;

import gg.normetro.bradalor.SquireBradaLor;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

import org.junit.jupiter.api.BeforeEach;

// The plug-in as the client joins it (the example host's injector), in a farm instance whose
// rotation patches are empty, the player beside the first one and the inventory empty.
abstract class FarmTestBase {
    static final int EMPTY_PATCH = 27383;
    static final int SEEDLING = 27384;
    /**
     * The tenth Golovanova id, which by the ObjectIds order is the grown plant.
     */
    static final int GROWN = 27393;

    SquireBradaLor plugin;
    Injector injector;
    Client client;
    EventBus eventBus;
    BradaLorManager manager;
    Player player;

    @BeforeEach
    void startPlugin() {
        plugin = new SquireBradaLor();
        injector = ExampleMain.createInjector(plugin);
        client = injector.getInstance(Client.class);
        eventBus = injector.getInstance(EventBus.class);
        manager = injector.getInstance(BradaLorManager.class);
        eventBus.register(plugin);
        plugin.start();
        // The scene starts inside the instance; tests of work done outside it turn this off.
        client.setInInstancedRegion(true);
        for (FarmPatch patch : PatchRotation.ALL_TWENTY.getPatches()) {
            client.addObject(ExampleMain.patchObject(patch, EMPTY_PATCH, "Tithe patch", null, null, null, null, "Inspect"));
        }
        // For PATCH_1, beside gives 1812,3491: one tile west of the south-west tile and one tile
        // north.
        player = new Player(beside(FarmPatch.PATCH_1));
        client.setLocalPlayer(player);
    }

    static WorldPoint beside(FarmPatch patch) {
        return ExampleMain.southWest(patch).dx(-1).dy(1);
    }

    void set(String key, Object value) {
        injector.getInstance(ConfigManager.class).setConfiguration("squiretithefarm", key, value);
    }

    // Replaces what stands on the patch.
    GameObject grow(FarmPatch patch, int id, String... actions) {
        // Every object on the 3 x 3 area is removed first, so each patch holds one object; the new
        // one is always named Golovanova plant, whatever the id.
        client.getObjects().removeIf(patch::matches);
        GameObject plant = ExampleMain.patchObject(patch, id, "Golovanova plant", actions);
        client.addObject(plant);
        return plant;
    }

    void give(int id, String name, int quantity) {
        client.addItem(new Item(id, name, quantity));
    }

    void animate(Player actor, int animation) {
        actor.setAnimation(animation);
        eventBus.post(new AnimationChanged(actor));
    }

    // One game tick; gives what it logged.
    List<String> tick() {
        int before = client.getInteractions().size();
        eventBus.post(new GameTick());
        plugin.getManager().tick();
        // subList is a live view of the interaction log, so it is copied to keep only this tick's
        // entries.
        return List.copyOf(client.getInteractions().subList(before, client.getInteractions().size()));
    }

    String currentTask() {
        return plugin.getManager().getCurrentTask();
    }
}
