// Stand-in for an object in the game's scene that covers an area: not the client's code, only what the plug-in uses.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class GameObject extends TileObject
{
    /** Pixels a tile on the stand-in's top-down canvas. */
    static final int TILE_PIXELS = 16;

    private final WorldArea worldArea;

    /** The location is the object's south-west tile. */
    public GameObject(int id, String name, String[] actions, WorldPoint southWest, int width, int height)
    {
        super(id, name, actions, southWest);
        this.worldArea = new WorldArea(southWest, width, height);
    }

    public WorldArea getWorldArea()
    {
        return worldArea;
    }

    /** The object's centre on a top-down canvas of 765 x 503 pixels, the local player in its middle. */
    public Point getCanvasLocation()
    {
        // Never null here, whereas RuneLite gives null for a point it cannot place on the canvas.
        WorldPoint center = worldArea.getCenter();
        WorldPoint player = Static.getClient().getLocalPlayer().getWorldLocation();
        return new Point(382 + (center.getX() - player.getX()) * TILE_PIXELS,
            251 - (center.getY() - player.getY()) * TILE_PIXELS);
    }
}
