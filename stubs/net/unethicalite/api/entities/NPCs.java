// Stand-in for the bot client's NPC queries: not the client's code, only what the plug-in calls.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public class NPCs
{
    /** The NPC of one of the names closest to the local player, or null. */
    public static NPC getNearest(String... names)
    {
        return Static.getClient().getNpcs().stream()
            .filter(n -> Arrays.asList(names).contains(n.getName()))
            .min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
            .orElse(null);
    }
}
