// Stand-in for the bot client's scene object queries: not the client's code, only what the plug-in calls.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
    public static List<TileObject> getAll(Predicate<TileObject> filter)
    {
        return Static.getClient().getObjects().stream().filter(filter).collect(Collectors.toList());
    }

    /** The matching object closest to the local player, or null. */
    public static TileObject getNearest(Predicate<TileObject> filter)
    {
        return getAll(filter).stream()
            .min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
            .orElse(null);
    }

    public static TileObject getNearest(String... names)
    {
        return getNearest(o -> Arrays.asList(names).contains(o.getName()));
    }
}
