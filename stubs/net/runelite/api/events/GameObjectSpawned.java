// Stand-in for the client's event: not the client's code.
package net.runelite.api.events;

import net.runelite.api.GameObject;

/**
 * Holds no tile, unlike RuneLite's event.
 */
public class GameObjectSpawned
{
    private final GameObject gameObject;

    public GameObjectSpawned(GameObject gameObject)
    {
        this.gameObject = gameObject;
    }

    public GameObject getGameObject()
    {
        return gameObject;
    }
}
