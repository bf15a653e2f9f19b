package net.pririrel.blfriends;

import java.util.List;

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
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

/**
 * Cancels player damage dealt by a friend, either by melee or by an arrow whose shooter is a
 * player.
 */
public class pvpBlock implements Listener
{

	public blFriends plugin;

	public pvpBlock(blFriends plugin)
	{
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void cancelPVP(EntityDamageEvent event)
	{
		// prevent player from hurting other players who are their friends
		if (event.getEntity() instanceof Player && event.getCause() == DamageCause.ENTITY_ATTACK
				&& plugin.getConfig().getBoolean("PVP-Block"))
		{
			// get the necessary entities
			EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) event;
			Entity damager = damageEvent.getDamager();
			Entity damagee = damageEvent.getEntity();

			// current entity is creature, do not cancel, let them hit other players
			// also, if the damager is not a player, return
			if (event.getEntity() instanceof Creature || !(damager instanceof Player))
			{
				return;
			}
			// Only the damaged player's own friends list is checked, so protection is one-way: B
			// is spared from A only if A is on B's list.
			List<String> friends = plugin.getplConfig()
					.getStringList("Players." + ((Player) damagee).getName() + ".friends");
			// if player who is trying to hurt this player is this players friend, cancel event
			if (friends.contains(((Player) damager).getName()))
			{
				event.setCancelled(true);
			}
		}
		else if (event instanceof EntityDamageByEntityEvent
				&& ((EntityDamageByEntityEvent) event).getDamager() instanceof Arrow
				&& plugin.getConfig().getBoolean("PVP-Block"))
		{
			// player shoot another friend with a bow
			Arrow a = (Arrow) ((EntityDamageByEntityEvent) event).getDamager();
			LivingEntity shooter = a.getShooter();

			// Shooter may be a mob or null; neither passes the Player check below.
			if (a.getShooter() instanceof Skeleton)
				return;
			// Like melee, friendly arrow hits are cancelled only while PVP-Block is on.
			if (event.getEntity() instanceof Player && shooter instanceof Player)
			{
				List<String> friends = plugin.getplConfig()
						.getStringList("Players." + ((Player) event.getEntity()).getName() + ".friends");
				// if player who is trying to hurt this player is this players friend, cancel event
				if (friends.contains(((Player) shooter).getName()))
				{
					event.setCancelled(true);
				}
			}
		}
	}
}
