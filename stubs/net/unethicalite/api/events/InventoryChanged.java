// Stand-in for the bot client's event: not the client's code.
package net.unethicalite.api.events;

public class InventoryChanged
{
    private final int itemId;

    public InventoryChanged(int itemId)
    {
        this.itemId = itemId;
    }

    public int getItemId()
    {
        return itemId;
    }
}
