// Stand-in for the client's panel title: not the client's code, only what the plug-in uses.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Builder;

import net.runelite.client.ui.overlay.RenderableEntity;

/** A centred text in its colour; a null text draws as nothing. */
@Builder
public class TitleComponent implements RenderableEntity
{
    private final String text;
    private final Color color;

    @Override
    public Dimension render(Graphics2D graphics)
    {
        // The width comes from the clip the panel sets, not from a preferred size as in RuneLite's
        // title.
        int width = graphics.getClipBounds().width;
        if (text != null)
        {
            graphics.setColor(color == null ? Color.WHITE : color);
            int x = (width - graphics.getFontMetrics().stringWidth(text)) / 2;
            graphics.drawString(text, x, graphics.getFontMetrics().getAscent());
        }
        return new Dimension(width, graphics.getFontMetrics().getHeight());
    }
}
