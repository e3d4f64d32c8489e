// Stand-in for the bot client's static access to the game: not the client's code.
package net.unethicalite.client;

import com.google.inject.Inject;

import net.runelite.api.Client;

/** The host asks Guice to inject the client here (requestStaticInjection). */
public class Static
{
    @Inject
    private static Client client;

    public static Client getClient()
    {
        return client;
    }
}
