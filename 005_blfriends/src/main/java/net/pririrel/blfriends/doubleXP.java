/*
 * Pays extra experience to friends who stand near each other, both for mob kills and for mined
 * blocks. Both handlers go through the shared plugin reference. They read the main config for
 * toggles, radius and bonus, the player config for friend lists, and the message config for text
 * and colours. A nearby player counts only when the acting player's friend list names them and
 * both hold blf.dxp. Each handler then pays the bonus with giveExp and zeroes the event's own
 * experience, so the base amount is not paid twice.
 */
package net.pririrel.blfriends;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

@SuppressWarnings("unused")
public class doubleXP implements Listener {

    public blFriends plugin;


    public doubleXP(blFriends plugin) {
        this.plugin = plugin;
    }
    Logger log = Logger.getLogger("Minecraft");

    @EventHandler(priority = EventPriority.NORMAL)
    public void MobBonusXP(EntityDeathEvent event) {
        if (event.getEntity().getKiller() instanceof Player && event.getEntity().getKiller() != null) {
            List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
            // World names are lowercased before the lookup, so a "<world>:dxp" entry must be
            // written in lowercase to turn mob bonuses off in that world.
            if (WorldFeatures.contains(event.getEntity().getKiller().getWorld().getName().toLowerCase() + ":dxp")) {
                return;
            }
            if (plugin.getConfig().getBoolean("DoubleXP-Enable") && event.getEntity().getKiller() instanceof Player && (event.getEntity() instanceof Creature || event.getEntity() instanceof Slime)) {
                // getNearbyEntities takes half-sizes of a box on each axis, so DoubleXP-Radius
                // gives a cube around the killer rather than a sphere.
                for (Entity ent : event.getEntity().getKiller().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"))) {
                    if (ent instanceof Player) {
                        Player pl = event.getEntity().getKiller();
                        Player friend = (Player) ent;
                        // The lookup goes one way: the killer's list must contain the friend's
                        // name, whatever the friend's own list says.
                        if (pl.hasPermission("blf.dxp") && friend.hasPermission("blf.dxp") && plugin.getplConfig().getStringList("Players." + pl.getName() + ".friends").contains(friend.getName())) {
                            if (plugin.getConfig().getBoolean("Block-Creative-DoubleXP") && (pl.getGameMode() == GameMode.CREATIVE || friend.getGameMode() == GameMode.CREATIVE)) {
                                if (plugin.getConfig().getBoolean("Blocked-Creative-DXP-SendMessage")) {
                                    pl.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix")) + plugin.getmsgConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message")) + plugin.getmsgConfig().getString("Error-Creative-DXP"));
                                }
                                // In the blocked creative case the kill drops no experience at
                                // all, not even the normal amount.
                                event.setDroppedExp(0);
                                return;
                            }
                            // The bonus is the normal drop plus DoubleXP-Amount, paid in full to
                            // each of the two players; a drop of 5 with an amount of 3 gives both
                            // players 8.
                            int DXP = event.getDroppedExp() + plugin.getConfig().getInt("DoubleXP-Amount");
                            String DXPreplace = plugin.getmsgConfig().getString("Msg-DoubleXP");
                            String msgDXP = DXPreplace.replace("<XP>", Integer.toString((DXP)));
                            pl.giveExp(DXP);
                            friend.giveExp(DXP);
                            pl.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix")) + plugin.getmsgConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message")) + msgDXP);
                            friend.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix")) + plugin.getmsgConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message")) + msgDXP);
                            // The orbs are cancelled because the killer already got the base
                            // amount inside DXP, and returning here means only the first matching
                            // friend found is rewarded.
                            event.setDroppedExp(0);
                            return;
                        }
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void BlockBonusXP(BlockBreakEvent event) {
        // Computed before any check; a block dropping 3 with an amount of 2 gives 5 to the breaker
        // and 5 to each qualifying friend.
        int DXP = event.getExpToDrop() + plugin.getConfig().getInt("DoubleXP-Amount");
        if (event.getExpToDrop() >= 1 && !event.isCancelled() && plugin.getConfig().getBoolean("DoubleXP-Enable") && plugin.getConfig().getBoolean("BlockBonusXP-Enable")) {
            List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
            if (WorldFeatures.contains(event.getPlayer().getWorld().getName().toLowerCase() + ":bxp")) {
                return;
            }
            for (Entity ent : event.getPlayer().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"))) {
                // Friends need strictly more than 1 experience, so a block dropping exactly 1
                // still pays the breaker below but no friend.
                if (ent instanceof Player && event.getExpToDrop() > 1) {
                    Player pl = event.getPlayer();
                    Player friend = (Player) ent;
                    // Unlike the mob handler, this loop never stops early, so every friend in
                    // range is paid and messaged.
                    if (pl.hasPermission("blf.dxp") && friend.hasPermission("blf.dxp") && plugin.getplConfig().getStringList("Players." + pl.getName() + ".friends").contains(friend.getName())) {
                        String DXPreplace = plugin.getmsgConfig().getString("Msg-DoubleXP");
                        String msgDXP = DXPreplace.replace("<XP>", Integer.toString((DXP)));
                        friend.giveExp(DXP);
                        friend.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix")) + plugin.getmsgConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message")) + msgDXP);
                    }
                }
            }
            // The breaker is paid whether or not a friend was nearby and gets no message; zeroing
            // the drop afterwards stops the base orbs from being collected on top.
            event.getPlayer().giveExp(DXP);
            event.setExpToDrop(0);

        }
    }
}
