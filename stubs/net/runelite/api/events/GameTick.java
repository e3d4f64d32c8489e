// Stand-in for the client's event: not the client's code.
package net.runelite.api.events;

public class GameTick
{
}
