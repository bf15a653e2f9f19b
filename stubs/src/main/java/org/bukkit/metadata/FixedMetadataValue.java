/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A value that a plug-in attaches to an entity; blFriends only asks whether it is there. */
public class FixedMetadataValue {
    private final Plugin owningPlugin;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
    }

    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
