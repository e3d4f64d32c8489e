// Stand-in for the game's characters: not the client's code, only what the plug-in uses.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor
{
    private WorldPoint worldLocation;
    private int animation = -1;

    protected Actor(WorldPoint worldLocation)
    {
        this.worldLocation = worldLocation;
    }

    public int getAnimation()
    {
        return animation;
    }

    public void setAnimation(int animation)
    {
        this.animation = animation;
    }

    public WorldPoint getWorldLocation()
    {
        return worldLocation;
    }

    public void setWorldLocation(WorldPoint worldLocation)
    {
        this.worldLocation = worldLocation;
    }

    public WorldArea getWorldArea()
    {
        // Always one tile here, whereas RuneLite sizes an NPC's area by its definition.
        return new WorldArea(worldLocation, 1, 1);
    }
}
