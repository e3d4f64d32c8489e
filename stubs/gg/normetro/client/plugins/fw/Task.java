// Stand-in for the bot client's task base class: not the client's code, only what the plug-in calls.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
    private int sleepTicks;

    public abstract boolean run();

    /** Asks the TaskManager to run nothing for the next ticks. */
    protected void sleep(int ticks)
    {
        sleepTicks = ticks;
    }

    int takeSleepTicks()
    {
        int ticks = sleepTicks;
        sleepTicks = 0;
        return ticks;
    }
}
