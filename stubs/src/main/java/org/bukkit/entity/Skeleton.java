/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends Creature {
    public Skeleton(Location location) {
        super(location);
    }
}
