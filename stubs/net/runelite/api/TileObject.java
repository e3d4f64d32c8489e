// Stand-in for an object in the game's scene: not the client's code, only what the plug-in uses.
package net.runelite.api;

import java.util.Arrays;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject
{
    private final int id;
    private final String name;
    private final String[] actions;
    private final WorldPoint worldLocation;

    /** The actions are the game's five slots, an empty slot null. */
    public TileObject(int id, String name, String[] actions, WorldPoint worldLocation)
    {
        this.id = id;
        this.name = name;
        this.actions = Arrays.copyOf(actions, 5);
        this.worldLocation = worldLocation;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public WorldPoint getWorldLocation()
    {
        return worldLocation;
    }

    /** True when one of the slots holds one of the actions. */
    public boolean hasAction(String... wanted)
    {
        return Arrays.stream(wanted).anyMatch(Arrays.asList(actions)::contains);
    }

    public void interact(String action)
    {
        Static.getClient().log("object " + id + " " + action);
    }
}
