/*
 * Listens for mob deaths and block breaks and pays bonus experience when a player acts near a
 * friend or another permitted player. Every switch, amount, radius, colour and message comes from
 * the plugin's main config, and friend lists come from its player config. For a mob kill the
 * killer's friends list decides who shares, the total goes straight to both players, and the
 * normal drop is cleared. For a block break any permitted player within three blocks qualifies and
 * the drop itself is raised. Each handler stops after its first match, so one partner is rewarded
 * per event.
 */
package net.pririrel.blfriends;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class doubleXP implements Listener {
	
	
	//Reference to the main plugin
	public blFriends plugin;

	public doubleXP(blFriends plugin)
	{
		this.plugin = plugin;
	}
	Logger log = Logger.getLogger("Minecraft");
	
	//Get the killer, check if double exp is enabled, check if friend is near, double XP!
	// With Block-Creative-DoubleXP on, if the killer or the friend is in creative, the bonus is
	// blocked and the dropped XP is removed
	@EventHandler(priority= EventPriority.NORMAL)
	public void MobBonusXP(EntityDeathEvent event)
	{
		// getKiller() is null for deaths not caused by a player, and instanceof is false on null,
		// so other deaths stop here.
		if (event.getEntity().getKiller() instanceof Player)
		{
			if (event.getEntity().getKiller() != null)
			{
				// Only Creature and Slime deaths count; other living entities drop their normal XP
				// with no bonus.
				if (plugin.getConfig().getBoolean("DoubleXP-Enable") && event.getEntity().getKiller() instanceof Player && (event.getEntity() instanceof Creature || event.getEntity() instanceof Slime))
				{
					// The search covers a box reaching DoubleXP-Radius along each axis around the
					// killer, not a sphere.
					for (Entity ent : event.getEntity().getKiller().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius") ))
					{
						if( ent instanceof Player )
						{
							Player friend = (Player) ent;
							// Both players need blf.dxp; a nearby player without it is skipped and
							// the search goes on.
							if (event.getEntity().getKiller().hasPermission("blf.dxp") && friend.hasPermission("blf.dxp"))
							{
								// Only the killer's list is read, so the friendship does not have
								// to be mutual.
								if (plugin.getplConfig().getStringList("Players." + event.getEntity().getKiller().getName() + ".friends").contains(friend.getName()))
								{
									if (plugin.getConfig().getBoolean("Block-Creative-DoubleXP") && (event.getEntity().getKiller().getGameMode() == GameMode.CREATIVE || friend.getGameMode() == GameMode.CREATIVE))
									{
										if (plugin.getConfig().getBoolean("Blocked-Creative-DXP-SendMessage"))
										{
											event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") +  ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + plugin.getConfig().getString("Error-Creative-DXP"));
										}
										event.setDroppedExp(0);
										break;
									}
									// The configured amount is added, not multiplied: a mob
									// dropping 7 with DoubleXP-Amount 7 yields 14, and the killer
									// and the friend each receive 14.
									int DXP = event.getDroppedExp() + plugin.getConfig().getInt("DoubleXP-Amount");
									String DXPreplace = plugin.getConfig().getString("Msg-DoubleXP");
									String msgDXP = DXPreplace.replace("<XP>", Integer.toString(DXP));
									event.getEntity().getKiller().giveExp(DXP);
									friend.giveExp(DXP);
									event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + msgDXP);
									friend.sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + msgDXP);
									// Clearing the drop keeps the orbs from paying the killer the
									// base XP a second time.
									event.setDroppedExp(0);
									// Ends at the first qualifying friend, so a kill near several
									// friends pays out once.
									break;
								}
							}
						}
					}
				}
			}
		}
		
	}
	@EventHandler(priority= EventPriority.NORMAL)
	public void BlockBonusXP(BlockBreakEvent event)
	{
		Location bloc = event.getBlock().getLocation();
		for (Player p : Bukkit.getOnlinePlayers())
		{
			Location ploc = p.getLocation();
			// Only blocks that drop at least 2 XP qualify. The loop walks every online player, so
			// the breaker can match as the nearby player too; players in other worlds are passed.
			if (event.getPlayer().hasPermission("blf.bxp") && event.getExpToDrop() > 1 && bloc.getWorld() == ploc.getWorld() && bloc.distance(ploc) <= 3.0 && p.hasPermission("blf.bxp"))
			{
				// Example: a block dropping 3 with BlockBonusXP-Amount 2 gives 5 to the nearby
				// player and leaves 5 in orbs for the breaker.
				int DXP = event.getExpToDrop() + plugin.getConfig().getInt("BlockBonusXP-Amount");
				String DXPreplace = plugin.getConfig().getString("Msg-DoubleXP");
				// The <XP> placeholder in the configured message is replaced by the total.
				String msgDXP = DXPreplace.replace("<XP>", Integer.toString(DXP));
				// The nearby player receives the total, and the breaker collects it as the drop.
				p.giveExp(DXP);
				event.setExpToDrop(DXP);
				event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + msgDXP);
				p.sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix")) + plugin.getConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + msgDXP);
				// Stopping here keeps the bonus to a single partner for each broken block.
				break;
			}
		}
	}

}
