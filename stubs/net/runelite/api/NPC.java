// Stand-in for a non-player character in the game: not the client's code, only what the plug-in uses.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
    private final int id;
    private final String name;

    public NPC(int id, String name, WorldPoint worldLocation)
    {
        super(worldLocation);
        this.id = id;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void interact(String action)
    {
        Static.getClient().log("npc " + id + " " + action);
    }
}
