/*
 * Gives bonus XP for mob kills and block breaks to players near the actor, with no region checks.
 * The mob handler pays the killer and the first nearby friend on the killer's list, then zeroes
 * the mob's drop. The block handler pays the first qualifying nearby player and zeroes the block's
 * drop. Both handlers read their settings from plugin.getConfig() on every event and stop after
 * one recipient.
 */
package net.pririrel.blfriends;

import java.util.List;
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

	public blFriends plugin;
	
		public doubleXP(blFriends plugin) {
			this.plugin = plugin;
		}
		
		Logger log = Logger.getLogger("Minecraft");
		
		/**
		 * Applies the same rules as the region-aware mob handler without the region checks: the
		 * world lists with the dexp key, DoubleXP-Enable, creature or slime victims, blf.dxp on
		 * both players and the killer's friends list.
		 */
		@EventHandler(priority = EventPriority.NORMAL)
		public void MobBonusXP (EntityDeathEvent event) {

			// Check if player's world has the MOBBONUSXP plugin disabled
			if (event.getEntity().getKiller() instanceof Player && event.getEntity().getKiller() != null) {
				
				List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
				List<String> WorldNames = plugin.getConfig().getStringList("World-Blocked-Names");
	
				if (WorldNames.contains(event.getEntity().getKiller().getWorld().getName().toLowerCase()) && WorldFeatures.contains("dexp")) {
					return;
				}
				
				// When DoubleXP-Enable is false, the empty branch does nothing and the handler
				// ends without changing the drop.
				if (!plugin.getConfig().getBoolean("DoubleXP-Enable")) {
					
				} else {
					if (event.getEntity().getKiller() instanceof Player && event.getEntity() instanceof Creature || event.getEntity() instanceof Slime) {
						// Variable contains list of loaded entities within X blocks of player
						List<Entity> entities = event.getEntity().getKiller().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"));
						Player friend = null;
	
						for (Entity ent : entities) {
							if (ent instanceof Player) {
								friend = (Player) ent;
							} else {
								continue;
							}
							// The first nearby player who meets all three conditions is the only
							// one considered, because the loop breaks after either outcome below.
							if (event.getEntity().getKiller().hasPermission("blf.dxp") && friend.hasPermission("blf.dxp") && plugin.getplConfig().getStringList("Players." + event.getEntity().getKiller().getName() + ".friends").contains(friend.getName())) {
								// Add condition to prevent XP given in creative mode
								if (plugin.getConfig().getBoolean("Block-Creative-DoubleXP") && (event.getEntity().getKiller().getGameMode() == GameMode.CREATIVE || friend.getGameMode() == GameMode.CREATIVE)) {
									if (plugin.getConfig().getBoolean("Blocked-Creative-DXP-SendMessage")) {
										event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
											+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
											+ plugin.getConfig().getString("Error-Creative-DXP"));
									}
									event.setDroppedExp(0);
									break;
								} else {
									//gives DXP
									int DXP = event.getDroppedExp() + plugin.getConfig().getInt("DoubleXP-Amount");
									// The mob's drop plus DoubleXP-Amount goes to each player. A
									// drop of 5 with an amount of 10 gives 15 to the killer and 15
									// to the friend, and 0 is left to drop.
									String DXPreplace = plugin.getConfig().getString("Msg-DoubleXP");
									String msgDXP = DXPreplace.replace("<XP>", Integer.toString(DXP));
									event.getEntity().getKiller().giveExp(DXP);
									friend.giveExp(DXP);
									event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
											+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message"))) +
										msgDXP);
									friend.sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
											+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message"))) + 
										msgDXP);
									event.setDroppedExp(0);
									break;
								}
							}
						}
					}
				}
			}
		}
			
		/**
		 * Gives the block's XP plus BlockBonusXP-Amount to the first online player with blf.bxp
		 * within 3 blocks (in the block's world), if the breaker also has blf.bxp. No
		 * friends-list check is made.
		 */
		@EventHandler(priority = EventPriority.NORMAL)
		public void BlockBonusXP (BlockBreakEvent event) {

			List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
			List<String> WorldNames = plugin.getConfig().getStringList("World-Blocked-Names");

			// Checked once before the loop, against the breaker's world name in lower case and the
			// bexp key.
			if (WorldNames.contains(event.getPlayer().getWorld().getName().toLowerCase()) && WorldFeatures.contains("bexp")) {
				return;
			}
			
			Location bloc = event.getBlock().getLocation();
			
			for (Player p : Bukkit.getOnlinePlayers()) {
				Location ploc = p.getLocation();
				// The same-world test comes before distance, as Location.distance requires. p can
				// be the breaker, who then receives the bonus alone.
				if (event.getPlayer().hasPermission("blf.bxp") && event.getExpToDrop() > 1 && bloc.getWorld() == ploc.getWorld() && bloc.distance(ploc) <= 3 && p.hasPermission("blf.bxp")) {
					
					// Example: 4 XP from the block plus an amount of 2 gives 6 to p. Setting the
					// drop to 0 below means the block's own XP reaches players only through this
					// grant, and the break stops at the first match in online-player order.
					int DXP = event.getExpToDrop() + plugin.getConfig().getInt("BlockBonusXP-Amount");
					String DXPreplace = plugin.getConfig().getString("Msg-DoubleXP");
					String msgDXP = DXPreplace.replace("<XP>", Integer.toString(DXP));
					p.giveExp(DXP);
					event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message"))) +
						msgDXP);
					p.sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message"))) + 
						msgDXP);
					event.setExpToDrop(0);
					break;
				}
			}
		}
}
