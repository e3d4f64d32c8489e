// Stand-in for the client's overlay positions: not the client's code, only what the plug-in uses.
package net.runelite.client.ui.overlay;

/**
 * Two of RuneLite's positions.
 */
public enum OverlayPosition
{
    /** Drawn in canvas coordinates. */
    DYNAMIC,
    BOTTOM_LEFT
}
