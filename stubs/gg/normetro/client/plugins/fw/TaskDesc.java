// Stand-in for the bot client's task annotation: not the client's code, only what the plug-in uses.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
    String name();

    int priority() default 0;

    /** A blocking task that acts ends the tick. */
    boolean blocking() default false;

    /** The task is registered on the EventBus while the plug-in runs. */
    boolean register() default false;
}
