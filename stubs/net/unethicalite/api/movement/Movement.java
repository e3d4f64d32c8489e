// Stand-in for the bot client's movement: not the client's code, only what the plug-in calls.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
    public static int getRunEnergy()
    {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled()
    {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun()
    {
        // This flips the stub client's flag directly, whereas the bot client toggles run through
        // the minimap run orb.
        Static.getClient().setRunEnabled(!isRunEnabled());
        Static.getClient().log("run " + isRunEnabled());
    }

    /** Walking while the player has not reached the destination. */
    public static boolean isWalking()
    {
        WorldPoint destination = getDestination();
        return destination != null && !destination.equals(Static.getClient().getLocalPlayer().getWorldLocation());
    }

    public static WorldPoint getDestination()
    {
        return Static.getClient().getDestination();
    }

    public static void setDestination(WorldPoint destination)
    {
        Static.getClient().setDestination(destination);
        Static.getClient().log("walk " + destination);
    }
}
