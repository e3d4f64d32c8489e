// Stand-in for the client's event bus: not the client's code, written from how the plug-in uses it.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each posted event to the {@code @Subscribe} methods that take its type. */
public class EventBus
{
    private static final class Subscriber
    {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method)
        {
            this.target = target;
            this.method = method;
        }
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object target)
    {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
        {
            for (Method method : type.getDeclaredMethods())
            {
                // Methods with other than one parameter are skipped here, while RuneLite's bus
                // rejects them with an exception.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
                {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method));
                }
            }
        }
    }

    public void unregister(Object target)
    {
        subscribers.removeIf(s -> s.target == target);
    }

    public void post(Object event)
    {
        for (Subscriber s : subscribers)
        {
            // Any subtype of the parameter matches here, while RuneLite's bus delivers only to the
            // event's exact class.
            if (s.method.getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    s.method.invoke(s.target, event);
                }
                catch (IllegalAccessException | InvocationTargetException e)
                {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.err.println("Subscriber " + s.method + " failed: " + cause);
                }
            }
        }
    }
}
