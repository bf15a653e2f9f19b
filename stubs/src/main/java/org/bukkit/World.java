/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit;

/** A world of the server, known by its name; the server keeps one object a name. */
public class World {
    private final String name;

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
