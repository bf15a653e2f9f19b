/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.event;

public abstract class Event {
}
