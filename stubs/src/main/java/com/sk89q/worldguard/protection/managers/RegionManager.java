/* Stand-in for the region-protection plug-in, written for blFriends: only what its code calls. */
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** The regions of one world, by id. */
public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    /** The regions that contain the location. */
    public ApplicableRegionSet getApplicableRegions(Location location) {
        List<ProtectedRegion> found = new ArrayList<ProtectedRegion>();
        for (ProtectedRegion region : regions.values()) {
            if (region.contains(location)) {
                found.add(region);
            }
        }
        return new ApplicableRegionSet(found);
    }
}
