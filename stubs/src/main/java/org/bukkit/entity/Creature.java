/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Creature extends LivingEntity {
    public Creature(Location location) {
        super(location);
    }
}
