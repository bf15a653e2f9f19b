/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Entity {
    private Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<String, FixedMetadataValue>();

    public Entity(Location location) {
        this.location = location.copy();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** A copy: changing it moves nobody. */
    public Location getLocation() {
        return location.copy();
    }

    public void setLocation(Location location) {
        this.location = location.copy();
    }

    public boolean teleport(Location to) {
        setLocation(to);
        return true;
    }

    /** The online players in the box that reaches x, y and z from this entity each way. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<Entity>();
        for (Player other : Bukkit.getServer().getOnlinePlayers()) {
            Location at = ((Entity) other).location;
            if (other != this && at.getWorld() == getWorld() && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                near.add(other);
            }
        }
        return near;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void removeMetadata(String key, Plugin owner) {
        FixedMetadataValue value = metadata.get(key);
        if (value != null && value.getOwningPlugin() == owner) {
            metadata.remove(key);
        }
    }
}
