// Stand-in for the client's states: not the client's code, only what the plug-in uses.
package net.runelite.api;

/**
 * Two of RuneLite's many states.
 */
public enum GameState
{
    LOGIN_SCREEN,
    LOGGED_IN
}
