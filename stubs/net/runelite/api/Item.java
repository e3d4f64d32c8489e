// Stand-in for an item in the inventory: not the client's code, only what the plug-in uses.
package net.runelite.api;

import net.unethicalite.client.Static;

public class Item
{
    private final int id;
    private final String name;
    private final int quantity;

    public Item(int id, String name, int quantity)
    {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void interact(String action)
    {
        Static.getClient().log("item " + id + " " + action);
    }

    public void useOn(TileObject target)
    {
        Static.getClient().log("use " + id + " on " + target.getId());
    }
}
