/*
 * On each join of an operator or blf.version holder, fetches up to two remote text files and
 * compares the first line of each with the running plugin version. The stable check runs first,
 * and a failure there returns from the handler, so it also skips the developer check. Each fetch
 * runs inside the handler, so its wait lasts as long as the timeouts allow.
 */
package net.pririrel.blfriends;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * On join, tells operators or holders of blf.version when the published stable version is newer
 * than the running one, and, while Check-DevUpdates is true, when the published developer build is.
 */
public class updateReminder implements Listener {

    public blFriends plugin;


    public updateReminder(blFriends plugin) {
        this.plugin = plugin;
    }
    Logger log = Logger.getLogger("Minecraft");

    @EventHandler(priority = EventPriority.HIGHEST)
    public void UpdateCheck(PlayerJoinEvent event) {
        // Both gates are needed: the permission decides who is told, and Check-StableUpdates
        // decides whether the request is made at all.
        if ((event.getPlayer().isOp() || event.getPlayer().hasPermission("blf.version")) && plugin.getConfig().getBoolean("Check-StableUpdates")) {
            // Versions are compared as numbers with the dots removed
            float cversion = Integer.parseInt(plugin.getDescription().getVersion().replace(".", ""));
            try {
                URL url = new URL("http://blfriends.example/dev/blf/version.txt");
                URLConnection connection = url.openConnection();
                // A slow or silent host gives up after five seconds rather than holding the join.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // try-with-resources closes the reader, and the stream with it, even when parsing
                // throws.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    // Only the first line counts; an empty body gives null here, and the resulting
                    // exception falls through to the catch below.
                    String version = in.readLine();
                    float sversion = Integer.parseInt(version.replace(".", ""));
                    // Only a strictly greater published number triggers the message; equal numbers
                    // stay silent.
                    if (cversion < sversion) {
                        event.getPlayer().sendMessage(ChatColor.GREEN + "[blFriends] " + version + " update is available! ");
                    }
                }
            } catch (Exception e) {
                // Any failure, from network to parsing, is logged to the console and never shown
                // to the joining player.
                log.info("Error while trying to check blFriends update, if this happens frequently set Check-StableUpdates to false and report error to plugin developer");
                // Returning here also skips the developer build check for this join.
                return;
            }
        }
        // Mirrors the stable check against a separate file, with the same parsing and timeouts.
        if ((event.getPlayer().isOp() || event.getPlayer().hasPermission("blf.version")) && plugin.getConfig().getBoolean("Check-DevUpdates")) {
            float cversion = Integer.parseInt(plugin.getDescription().getVersion().replace(".", ""));
            try {
                URL url = new URL("http://updates.example/dev/dl/dversion.txt");
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String version = in.readLine();
                    float dversion = Integer.parseInt(version.replace(".", ""));
                    if (cversion < dversion) {
                        event.getPlayer().sendMessage(ChatColor.GREEN + "[blFriends] " + version + " developer build is available! ");
                    }
                }
            } catch (Exception e) {
                // A failed developer check is logged the same way; it has no later step to skip.
                log.info("Error while trying to check blFriends developer build, if this happens frequently set Check-DevUpdates to false and report error to plugin developer");
                return;
            }
        }
    }
}
