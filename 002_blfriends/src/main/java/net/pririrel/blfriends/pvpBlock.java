package net.pririrel.blfriends;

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
 * Cancels melee and arrow damage to a player who lists the attacker under
 * "Players.<name>.friends", only while "PVP-Block" is true.
 */
public class pvpBlock implements Listener {
	
	public blFriends plugin;
	public pvpBlock(blFriends plugin){
		this.plugin = plugin;
	}
	
	@EventHandler (priority = EventPriority.NORMAL)
    public void blockMelee(EntityDamageEvent event){
		
		//Do nothing if player not damaged
		if (event.getEntity() instanceof Player == false){
			return;
		}
		
		//Do nothing if damage did not come from an entity
		if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK){
			return;
		}
		
		if (plugin.getConfig().getBoolean("PVP-Block")){
			
    	// Safe only because of the ENTITY_ATTACK check above; without it this cast could fail on
    	// other damage events.
    	EntityDamageByEntityEvent eventByEntity = (EntityDamageByEntityEvent) event;
    	Entity damager = eventByEntity.getDamager();
    	Entity damaged = eventByEntity.getEntity();
    	
		//Do nothing if player is damaged by an npc
		if(event.getEntity() instanceof Creature || damager instanceof Creature){
			return;
		}
			
			if (damaged instanceof Player && damager instanceof Player){
				// One-way check: only the damaged player's friends list counts, so one player may
				// be shielded while the other is not.
				if (plugin.getplConfig().getStringList("Players." + ((Player)damaged).getName() + ".friends").contains(((Player)damager).getName())){
					event.setCancelled(true);
				}
			}
    	
		}
		
	}
	
	@EventHandler (priority = EventPriority.NORMAL)
    public void blockArrow(EntityDamageByEntityEvent event){
		
		//Do nothing if arrow did not do damage
		if (event.getDamager() instanceof Arrow == false){
			return;
		}
		
		//Do nothing if config says no pvp block
		if (plugin.getConfig().getBoolean("PVP-Block") == false){
			return;
		}
		
    	Arrow arrow = (Arrow)event.getDamager();
    	// May be null; the check below returns before getName is called on it.
    	LivingEntity shooter = arrow.getShooter();
    	
		//Do nothing if an npc is damaged
		if(event.getEntity() instanceof Creature || event.getEntity() instanceof CaveSpider){
			return;
		}
		
    	//Do nothing if npc shot the arrow or player not damaged
    	if(!(event.getEntity() instanceof Player) || arrow.getShooter() instanceof CaveSpider || arrow.getShooter() instanceof Skeleton || arrow.getShooter() == null){
    		return;
    	}
    	
		//If player is friend
		if (event.getEntity() instanceof Player && plugin.getplConfig().getStringList("Players." + ((Player)event.getEntity()).getName() + ".friends").contains(((Player)shooter).getName())){
			event.setCancelled(true);
		}

    	
	}
	
}
