/*
 * Both damage handlers use the same test: the damaged player's own friend list, read from the
 * player config under Players.<name>.friends, must name the player who dealt the hit. They read
 * the toggle and the blocked-world list on every event rather than caching them.
 */
package net.pririrel.blfriends;

import java.util.List;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.CaveSpider;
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

/**
 * Listener that cancels melee and arrow damage between friends. It acts while PVP-Block is true, in
 * every world not listed with a "<world>:pvp" entry in World-Blocked-Features.
 */
public class pvpBlock implements Listener {

    public blFriends plugin;

    public pvpBlock(blFriends plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void blockMelee(EntityDamageEvent event) {
        List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
        if (event.getEntity() instanceof Player && event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK && plugin.getConfig().getBoolean("PVP-Block") && !WorldFeatures.contains(event.getEntity().getWorld().getName().toLowerCase() + ":pvp")) {
            // The cast depends on ENTITY_ATTACK damage arriving as an EntityDamageByEntityEvent,
            // which carries the damager.
            EntityDamageByEntityEvent byEntityEvent = (EntityDamageByEntityEvent) event;
            Entity attacker = byEntityEvent.getDamager();
            Entity defender = byEntityEvent.getEntity();
            // Hits that involve mobs return early and leave ordinary combat untouched.
            if (event.getEntity() instanceof Creature || attacker instanceof Creature) {
                return;
            }
            // Only the defender's list is checked, so if just the attacker lists the defender, the
            // hit still lands.
            if (defender instanceof Player && attacker instanceof Player && plugin.getplConfig().getStringList("Players." + ((Player) defender).getName() + ".friends").contains(((Player) attacker).getName())) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void blockArrow(EntityDamageByEntityEvent event) {
        List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
        if (event.getDamager() instanceof Arrow && plugin.getConfig().getBoolean("PVP-Block") && !WorldFeatures.contains(event.getEntity().getWorld().getName().toLowerCase() + ":pvp")) {
            Arrow arrowInstance = (Arrow) event.getDamager();
            LivingEntity shooter = arrowInstance.getShooter();
            if (event.getEntity() instanceof Creature || event.getEntity() instanceof CaveSpider) {
                return;
            }
            // Any target that is not a player returns here, so mobs and other entities keep taking
            // arrow damage.
            if (!(event.getEntity() instanceof Player)) {
                return;
            }
            // Arrows fired by skeletons or cave spiders, or with no known shooter, are left alone
            // before the shooter is cast to Player for the name lookup.
            if (arrowInstance.getShooter() instanceof CaveSpider || arrowInstance.getShooter() instanceof Skeleton || arrowInstance.getShooter() == null) {
                return;
            }
            // As with melee, cancelling depends on the target's list naming the shooter, not the
            // reverse.
            if (event.getEntity() instanceof Player && plugin.getplConfig().getStringList("Players." + ((Player) event.getEntity()).getName() + ".friends").contains(((Player) shooter).getName())) {
                event.setCancelled(true);
                return;
            }
        }
    }
}
