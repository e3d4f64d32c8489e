// Stand-in for the game's tile coordinate: not the client's code, only what the plug-in uses.
package net.runelite.api.coords;

import java.util.Objects;

import net.runelite.api.Client;

public class WorldPoint
{
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane)
    {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getPlane()
    {
        return plane;
    }

    public WorldPoint dx(int dx)
    {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy)
    {
        return new WorldPoint(x, y + dy, plane);
    }

    /** Tiles apart in a straight walk: the stand-in has no collision map. */
    public int distanceTo(WorldPoint other)
    {
        return other.plane != plane ? Integer.MAX_VALUE : Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceToPath(Client client, WorldPoint other)
    {
        return distanceTo(other);
    }

    public float distanceTo2DHypotenuse(WorldPoint other)
    {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y
            && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString()
    {
        // Gives x,y,plane, unlike RuneLite's WorldPoint, whose Lombok-made text names each field.
        return x + "," + y + "," + plane;
    }
}
