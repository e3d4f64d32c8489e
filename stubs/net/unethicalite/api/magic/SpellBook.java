// Stand-in for the bot client's spell books: not the client's code, only what the plug-in uses.
package net.unethicalite.api.magic;

public class SpellBook
{
    public enum Lunar
    {
        HUMIDIFY
    }
}
