/* Stand-in for the game server's console: the start of the stand-in server, read a line at a time. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/**
 * Starts the server with the region stand-in and one plug-in, then plays the players' part from
 * lines such as "join Bob op", "Bob: /blf list", "hit zombie Bob" (see the README). Each line
 * becomes what the host would do: an event for the plug-ins or a command for its executor.
 */
public final class Console {
    private final Server server;
    private final WorldGuardPlugin regions = new WorldGuardPlugin();
    private UpdateSite site;

    public Console(File folder, Consumer<String> out) {
        server = new Server(folder, out);
        server.getPluginManager().addPlugin(regions);
    }

    public Server getServer() {
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs/target/stubs.jar PLUGIN.jar");
            System.exit(2);
        }
        Console console = new Console(new File("."), System.out::println);
        console.server.loadPlugin(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.handle(line);
        }
        console.stop();
    }

    public void stop() {
        if (site != null) {
            site.stop();
        }
    }

    /** Acts out one line; a line it cannot read gets one line saying so. */
    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        try {
            if (w[0].endsWith(":")) {
                Player player = player(w[0].substring(0, w[0].length() - 1));
                String text = line.substring(line.indexOf(':') + 1).trim();
                if (text.startsWith("/")) {
                    server.dispatchCommand(player, text.substring(1));
                } else {
                    server.chat(player, text);
                }
                return;
            }
            switch (w[0]) {
            case "join":
                words(w, 2, 3);
                if (w.length == 3 && !w[2].equals("op")) {
                    throw new IllegalArgumentException("the third word may only be op");
                }
                server.join(w[1], w.length == 3);
                break;
            case "perm":
                words(w, 3, 3);
                player(w[1]).addPermission(w[2]);
                break;
            case "console":
                words(w, 2, Integer.MAX_VALUE);
                server.dispatchCommand(server.getConsoleSender(), line.trim().substring("console".length()).trim());
                break;
            case "move":
                words(w, 6, 6);
                Player moved = player(w[1]);
                moved.setLocation(new Location(server.getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
                server.print("[move] " + moved.getName() + " -> " + moved.getLocation());
                break;
            case "mode":
                words(w, 3, 3);
                player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
                break;
            case "hold":
                words(w, 3, 4);
                player(w[1]).getInventory().setItemInHand(new ItemStack(w[2], w.length == 4 ? Integer.parseInt(w[3]) : 1));
                break;
            case "fill":
                words(w, 2, 2);
                Player full = player(w[1]);
                for (int slot = full.getInventory().firstEmpty(); slot >= 0; slot = full.getInventory().firstEmpty()) {
                    full.getInventory().setItem(slot, new ItemStack("STONE", 64));
                }
                break;
            case "hit":
            case "shoot":
                words(w, 3, 3);
                damage(w[1], w[2], w[0].equals("shoot"));
                break;
            case "kill":
                words(w, 4, 4);
                Player killer = player(w[1]);
                Entity mob = mob(w[2], killer.getLocation());
                if (!(mob instanceof LivingEntity)) {
                    throw new IllegalArgumentException(w[2] + " cannot die");
                }
                ((LivingEntity) mob).setKiller(killer);
                EntityDeathEvent death = new EntityDeathEvent((LivingEntity) mob, Integer.parseInt(w[3]));
                server.getPluginManager().callEvent(death);
                server.print("[drop] the " + w[2] + " dropped " + death.getDroppedExp() + " XP");
                break;
            case "break":
                words(w, 3, 3);
                Player breaker = player(w[1]);
                Location under = breaker.getLocation();
                under.setY(under.getY() - 1);
                BlockBreakEvent broken = new BlockBreakEvent(under.getBlock(), breaker, Integer.parseInt(w[2]));
                server.getPluginManager().callEvent(broken);
                server.print(broken.isCancelled() ? "[break] cancelled" : "[drop] the block dropped " + broken.getExpToDrop() + " XP");
                break;
            case "region":
                words(w, 9, 10);
                RegionManager manager = regions.getRegionManager(server.getWorld(w[1]));
                ProtectedRegion region = new ProtectedRegion(w[2], ints(w, 3), ints(w, 6));
                if (w.length == 10) {
                    if (manager.getRegion(w[9]) == null) {
                        throw new IllegalArgumentException("no region " + w[9] + " in " + w[1]);
                    }
                    region.setParent(manager.getRegion(w[9]));
                }
                manager.addRegion(region);
                server.print("[region] " + w[2] + " added to " + w[1]);
                break;
            case "updates":
                words(w, 2, 3);
                stop();
                String developer = w.length == 3 ? w[2] : w[1];
                site = new UpdateSite(w[1], developer);
                server.print("[updates] stable " + w[1] + ", developer " + developer + ", served on port " + site.port());
                break;
            default:
                throw new IllegalArgumentException("unknown line");
            }
        } catch (IOException | RuntimeException e) {
            server.print("[?] cannot read \"" + line.trim() + "\": " + e.getMessage());
        }
    }

    private static void words(String[] w, int least, int most) {
        if (w.length < least || w.length > most) {
            throw new IllegalArgumentException("wrong number of words");
        }
    }

    private static int[] ints(String[] w, int from) {
        return new int[] { Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]) };
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Entity mob(String type, Location at) {
        switch (type.toLowerCase()) {
        case "zombie":
            return new Creature(at);
        case "slime":
            return new Slime(at);
        case "skeleton":
            return new Skeleton(at);
        case "cave_spider":
        case "cavespider":
            return new CaveSpider(at);
        default:
            throw new IllegalArgumentException("no player or mob called " + type);
        }
    }

    /**
     * Melee or arrow damage; a name that is not an online player is a mob beside the other.
     * Arrows come from players and skeletons, as in the game.
     */
    private void damage(String attackerName, String victimName, boolean arrow) {
        Player attackingPlayer = server.getPlayer(attackerName);
        Player hitPlayer = server.getPlayer(victimName);
        if (attackingPlayer == null && hitPlayer == null) {
            throw new IllegalArgumentException("one side must be an online player");
        }
        Location at = hitPlayer != null ? hitPlayer.getLocation() : attackingPlayer.getLocation();
        Entity attacker = attackingPlayer != null ? attackingPlayer : mob(attackerName, at);
        Entity victim = hitPlayer != null ? hitPlayer : mob(victimName, at);
        if (arrow && !(attacker instanceof Player || attacker instanceof Skeleton)) {
            throw new IllegalArgumentException(attackerName + " cannot shoot: players and skeletons shoot arrows");
        }
        EntityDamageByEntityEvent event = arrow
                ? new EntityDamageByEntityEvent(new Arrow(at, (LivingEntity) attacker), victim, DamageCause.PROJECTILE)
                : new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK);
        server.getPluginManager().callEvent(event);
        server.print("[damage] " + attackerName + " -> " + victimName + (event.isCancelled() ? ": cancelled" : ": went through"));
    }
}
