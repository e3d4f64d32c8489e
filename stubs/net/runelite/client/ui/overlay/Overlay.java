// Stand-in for the client's overlay: not the client's code, only what the plug-in uses.
package net.runelite.client.ui.overlay;

public abstract class Overlay implements RenderableEntity
{
    /**
     * RuneLite's Overlay starts at TOP_LEFT instead.
     */
    private OverlayPosition position = OverlayPosition.DYNAMIC;

    public OverlayPosition getPosition()
    {
        return position;
    }

    public void setPosition(OverlayPosition position)
    {
        this.position = position;
    }
}
