/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.command;

/** A command as plugin.yml declares it: its name and the usage shown when it fails. */
public class Command {
    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
