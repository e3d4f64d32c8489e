// Stand-in for the game's rectangle of tiles: not the client's code, only what the plug-in uses.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

public class WorldArea
{
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public WorldArea(WorldPoint southWest, int width, int height)
    {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    public boolean contains(WorldPoint p)
    {
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    /** Next to this area on one axis, not overlapping and not diagonal. */
    public boolean isInMeleeDistance(WorldArea other)
    {
        // A null area throws here, where RuneLite's WorldArea returns false.
        if (other.plane != plane)
        {
            return false;
        }
        int dx = Math.max(0, Math.max(other.x - (x + width - 1), x - (other.x + other.width - 1)));
        int dy = Math.max(0, Math.max(other.y - (y + height - 1), y - (other.y + other.height - 1)));
        return dx + dy == 1;
    }

    public boolean isInMeleeDistance(WorldPoint other)
    {
        return isInMeleeDistance(new WorldArea(other, 1, 1));
    }

    public List<WorldPoint> toWorldPointList()
    {
        List<WorldPoint> points = new ArrayList<>();
        for (int i = 0; i < width; i++)
        {
            for (int j = 0; j < height; j++)
            {
                points.add(new WorldPoint(x + i, y + j, plane));
            }
        }
        return points;
    }

    public WorldPoint getCenter()
    {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }
}
