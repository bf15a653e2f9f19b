/*
 * Grants bonus XP when a player kills a creature while standing near a friend, if DoubleXP-Enable
 * is on. It scans the players around the killer within DoubleXP-Radius. For the first player who
 * is on the killer's friends list in players.yml, and where both hold blf.dxp, killer and friend
 * each receive the dropped XP plus DoubleXP-Amount. Both are sent a message showing that total,
 * and the normal orb drop is removed.
 */
package net.pririrel.blfriends;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class doubleXP implements Listener {
       public blFriends plugin;
       public doubleXP(blFriends plugin) {
       this.plugin = plugin;
       }
       @EventHandler (priority = EventPriority.NORMAL)
       public void cancelDrops(EntityDeathEvent event)
        { //CONFIG CHECK
            if (!plugin.getConfig().getBoolean("DoubleXP-Enable"))
                  return;
        //ALL CHECKS
        if ((event.getEntity().getKiller() instanceof Player))
        if ((event.getEntity() instanceof Creature))
        {
            // The three arguments are x, y and z half-extents, so passing the same radius three
            // times gives a box around the killer, not a sphere.
            List<Entity> entities = event.getEntity().getKiller().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"),plugin.getConfig().getDouble("DoubleXP-Radius"),plugin.getConfig().getDouble("DoubleXP-Radius"));
        for (Entity ent : entities)
                if (ent instanceof Player)
                {
                    Player friend = (Player) ent;
                    // Only the killer's own list, keyed by name, is consulted; whether the nearby
                    // player lists the killer does not matter.
                    if (event.getEntity().getKiller().hasPermission("blf.dxp") && (friend.hasPermission("blf.dxp")) && (plugin.getplConfig().getStringList("Players." + event.getEntity().getKiller().getName() + ".friends").contains(friend.getName())))
                    {
            //giving XP
            int DXP = event.getDroppedExp() + plugin.getConfig().getInt("DoubleXP-Amount");
            String msgD = plugin.getConfig().getString("Msg-DoubleXP");
            String msgF = msgD.replace("<XP>", Integer.toString(DXP));
            event.getEntity().getKiller().giveExp(DXP);
            friend.giveExp(DXP);
            // The colour settings must hold ChatColor constant names, such as GREEN, because
            // valueOf resolves them by name.
            event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + msgF);
            friend.sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + msgF);
            // Zeroing the drop stops the same XP from also being picked up from orbs.
            event.setDroppedExp(0);
            // Ends the scan, so at most one friend is rewarded per kill.
            return;
            }  
                }
        }
                
    
        }
       }
