/*
 * Cancels damage between players when PVP-Block is on and the victim's friends list names the
 * attacker, with one handler for direct hits and one for arrows. Friend lists come from the
 * plugin's player config under Players.<name>.friends, and only the victim's list is read, so the
 * protection need not be mutual. Creatures on either side of a melee hit, or hit by an arrow, are
 * left alone.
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

/*
 * 
 * Block PVP Between friends
 *
 */
public class pvpBlock implements Listener {
	
	
	//Reference to the main plugin
	public blFriends plugin;

	public pvpBlock(blFriends plugin)
	{
		this.plugin = plugin;
	}
	
	//Block Melee (Punch) Between friends
	@EventHandler(priority= EventPriority.NORMAL)
	public void blockMelee(EntityDamageEvent event) {
		// ENTITY_ATTACK damage is delivered as an EntityDamageByEntityEvent, which the cast below
		// relies on.
		if (event.getEntity() instanceof Player && event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK && plugin.getConfig().getBoolean("PVP-Block"))
		{
			EntityDamageByEntityEvent entityEvent = (EntityDamageByEntityEvent) event;
			Entity attacker = entityEvent.getDamager();
		    Entity defender = entityEvent.getEntity();
		    if (event.getEntity() instanceof Creature || attacker instanceof Creature)
		    {
		 
		    }
		    else
		    {
			    if( defender instanceof Player && attacker instanceof Player)
			    {
			    	// If only the attacker lists the defender, the hit still lands.
			    	if (plugin.getplConfig().getStringList("Players." + ((Player)defender).getName() + ".friends").contains(((Player)attacker).getName()))
				    {
			    		event.setCancelled(true);
			    	}
			    }
		    }
		}
	}
	//Block Arrows Between friends
	@EventHandler(priority = EventPriority.NORMAL)
	public void blockArrow(EntityDamageByEntityEvent event) {
		// Only arrows are handled here; direct hits go through blockMelee.
		if (event.getDamager() instanceof Arrow)
		{
			Arrow arrowInstance = (Arrow)event.getDamager();
		    LivingEntity shooter = arrowInstance.getShooter();
		    if (event.getEntity() instanceof Creature)
		    {
		 
		    }
		    else if (event.getEntity() instanceof Player && !(arrowInstance.getShooter() instanceof Skeleton) && !(arrowInstance.getShooter() == null))
		    {
		        // Skeleton shots and arrows with no shooter have already been filtered out, so the
		        // shooter is looked up by name.
		        if (plugin.getConfig().getBoolean("PVP-Block") && event.getEntity() instanceof Player)
		        {
		        	 // The hit player's list must contain the shooter's name for the arrow damage
		        	 // to be cancelled.
		        	 if (plugin.getplConfig().getStringList("Players." + ((Player)event.getEntity()).getName() + ".friends").contains(((Player)shooter).getName()))
				     {
						event.setCancelled(true);
				    }
		    	}
			}
		}
	}
}
