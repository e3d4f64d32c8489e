/*
 * Runs a Tithe Farm plugin on the Squire framework: onStart registers the farm manager and farm
 * overlay with the event bus, adds both overlays, resets the counters and calls the manager's
 * reset, and onStop undoes the registrations and overlay additions. Inventory events raise a
 * harvest counter that the info box reads. The task classes handed to the framework set which
 * farming steps the plugin runs, and a Guice provider supplies the plugin's config.
 */
package gg.normetro.bradalor;

import bradalor.tasks.BradaLorManager;
import bradalor.tasks.FarmOverlay;
import bradalor.tasks.BuyHerbBoxesTask;
import bradalor.tasks.ClearBlightTask;
import bradalor.tasks.DepositFruitTask;
import bradalor.tasks.EnergyBoostTask;
import bradalor.tasks.CollectProduceTask;
import bradalor.tasks.HarvestPlantTask;
import bradalor.tasks.LeaveTitheInstanceTask;
import bradalor.tasks.PlantingSeedTask;
import bradalor.tasks.WateringCanRefillTask;
import bradalor.tasks.WalkToPatchTask;
import bradalor.tasks.WaterPlantTask;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.bradalor.overlay.TitheInfoBox;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;

@PluginDescriptor(
    name = "Squire Tithe Farm",
    description = "Automatically harvests and collects from Tithe Farm",
    enabledByDefault = false
)
public class SquireBradaLor extends SquirePlugin {
    /**
     * Counts inventory events for any of the three watched item ids. onStart sets it back to zero,
     * and the info box reads it for its count and hourly rate.
     */
    @Setter
    @Getter
    public int harvestCount;

    @Inject
    private TitheInfoBox titheInfoBox;

    @Inject
    private EventBus eventBus;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private FarmOverlay farmOverlay;

    @Inject
    private BradaLorManager farmController;

    /**
     * The limit value. Nothing in this file reads it, but onStart sets it back to 1000 on each
     * start, so a value set with the setter lasts only until the next start.
     */
    @Setter
    @Getter
    private int limit = 1000;

    /**
     * Event-bus registration and overlay additions here are matched one for one by the calls in
     * onStop, so the two methods should change together.
     */
    @Override
    protected void onStart() {
        eventBus.register(farmController);
        eventBus.register(farmOverlay);
        overlayManager.add(titheInfoBox);
        overlayManager.add(farmOverlay);
        harvestCount = 0;
        limit = 1000;
        // Clears the manager's state after both counters are reset, so each start begins from
        // fresh values.
        farmController.reset();
    }

    @Override
    protected void onStop() {
        eventBus.unregister(farmController);
        eventBus.unregister(farmOverlay);
        overlayManager.remove(titheInfoBox);
        overlayManager.remove(farmOverlay);
    }

    /**
     * Raises the count once per matching event, whatever quantity the event carries; any other
     * item id is ignored.
     */
    @Subscribe
    public void onInventoryChanged(InventoryChanged change) {
        // Check if the item added corresponds to any harvested stage of crops
        if (change.getItemId() == 13426 ||
                change.getItemId() == 13427 ||
                change.getItemId() == 13428) {
            harvestCount++;
        }
    }

    @Override
    protected Class<?>[] tasks() {
        // The framework gets task classes rather than instances, so each task has to be a class it
        // can build itself.
        return new Class[]{
                PlantingSeedTask.class,
                WaterPlantTask.class,
                HarvestPlantTask.class,
                WalkToPatchTask.class,
                WateringCanRefillTask.class,
                DepositFruitTask.class,
                CollectProduceTask.class,
                EnergyBoostTask.class,
                ClearBlightTask.class,
                BuyHerbBoxesTask.class,
                LeaveTitheInstanceTask.class
        };
    }

    /**
     * Guice calls this to supply SquireTitheConfig wherever it is injected, and ConfigManager
     * builds the config object.
     */
    @Provides
    SquireTitheConfig provideConfig(ConfigManager manager) {
        return manager.getConfig(SquireTitheConfig.class);
    }
}
