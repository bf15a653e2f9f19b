/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    private final LivingEntity shooter;

    public Arrow(Location location, LivingEntity shooter) {
        super(location);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() {
        return shooter;
    }
}
