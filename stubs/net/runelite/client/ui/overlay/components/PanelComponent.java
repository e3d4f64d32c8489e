// Stand-in for the client's panel: not the client's code, only what the plug-in uses.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import net.runelite.client.ui.overlay.RenderableEntity;

/** Draws its children one under another on a dark background. */
public class PanelComponent implements RenderableEntity
{
    static final int PADDING = 4;

    private final List<RenderableEntity> children = new ArrayList<>();
    private Dimension preferredSize = new Dimension(129, 0);

    public List<RenderableEntity> getChildren()
    {
        return children;
    }

    public void setPreferredSize(Dimension preferredSize)
    {
        this.preferredSize = preferredSize;
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        int lineHeight = graphics.getFontMetrics().getHeight();
        // Each child gets exactly one font line here, whatever size its render returns, unlike
        // RuneLite's panel, which stacks children by their returned heights with a gap.
        int height = children.size() * lineHeight + 2 * PADDING;
        graphics.setColor(new Color(70, 61, 50, 200));
        graphics.fillRect(0, 0, preferredSize.width, height);
        for (int i = 0; i < children.size(); i++)
        {
            Graphics2D line = (Graphics2D) graphics.create(PADDING, PADDING + i * lineHeight,
                preferredSize.width - 2 * PADDING, lineHeight);
            children.get(i).render(line);
            line.dispose();
        }
        return new Dimension(preferredSize.width, height);
    }
}
