// Stand-in for the client's config manager: not the client's code, written from how the plug-in uses it.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** Answers each {@code @ConfigItem} with the value set for it, else with its default. */
public class ConfigManager
{
    private final Map<String, String> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value)
    {
        values.put(group + "." + key, String.valueOf(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T getConfig(Class<T> type)
    {
        String group = type.getAnnotation(ConfigGroup.class).value();
        InvocationHandler handler = (proxy, method, args) ->
        {
            if (method.getDeclaringClass() == Object.class)
            {
                return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : group;
            }
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : values.get(group + "." + item.keyName());
            if (value == null)
            {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            // Only enum, int, boolean and String results are converted here, while RuneLite's
            // manager also parses types such as Color and Duration.
            Class<?> result = method.getReturnType();
            if (result.isEnum())
            {
                return Enum.valueOf((Class<Enum>) result, value);
            }
            if (result == int.class || result == Integer.class)
            {
                return Integer.parseInt(value);
            }
            if (result == boolean.class || result == Boolean.class)
            {
                return Boolean.parseBoolean(value);
            }
            return value;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
