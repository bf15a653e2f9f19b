/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class CaveSpider extends Creature {
    public CaveSpider(Location location) {
        super(location);
    }
}
