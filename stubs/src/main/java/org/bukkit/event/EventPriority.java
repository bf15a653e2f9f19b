/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.event;

/** Handlers are called from the first of these to the last. */
public enum EventPriority {
    LOWEST, NORMAL, HIGHEST
}
