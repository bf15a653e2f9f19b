/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A value that a plug-in attaches to an entity. */
public class FixedMetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    public Object value() {
        return value;
    }
}
