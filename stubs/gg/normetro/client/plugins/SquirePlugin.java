// Stand-in for the bot client's plug-in base class: not the client's code, written from how the plug-in uses it.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.time.Instant;

import net.runelite.client.eventbus.EventBus;

/** A Guice module like a RuneLite plug-in, so that its {@code @Provides} methods are used. */
public abstract class SquirePlugin implements Module
{
    private final TaskManager manager = new TaskManager();
    private Instant started;
    private boolean paintDisabled;

    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    @Override
    public void configure(Binder binder)
    {
    }

    public TaskManager getManager()
    {
        return manager;
    }

    public Instant getStarted()
    {
        return started;
    }

    public boolean isPaintDisabled()
    {
        return paintDisabled;
    }

    public void start()
    {
        started = Instant.now();
        for (Class<?> type : tasks())
        {
            Task task = (Task) injector.getInstance(type);
            manager.add(task);
            if (type.getAnnotation(TaskDesc.class).register())
            {
                eventBus.register(task);
            }
        }
        onStart();
    }

    public void stop()
    {
        for (Task task : manager.getTasks())
        {
            eventBus.unregister(task);
        }
        manager.clear();
        onStop();
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();
}
