/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The host: it loads plug-ins, keeps the worlds and the online players, runs commands and chat,
 * and prints what players, the console and the log are shown, colour codes written with &amp;.
 */
public class Server {
    private final File folder;
    private final Consumer<String> out;
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final List<Player> players = new ArrayList<Player>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Throwable thrown = record.getThrown();
                Bukkit.getServer().print("[log] " + record.getMessage() + (thrown == null ? "" : ": " + thrown
                        + (thrown.getStackTrace().length > 0 ? " at " + thrown.getStackTrace()[0] : "")));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void print(String line) {
        out.accept(line.replace('\u00a7', '&'));
    }

    /** Loads and enables a plug-in from its jar or classes folder. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, file, new File(folder, "plugins"));
        for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
            Object usage = command.getValue() == null ? null : command.getValue().get("usage");
            commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), usage == null ? "" : usage.toString()));
        }
        pluginManager.addPlugin(plugin);
        Logger.getLogger("Server").info("Enabling " + plugin.getName() + " " + plugin.getDescription().getVersion());
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Error while enabling " + plugin.getName(), e);
        }
        return plugin;
    }

    /** The world of that name, made the first time it is named. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    /** The online player of that name, whatever its case, or null. */
    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    /** A player comes online in the world "world", an operator or not. */
    public Player join(String name, boolean op) {
        if (getPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Player player = new Player(name, new Location(getWorld("world"), 0, 64, 0));
        player.setOp(op);
        players.add(player);
        print("[join] " + name);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Runs a command line without its slash. A player's command is first offered to the plug-ins
     * as a PlayerCommandPreprocessEvent; when the executor returns false the sender gets the usage.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        if (sender instanceof Player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, "/" + line);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                return true;
            }
        }
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try {
            if (command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                return true;
            }
            if (!command.getUsage().isEmpty()) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Command /" + line + " failed", e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while running this command");
        }
        return false;
    }

    /** A chat line goes to every online player that the handlers leave among the recipients. */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<Player>(players));
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print("[chat] cancelled");
            return;
        }
        for (Player recipient : event.getRecipients()) {
            recipient.sendMessage("<" + player.getDisplayName() + "> " + event.getMessage());
        }
    }
}
