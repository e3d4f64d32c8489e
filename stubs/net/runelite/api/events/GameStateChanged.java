// Stand-in for the client's event: not the client's code.
package net.runelite.api.events;

import net.runelite.api.GameState;

public class GameStateChanged
{
    private final GameState gameState;

    public GameStateChanged(GameState gameState)
    {
        this.gameState = gameState;
    }

    public GameState getGameState()
    {
        return gameState;
    }
}
