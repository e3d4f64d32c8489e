// Example host: does the client's part for the plug-in and no more. It builds the injector with the
// stand-in client, starts the plug-in, lays a small farm scene, runs game ticks, draws the overlays
// into a PNG file and stops the plug-in.
package example;

import bradalor.tasks.FarmPatch;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.bradalor.SquireBradaLor;
import gg.normetro.bradalor.SquireTitheConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.unethicalite.client.Static;

public class ExampleMain
{
    public static final int TITHE_PATCH = 27383;
    public static final int WIDTH = 765;
    public static final int HEIGHT = 503;

    /** The client's injector: the stand-ins bound, the plug-in bound and installed as a module. */
    public static Injector createInjector(SquireBradaLor plugin)
    {
        EventBus eventBus = new EventBus();
        Client client = new Client(eventBus);
        return Guice.createInjector(binder ->
        {
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(Client.class).toInstance(client);
            binder.bind(ConfigManager.class).toInstance(new ConfigManager());
            binder.bind(OverlayManager.class).toInstance(new OverlayManager());
            binder.bind(SquireBradaLor.class).toInstance(plugin);
            binder.install(plugin);
            binder.requestStaticInjection(Static.class);
        });
    }

    /** The patch's south-west tile, found by asking the patch which tiles it covers. */
    public static WorldPoint southWest(FarmPatch patch)
    {
        for (int x = 1800; x < 1850; x++)
        {
            for (int y = 3480; y < 3520; y++)
            {
                WorldPoint tile = new WorldPoint(x, y, 0);
                if (patch.matches(new TileObject(-1, null, new String[0], tile)))
                {
                    return tile;
                }
            }
        }
        throw new IllegalArgumentException(patch.name());
    }

    public static GameObject patchObject(FarmPatch patch, int id, String name, String... actions)
    {
        return new GameObject(id, name, actions, southWest(patch), 3, 3);
    }

    /** Draws the overlays as the client would: panels at the bottom left, dynamic ones on the canvas. */
    public static BufferedImage draw(OverlayManager overlayManager)
    {
        BufferedImage canvas = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = canvas.createGraphics();
        graphics.setColor(new Color(60, 90, 40));
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        for (Overlay overlay : overlayManager.getOverlays())
        {
            if (overlay.getPosition() == OverlayPosition.DYNAMIC)
            {
                overlay.render((Graphics2D) graphics.create());
                continue;
            }
            BufferedImage layer = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
            Dimension size = overlay.render(layer.createGraphics());
            if (size != null && size.width > 0 && size.height > 0)
            {
                // Every overlay that is not DYNAMIC is put at the bottom left here, whatever its
                // OverlayPosition, unlike the RuneLite client, which places each overlay by its
                // own position.
                graphics.drawImage(layer.getSubimage(0, 0, size.width, size.height), 8, HEIGHT - 8 - size.height, null);
            }
        }
        graphics.dispose();
        return canvas;
    }

    public static void main(String[] args) throws IOException
    {
        System.setProperty("java.awt.headless", "true");
        SquireBradaLor plugin = new SquireBradaLor();
        Injector injector = createInjector(plugin);
        EventBus eventBus = injector.getInstance(EventBus.class);
        Client client = injector.getInstance(Client.class);
        SquireTitheConfig config = injector.getInstance(SquireTitheConfig.class);

        eventBus.register(plugin);
        plugin.start();

        client.setInInstancedRegion(true);
        FarmPatch[] patches = config.rotation().getPatches();
        for (FarmPatch patch : patches)
        {
            client.addObject(patchObject(patch, TITHE_PATCH, "Tithe patch", null, null, null, null, "Inspect"));
        }
        client.setLocalPlayer(new Player(southWest(patches[0]).dx(-1).dy(1)));
        for (int i = 0; i < 10; i++)
        {
            client.addItem(new Item(5340, "Watering can(8)", 1));
        }
        client.addItem(new Item(13423, "Golovanova seed", 30));

        for (int tick = 1; tick <= 30; tick++)
        {
            int logged = client.getInteractions().size();
            eventBus.post(new GameTick());
            plugin.getManager().tick();
            System.out.println("tick " + tick + ": " + plugin.getManager().getCurrentTask() + " "
                + client.getInteractions().subList(logged, client.getInteractions().size()));
        }

        File file = new File("target", "tithe-farm-overlays.png");
        file.getParentFile().mkdirs();
        ImageIO.write(draw(injector.getInstance(OverlayManager.class)), "png", file);
        System.out.println("overlays drawn to " + file.getAbsolutePath());

        plugin.stop();
        eventBus.unregister(plugin);
    }
}
