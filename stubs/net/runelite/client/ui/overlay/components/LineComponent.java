// Stand-in for the client's line of a panel: not the client's code, only what the plug-in uses.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Builder;

import net.runelite.client.ui.overlay.RenderableEntity;

/** A left text and a right-aligned text; a null text draws as nothing. */
@Builder
public class LineComponent implements RenderableEntity
{
    private final String left;
    private final String right;

    @Override
    public Dimension render(Graphics2D graphics)
    {
        int width = graphics.getClipBounds().width;
        int baseline = graphics.getFontMetrics().getAscent();
        // Always plain white here, while RuneLite's line has left and right colours and shadowed
        // text.
        graphics.setColor(Color.WHITE);
        if (left != null)
        {
            graphics.drawString(left, 0, baseline);
        }
        if (right != null)
        {
            graphics.drawString(right, width - graphics.getFontMetrics().stringWidth(right), baseline);
        }
        return new Dimension(width, graphics.getFontMetrics().getHeight());
    }
}
