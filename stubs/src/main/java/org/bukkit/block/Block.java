/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/** One block of a world, at whole coordinates. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
