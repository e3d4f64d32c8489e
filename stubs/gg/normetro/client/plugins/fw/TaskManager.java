// Stand-in for the bot client's task runner: not the client's code, written from how the plug-in uses it.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskManager
{
    private final List<Task> tasks = new ArrayList<>();
    private String currentTask;
    private int sleepTicks;

    public void add(Task task)
    {
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
    }

    public List<Task> getTasks()
    {
        return tasks;
    }

    public void clear()
    {
        tasks.clear();
        currentTask = null;
    }

    public String getCurrentTask()
    {
        return currentTask;
    }

    /** One game tick: the tasks run from the highest priority down until a blocking one acts. */
    public void tick()
    {
        if (sleepTicks > 0)
        {
            sleepTicks--;
            return;
        }
        currentTask = null;
        for (Task task : tasks)
        {
            TaskDesc desc = desc(task);
            boolean acted;
            try
            {
                acted = task.run();
            }
            catch (RuntimeException e)
            {
                System.err.println("Task '" + desc.name() + "' failed: " + e);
                acted = false;
            }
            sleepTicks = Math.max(sleepTicks, task.takeSleepTicks());
            if (acted)
            {
                currentTask = desc.name();
                if (desc.blocking())
                {
                    return;
                }
            }
        }
    }

    private static TaskDesc desc(Task task)
    {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
