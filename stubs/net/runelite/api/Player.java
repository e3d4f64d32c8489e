// Stand-in for a player in the game: not the client's code.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
    public Player(WorldPoint worldLocation)
    {
        super(worldLocation);
    }
}
