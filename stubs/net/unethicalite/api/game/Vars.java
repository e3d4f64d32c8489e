// Stand-in for the bot client's variable reads: not the client's code, only what the plug-in calls.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
    public static int getBit(int varbit)
    {
        return Static.getClient().getVarbitValue(varbit);
    }
}
