// Stand-in for an open interface of the game: not the client's code, only what the plug-in uses.
package net.runelite.api.widgets;

import net.unethicalite.client.Static;

public class Widget
{
    private final int id;

    public Widget(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    /** A menu action on the widget, as the game's menu sends it. */
    public void interact(int identifier, int opcode, int param0, int param1)
    {
        Static.getClient().log("widget " + id + " " + identifier + " " + opcode + " " + param0 + " " + param1);
    }
}
