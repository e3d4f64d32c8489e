// Stand-in for the client's config marker: not the client's code.
package net.runelite.client.config;

public interface Config
{
}
