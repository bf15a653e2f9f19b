/*
 * Listens for Bukkit events and uses WorldGuard regions to limit the plugin's friend features. A
 * /blf command that names an online player is checked against the innermost regions at the
 * target's position and then at the sender's position; a match marks the sender with RegBlocked
 * metadata. Mob kills and block breaks give bonus XP to the actor and to a nearby listed friend,
 * unless the world or region settings forbid it. Settings come from plugin.getConfig() and friend
 * lists from plugin.getplConfig(), both read afresh on each event, and every WorldGuard lookup
 * goes through getWorldGuard().
 */
package net.pririrel.blfriends;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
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
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class RegionSupport implements Listener {

	/**
	 * Owning plugin: the source of both configurations and the owner of the metadata values set on
	 * players here.
	 */
	public blFriends plugin;

    /**
     * Static, so one map is shared by every instance of this listener.
     */
    public static HashMap<Player, String> RegBlock = new HashMap<Player, String>();
    
    /**
     * Looks WorldGuard up by plugin name on each call and returns null when it is absent or not a
     * WorldGuardPlugin. Callers in this class use the result directly, so they need WorldGuard to
     * be loaded.
     */
    private WorldGuardPlugin getWorldGuard() {

        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
     
            // WorldGuard may not be loaded
            if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
                return null;
            }
         
            return (WorldGuardPlugin) plugin;
        }

		public RegionSupport(blFriends plugin) {
			this.plugin = plugin;
		}
		
		Logger log = Logger.getLogger("Minecraft");

		
		/**
		 * Runs before the command itself executes, so the sender can be flagged first. The event
		 * is not cancelled here; the only lasting effects are the RegBlocked flag and the optional
		 * message.
		 */
		@EventHandler(priority = EventPriority.NORMAL)
		public void RegionBlockPlayer(PlayerCommandPreprocessEvent event) {
			// Drops the leading slash and splits on runs of whitespace. For "/blf x target", cmd
			// is [blf, x, target], so cmd[1] is the feature and cmd[2] the named player.
			String[] cmd = event.getMessage().substring(1).split("\\s+");
			// This is a plain prefix test, so any command whose text begins with /blf passes here.
			if (event.getMessage().startsWith("/blf")) {
				//Make sure there are at least 3 arguments
				if(!(cmd.length >= 3)) {
					return;
				} else {
					if (event.getMessage().startsWith("/blf")) {
					//Make sure the command is not /blf admin
						if (cmd.length == 3 && cmd[1].equalsIgnoreCase("admin")) {
							// Only a three-token admin command is left alone; "/blf admin a b"
							// falls through to the online-player lookup on cmd[2].
							return;
						} else {
							// Check if command is for another player or player is specified at all
							if (event.getMessage().startsWith("/blf")) {
								// The third token must be an online player's name, or the command
								// is left alone.
								if (Bukkit.getPlayer(cmd[2]) == null) {
									return;
								} else {
									// We got the good version of the command: Sending Player
									// Now remove Metadata if we have one.
									if(event.getPlayer().hasMetadata("RegBlocked")) {
										// Clears any flag left by an earlier command before the
										// new checks, so the flag reflects only the latest /blf
										// command that names an online player.
										event.getPlayer().removeMetadata("RegBlocked", plugin);
									}
									// Receiving Player
									Location loca = Bukkit.getPlayer(cmd[2]).getLocation().getBlock().getLocation();
									 // The target's world selects the region manager, and the
									 // target's block location is the point tested.
									 RegionManager regionManager = getWorldGuard().getRegionManager(Bukkit.getPlayer(cmd[2]).getLocation().getWorld());
									 ApplicableRegionSet set = regionManager.getApplicableRegions(loca);
									 LinkedList<String> parentNames = new LinkedList<String>();
									 LinkedList<String> regions = new LinkedList<String>();
								     // Collects every region covering the point and, separately,
								     // every ancestor of each one, following getParent() until it
								     // returns null.
								     for (ProtectedRegion region : set) {
								        String id = region.getId();
								        regions.add(id);
								        ProtectedRegion parent = region.getParent();
								        while (parent != null) {
								            parentNames.add(parent.getId()); // adds the ID to a list of parent IDs
								            parent = parent.getParent();
								        }
								    }
								    // Removing the ancestors leaves only the innermost regions.
								    // Example: if the point lies in shop, whose parent is town,
								    // regions starts as [town, shop], parentNames is [town], and
								    // only shop is checked. Listing town as blocked therefore does
								    // not block a player standing in shop. A name listed several
								    // times is removed once per listing, and the extra removals do
								    // nothing.
								    for (String name : parentNames) {
								    	regions.remove(name);
								    }
									// Both lists are matched with equals: region names exactly, and
									// feature names against cmd[1] in lower case.
									List<String> bfeatures = plugin.getConfig().getStringList("Blocked-Regions-Features");
									List<String> BlockedRegions = plugin.getConfig().getStringList("Blocked-Regions-Names");
									// Copies the innermost names into an indexed list for the loop
									// below.
									ArrayList<String> RegionCheck = new ArrayList<String>();
									RegionCheck.addAll(regions);
									for (int index = 0; index < RegionCheck.size(); index++) {
										// Both conditions must hold: a listed region at this point
										// and a listed feature. With region shop and feature x
										// listed, "/blf x target" flags the sender while the
										// target is in shop, but "/blf y target" passes through.
										if(BlockedRegions.contains(RegionCheck.get(index)) && bfeatures.contains(cmd[1].toLowerCase())) {
											// FixedMetadataValue ties the flag to this plugin,
											// which is also the owner given to removeMetadata
											// above.
											event.getPlayer().setMetadata("RegBlocked", new FixedMetadataValue(plugin, "true"));
											if (plugin.getConfig().getBoolean("Blocked-Region-SendMessage")) {
												// ChatColor.valueOf needs each color setting to be
												// an exact enum constant name such as RED; any other
												// value throws IllegalArgumentException.
												event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
													+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
													+ plugin.getConfig().getString("Error-Blocked-Region"));
												}
											// Returning here skips the sender check, because the
											// flag is already set.
											return;
										}
									}
								
									  //Sending Player
									Location locSend = event.getPlayer().getLocation().getBlock().getLocation();
									 // Runs the same innermost-region test at the sender's own
									 // block, so a sender standing in a listed region is also
									 // refused the listed features.
									 RegionManager regionManagerSender = getWorldGuard().getRegionManager(event.getPlayer().getLocation().getWorld());
									 ApplicableRegionSet setSender = regionManagerSender.getApplicableRegions(locSend);
									 LinkedList<String> parentNameSenders = new LinkedList<String>();
									 LinkedList<String> regionsSender = new LinkedList<String>();
								     for (ProtectedRegion region : setSender) {
								        String id = region.getId();
								        regionsSender.add(id);
								        ProtectedRegion parentSender = region.getParent();
								        while (parentSender != null) {
								            parentNameSenders.add(parentSender.getId()); // adds the ID to a list of parent IDs
								            parentSender = parentSender.getParent();
								        }
								    }
								    for (String name : parentNameSenders) {
								    	regionsSender.remove(name);
								    }
								    ArrayList<String> RegionCheckSender = new ArrayList<String>();
									RegionCheckSender.addAll(regionsSender);
									for (int indexSender = 0; indexSender < RegionCheckSender.size(); indexSender++) {
										if(BlockedRegions.contains(RegionCheckSender.get(indexSender)) && bfeatures.contains(cmd[1].toLowerCase())) {
											event.getPlayer().setMetadata("RegBlocked", new FixedMetadataValue(plugin, "true"));
											if (plugin.getConfig().getBoolean("Blocked-Region-SendMessage")) {
												event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
													+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
													+ plugin.getConfig().getString("Error-Blocked-Region"));
												}	
											return;
										}
									}
								}
							}
						}
					}
				}
			}
		}		
		
		/**
		 * Gives bonus XP to the killer and to at most one friend per kill, because the loop breaks
		 * after the first friend who passes every check.
		 */
		@EventHandler(priority = EventPriority.NORMAL)
		public void MobBonusXP (EntityDeathEvent event) {

			// Check if player's world has the MOBBONUSXP plugin disabled
			if (event.getEntity().getKiller() instanceof Player && event.getEntity().getKiller() != null) {
				// World names are compared with the killer's world name in lower case, so entries
				// must be lowercase. The feature key for this check is dexp.
				List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
				List<String> WorldNames = plugin.getConfig().getStringList("World-Blocked-Names");
				if (WorldNames.contains(event.getEntity().getKiller().getWorld().getName().toLowerCase()) && WorldFeatures.contains("dexp")) {
					return;
				}
				
				if (!plugin.getConfig().getBoolean("DoubleXP-Enable")) {
					return;
				} else {
					// Operator precedence makes this (killer is Player and entity is Creature) or
					// entity is Slime. Since the killer is already known to be a Player, creatures
					// and slimes qualify.
					if (event.getEntity().getKiller() instanceof Player && event.getEntity() instanceof Creature || event.getEntity() instanceof Slime) {
						// Variable contains list of loaded entities within X blocks of player
						List<Entity> entities = event.getEntity().getKiller().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"), plugin.getConfig().getDouble("DoubleXP-Radius"));
						Player friend = null;
					
						// Scans the box returned above, which extends DoubleXP-Radius along each
						// axis around the killer. Entities that are not players are skipped before
						// friend is used.
						for (Entity ent : entities) {
							if (ent instanceof Player) {
								friend = (Player) ent;
							} else {
								continue;
							}
						// A nearby player counts as a friend only if both players hold blf.dxp and
						// the player's name appears in Players.<killer>.friends. Only the killer's
						// list is read, so the friend need not list the killer.
						if (!event.getEntity().getKiller().hasPermission("blf.dxp") || !friend.hasPermission("blf.dxp") || !plugin.getplConfig().getStringList("Players." + event.getEntity().getKiller().getName() + ".friends").contains(friend.getName())) {
							continue;
						} else {
							// Add condition to prevent XP given in creative mode
							if (plugin.getConfig().getBoolean("Block-Creative-DoubleXP") && (event.getEntity().getKiller().getGameMode() == GameMode.CREATIVE || friend.getGameMode() == GameMode.CREATIVE)) {
								if (plugin.getConfig().getBoolean("Blocked-Creative-DXP-SendMessage")) {
									event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
										+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
										+ plugin.getConfig().getString("Error-Creative-DXP"));
								}
								// If either player is in creative, the kill drops no XP at all and
								// the scan stops, even when another friend nearby is in survival.
								event.setDroppedExp(0);
								break;
							} else {
						
								List<String> bfeatures = plugin.getConfig().getStringList("Blocked-Regions-Features");
								// The region checks use the feature key dxp, which differs from
								// the dexp key of the world check above.
								if (plugin.getConfig().getBoolean("Region-Support") && bfeatures.contains("dxp")) {
									   //Killer
									 RegionManager regionManager = getWorldGuard().getRegionManager(event.getEntity().getKiller().getLocation().getWorld());
									 // The killer's exact location is tested here, not its block
									 // location.
									 ApplicableRegionSet set = regionManager.getApplicableRegions(event.getEntity().getKiller().getLocation());
									 LinkedList<String> parentNames = new LinkedList<String>();
									 LinkedList<String> regions = new LinkedList<String>();
								     for (ProtectedRegion region : set) {
								        String id = region.getId(); 
								        regions.add(id);
								        ProtectedRegion parent = region.getParent();
								        while (parent != null) {
								            parentNames.add(parent.getId()); // adds the ID to a list of parent IDs
								            parent = parent.getParent();
								        }
								    }
								    // Applies the same innermost-region filtering as
								    // RegionBlockPlayer.
								    for (String name : parentNames) {
								    	regions.remove(name);
								    }
									List<String> BlockedRegions = plugin.getConfig().getStringList("Blocked-Regions-Names");
									ArrayList<String> RegionCheck = new ArrayList<String>();
									RegionCheck.addAll(regions);
									for (int index = 0; index < RegionCheck.size(); index++) {
										// Any listed innermost region blocks the bonus; cmd
										// features play no part here. Returning leaves the dropped
										// XP unchanged, so the mob still drops its normal orbs.
										if(BlockedRegions.contains(RegionCheck.get(index))) {
											if (plugin.getConfig().getBoolean("Blocked-Region-SendMessage")) {
												event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
													+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
													+ plugin.getConfig().getString("Error-Blocked-Region"));
												}
											return;
										}
									}
									// Repeats the enclosing condition and tests the killed
									// entity's location. A kill is therefore refused when either
									// the killer or the victim stands in a listed innermost
									// region.
									if (plugin.getConfig().getBoolean("Region-Support") && bfeatures.contains("dxp")) {
										    //Killed
										 RegionManager MonsterregionManager = getWorldGuard().getRegionManager(event.getEntity().getLocation().getWorld());
											 ApplicableRegionSet setMonster = MonsterregionManager.getApplicableRegions(event.getEntity().getLocation());
											 LinkedList<String> parentNameMonsters = new LinkedList<String>();
											 LinkedList<String> regionsMonster = new LinkedList<String>();
										     for (ProtectedRegion regionMonster : setMonster) {
										        String id = regionMonster.getId();
										        regionsMonster.add(id);   
										        ProtectedRegion parentMonsters = regionMonster.getParent();
										        while (parentMonsters != null) {
										            parentNameMonsters.add(parentMonsters.getId()); // adds the ID to a list of parent IDs
										            parentMonsters = parentMonsters.getParent();
										        }
										    }
										    for (String nameMonster : parentNameMonsters) {
										    	regionsMonster.remove(nameMonster);
										    }
											ArrayList<String> RegionCheckMonster = new ArrayList<String>();
											RegionCheckMonster.addAll(regionsMonster);
											for (int indexMonster = 0; indexMonster < RegionCheckMonster.size(); indexMonster++) {
												if(BlockedRegions.contains(RegionCheckMonster.get(indexMonster))) {
													if (plugin.getConfig().getBoolean("Blocked-Region-SendMessage")) {
														event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
															+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
															+ plugin.getConfig().getString("Error-Blocked-Region"));
														}	
													return;
												}
											}	
									}
								}
								
								//gives DXP
								int DXP = event.getDroppedExp() + plugin.getConfig().getInt("DoubleXP-Amount");
								// DXP is the mob's own drop plus DoubleXP-Amount. A drop of 5 with
								// an amount of 10 gives 15 to the killer and 15 to the friend, and
								// the message shows 15 in place of <XP>.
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
								// Zeroing the drop makes the direct grants replace the normal
								// orbs, and the break limits the bonus to this first friend.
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
		 * Unlike the mob handler, this one keeps scanning. Every online friend in range gets the
		 * bonus, the breaker gets one message per friend, and the block still drops its own XP
		 * because the drop is not zeroed on success.
		 */
		@EventHandler(priority = EventPriority.NORMAL)
		public void BlockBonusXP (BlockBreakEvent event) {

			List<String> WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
			List<String> WorldNames = plugin.getConfig().getStringList("World-Blocked-Names");
			Location bloc = event.getBlock().getLocation();

			for (Player p : Bukkit.getOnlinePlayers()) {
				Location ploc = p.getLocation();
				// Checked inside the loop, so it runs once per player; the first pass already
				// returns when the feature is off.
				if (!plugin.getConfig().getBoolean("BlockBonusXP-Enable")) {
					return;
				} else {
					// Only the breaker needs blf.bxp, and the block must drop more than 1 XP. The
					// same-world test comes first because Location.distance rejects locations in
					// different worlds. Distance runs from the block's corner to the player's
					// feet, up to 3.
					if (event.getPlayer().hasPermission("blf.bxp") && event.getExpToDrop() > 1 && bloc.getWorld() == ploc.getWorld() && bloc.distance(ploc) <= 3) {
						// p may be the breaker, who then qualifies only by appearing in their own
						// friends list.
						if (!plugin.getplConfig().getStringList("Players." + event.getPlayer().getName() + ".friends").contains(p.getName())) {
							continue;
						} else {
							// Uses the breaker's world and the bexp key. It runs only after a
							// friend is found, and it ends the handler for all players.
							if (WorldNames.contains(event.getPlayer().getWorld().getName().toLowerCase()) && WorldFeatures.contains("bexp")) {
								return;
							}
							List<String> bfeatures = plugin.getConfig().getStringList("Blocked-Regions-Features");
							// The region check uses the bxp key and the broken block's location. A
							// listed innermost region also zeroes the block's own XP, so nothing
							// is dropped.
							if (plugin.getConfig().getBoolean("Region-Support") && bfeatures.contains("bxp")) {
								    //Broken block
								 RegionManager BlockregionManager = getWorldGuard().getRegionManager(event.getBlock().getLocation().getWorld());
									 ApplicableRegionSet setBlock = BlockregionManager.getApplicableRegions(event.getBlock().getLocation());
									 List<String> BlockedRegions = plugin.getConfig().getStringList("Blocked-Regions-Names");
									 LinkedList<String> parentNameBlocks = new LinkedList<String>();
									 LinkedList<String> regionsBlock = new LinkedList<String>();
								     for (ProtectedRegion regionBlock : setBlock) {
								        String id = regionBlock.getId();
								        regionsBlock.add(id);   
								        ProtectedRegion parentBlocks = regionBlock.getParent();
								        while (parentBlocks != null) {
								            parentNameBlocks.add(parentBlocks.getId()); // adds the ID to a list of parent IDs
								            parentBlocks = parentBlocks.getParent();
								        }
								    }
								    for (String nameBlock : parentNameBlocks) {
								    	regionsBlock.remove(nameBlock);
								    }
									ArrayList<String> RegionCheckBlock = new ArrayList<String>();
									RegionCheckBlock.addAll(regionsBlock);
									for (int indexBlock = 0; indexBlock < RegionCheckBlock.size(); indexBlock++) {
										if(BlockedRegions.contains(RegionCheckBlock.get(indexBlock))) {
											if (plugin.getConfig().getBoolean("Blocked-Region-SendMessage")) {
												event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
													+ plugin.getConfig().getString("Prefix-Plugin") + (ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")))
													+ plugin.getConfig().getString("Error-Blocked-Region"));
												}	
										event.setExpToDrop(0);	
										return;
										}
									}	
							}
							// Example: a block dropping 3 XP with BlockBonusXP-Amount 5 gives 8 to
							// this friend, on top of the 3 the block still drops.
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
						}
					}
				}
			}
		}
}
