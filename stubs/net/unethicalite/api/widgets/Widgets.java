// Stand-in for the bot client's widget queries: not the client's code, only what the plug-in calls.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;

public class Widgets
{
    /** The stand-in client holds only open widgets. */
    public static boolean isVisible(Widget widget)
    {
        // This is only a null check, whereas the bot client also treats a hidden widget as not
        // visible.
        return widget != null;
    }
}
