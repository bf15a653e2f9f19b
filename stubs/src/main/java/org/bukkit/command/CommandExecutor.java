/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
