/* Stand-in for the region-protection plug-in, written for blFriends: only what its code calls. */
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

/** The region plug-in, known to the server as WorldGuard: one region manager a world. */
public class WorldGuardPlugin implements Plugin {
    private final Map<World, RegionManager> managers = new HashMap<World, RegionManager>();

    @Override
    public String getName() {
        return "WorldGuard";
    }

    public RegionManager getRegionManager(World world) {
        return managers.computeIfAbsent(world, w -> new RegionManager());
    }
}
