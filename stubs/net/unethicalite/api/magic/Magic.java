// Stand-in for the bot client's spell casting: not the client's code, only what the plug-in calls.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
    public static boolean canCast(SpellBook.Lunar spell)
    {
        return Static.getClient().canCast(spell);
    }

    public static void cast(SpellBook.Lunar spell, int identifier, boolean queued)
    {
        // This only logs, and the identifier and queued arguments are ignored, whereas the bot
        // client's cast really casts the spell.
        Static.getClient().log("cast " + spell);
    }
}
