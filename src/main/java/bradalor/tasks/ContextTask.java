/*
 * Base for tasks that share one BradaLorManager, handed in once and kept final.
 */
package bradalor.tasks;

import gg.normetro.client.plugins.fw.Task;

public abstract class ContextTask extends Task
{
    protected final BradaLorManager manager;

    protected ContextTask(final BradaLorManager manager)
    {
        this.manager = manager;
    }
}
