/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** An online player. What reaches the player is printed by the server. */
public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private boolean op;
    private final Set<String> permissions = new HashSet<String>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private int totalExperience;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // Always the name in this stub, unlike Bukkit, where setDisplayName can change it.
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator holds every permission. */
    @Override
    public boolean hasPermission(String permission) {
        // In Bukkit an operator does not get permissions whose default is false.
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean teleport(Location to) {
        // No teleport event is fired and the move always succeeds in this stub, unlike Bukkit,
        // where a cancelled event makes teleport return false.
        super.teleport(to);
        Bukkit.getServer().print("[teleport] " + name + " -> " + to);
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void giveExp(int amount) {
        totalExperience += amount;
        Bukkit.getServer().print("[xp] " + name + " +" + amount + " (total " + totalExperience + ")");
    }
}
