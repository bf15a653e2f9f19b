/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private Player killer;

    public LivingEntity(Location location) {
        super(location);
    }

    /** The player who killed this entity, or null. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
