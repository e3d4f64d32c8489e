// Stand-in for the game's chat message types: not the client's code, only what the plug-in uses.
package net.runelite.api;

/**
 * Only two of RuneLite's many types.
 */
public enum ChatMessageType
{
    GAMEMESSAGE,
    PUBLICCHAT
}
