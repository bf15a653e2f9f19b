/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isOp();

    String getName();
}
