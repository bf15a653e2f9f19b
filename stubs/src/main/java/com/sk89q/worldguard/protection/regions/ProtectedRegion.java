/* Stand-in for the region-protection plug-in, written for blFriends: only what its code calls. */
package com.sk89q.worldguard.protection.regions;

import org.bukkit.Location;

/** A cuboid of whole blocks between two corners, both inside, with an optional parent. */
public class ProtectedRegion {
    private final String id;
    private final int[] min;
    private final int[] max;
    private ProtectedRegion parent;

    public ProtectedRegion(String id, int[] corner1, int[] corner2) {
        this.id = id;
        this.min = new int[3];
        this.max = new int[3];
        for (int i = 0; i < 3; i++) {
            min[i] = Math.min(corner1[i], corner2[i]);
            max[i] = Math.max(corner1[i], corner2[i]);
        }
    }

    public String getId() {
        return id;
    }

    public ProtectedRegion getParent() {
        return parent;
    }

    public void setParent(ProtectedRegion parent) {
        this.parent = parent;
    }

    public boolean contains(Location location) {
        double[] at = { Math.floor(location.getX()), Math.floor(location.getY()), Math.floor(location.getZ()) };
        for (int i = 0; i < 3; i++) {
            if (at[i] < min[i] || at[i] > max[i]) {
                return false;
            }
        }
        return true;
    }
}
