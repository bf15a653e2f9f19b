/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.command;

import org.bukkit.Bukkit;

/** The server's console: it holds every permission, and what it is told is printed. */
public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[console] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
