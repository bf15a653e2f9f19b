/*
 * Cancels damage to a player from a friend when PVP-Block is on. Friendship is read from the
 * defender's friends list in players.yml: if A lists B, then B's hits on A are cancelled, but A's
 * hits on B are not. Melee attacks take the first branch. Arrow hits take the second branch, which
 * uses the arrow's shooter as the attacker.
 */
package net.pririrel.blfriends;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class pvpBlock implements Listener{
       public blFriends plugin;
       public pvpBlock (blFriends plugin)
       {
           this.plugin = plugin;
       }
       @EventHandler (priority=EventPriority.NORMAL)
       public void cancelPVP(EntityDamageEvent event)
       {
      
           // Handles direct melee hits on a player; any other target or cause falls to the arrow
           // branch below.
           if ((event.getEntity() instanceof Player) && (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK))
           {
           if (plugin.getConfig().getBoolean("PVP-Block"))
           {
           // Melee damage is read as a by-entity event in order to reach the damager.
           EntityDamageByEntityEvent byEntityEvent = ((EntityDamageByEntityEvent) event);
           Entity attacker = byEntityEvent.getDamager();
           Entity defender = byEntityEvent.getEntity();
           if ((event.getEntity() instanceof Creature) || (attacker instanceof Creature))
           return;
           // The defender is known to be a player at this point, so the cast holds, and its name
           // selects the list that is searched for the attacker's name.
           if ((attacker instanceof Player) && (plugin.getplConfig().getStringList("Players." + ((Player)defender).getName() + ".friends")).contains(((Player)attacker).getName()))
           {
               
               event.setCancelled(true);
               return;
           }
           
           }
           }
           else if ((event instanceof EntityDamageByEntityEvent) && ((EntityDamageByEntityEvent) event).getDamager() instanceof Arrow)
           {
               Entity shot = ((EntityDamageByEntityEvent) event).getDamager();
               if (shot instanceof Arrow)
               {
                   Arrow a = (Arrow) shot;
                   LivingEntity shooter = a.getShooter();
                   // Arrows fired by skeletons, and arrows that hit creatures, are left alone.
                   if ((event.getEntity() instanceof Creature) || (a.getShooter() instanceof Skeleton))
                   return;
                   if (plugin.getConfig().getBoolean("PVP-Block"))
           {
               if (event.getEntity() instanceof Player)
               {
                   // Same defender-list lookup as the melee branch, using the player who fired the
                   // arrow.
                   if ((shooter instanceof Player) && (plugin.getplConfig().getStringList("Players." + ((Player) event.getEntity()).getName() + ".friends")).contains(((Player)shooter).getName()))
                   {
                       event.setCancelled(true);
                       return;   
               }
               }
           }
               }
           }
               
       }
}
