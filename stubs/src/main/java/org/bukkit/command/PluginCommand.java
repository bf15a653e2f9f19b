/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.command;

/** A plug-in's command, handed to the executor that the plug-in sets. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
