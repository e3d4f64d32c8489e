// Stand-in for the game client and the game world behind it: not the client's code. It holds the
// scene, the inventory and the player's state, and logs every interaction instead of sending it to
// the game's server.
package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.events.InventoryChanged;

/**
 * RuneLite's Client is an interface that the game implements, but this class holds the world state
 * itself.
 */
public class Client
{
    private final EventBus eventBus;
    private final List<TileObject> objects = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Integer, Widget> widgets = new HashMap<>();
    private final Set<Object> castableSpells = new HashSet<>();
    private final List<String> interactions = new ArrayList<>();
    private Player localPlayer;
    private boolean inInstancedRegion;
    private int runEnergy = 100;
    private boolean runEnabled;
    private WorldPoint destination;

    public Client(EventBus eventBus)
    {
        this.eventBus = eventBus;
    }

    public Player getLocalPlayer()
    {
        return localPlayer;
    }

    public void setLocalPlayer(Player localPlayer)
    {
        this.localPlayer = localPlayer;
    }

    public boolean isInInstancedRegion()
    {
        return inInstancedRegion;
    }

    public void setInInstancedRegion(boolean inInstancedRegion)
    {
        this.inInstancedRegion = inInstancedRegion;
    }

    public List<TileObject> getObjects()
    {
        return objects;
    }

    /** Adds the object to the scene; a GameObject is announced with GameObjectSpawned. */
    public void addObject(TileObject object)
    {
        objects.add(object);
        if (object instanceof GameObject)
        {
            // Only a GameObject gets an event here, whereas RuneLite also announces wall,
            // decorative and ground objects with their own events.
            eventBus.post(new GameObjectSpawned((GameObject) object));
        }
    }

    public List<NPC> getNpcs()
    {
        return npcs;
    }

    public List<Item> getInventory()
    {
        return inventory;
    }

    /** Adds the item to the inventory and announces it with InventoryChanged. */
    public void addItem(Item item)
    {
        inventory.add(item);
        eventBus.post(new InventoryChanged(item.getId()));
    }

    public int getVarbitValue(int varbit)
    {
        return varbits.getOrDefault(varbit, 0);
    }

    public void setVarbit(int varbit, int value)
    {
        varbits.put(varbit, value);
    }

    public Widget getWidget(int id)
    {
        return widgets.get(id);
    }

    /** Opens the widget; an id with no widget is a closed interface. */
    public void addWidget(Widget widget)
    {
        widgets.put(widget.getId(), widget);
    }

    public boolean canCast(Object spell)
    {
        return castableSpells.contains(spell);
    }

    public void setCastable(Object spell)
    {
        castableSpells.add(spell);
    }

    public int getRunEnergy()
    {
        return runEnergy;
    }

    public void setRunEnergy(int runEnergy)
    {
        this.runEnergy = runEnergy;
    }

    public boolean isRunEnabled()
    {
        return runEnabled;
    }

    public void setRunEnabled(boolean runEnabled)
    {
        this.runEnabled = runEnabled;
    }

    public WorldPoint getDestination()
    {
        return destination;
    }

    public void setDestination(WorldPoint destination)
    {
        this.destination = destination;
    }

    /** Every interaction made, oldest first. */
    public List<String> getInteractions()
    {
        return interactions;
    }

    public void log(String interaction)
    {
        interactions.add(interaction);
    }
}
