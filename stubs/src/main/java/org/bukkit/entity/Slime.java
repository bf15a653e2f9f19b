/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends LivingEntity {
    public Slime(Location location) {
        super(location);
    }
}
