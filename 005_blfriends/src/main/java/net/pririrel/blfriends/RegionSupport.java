/*
 * Uses WorldGuard regions to block a /blf subcommand, and to grant or withhold bonus experience,
 * depending on where players, killed entities or broken blocks are. Each check gathers the IDs of
 * the regions covering a block, drops any ID that is an ancestor of another applicable region, and
 * looks up strings of the form world:region:feature in the Blocked-Regions-Features list of the
 * plugin config. The command handler only sets or clears "RegBlocked" metadata on the sender and
 * may message them. The death and block-break handlers pay the boosted experience directly to the
 * player and to nearby friends, then zero the natural drop. Settings, message texts and friend
 * lists come from the three configurations exposed by the plugin object.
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
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class RegionSupport implements Listener {
	
	public blFriends plugin;
	
	public static HashMap<Player, String> RegBlock = new HashMap<Player, String>();
	
	/**
	 * Looks the plugin up by the name WorldGuard and returns it when it is a WorldGuardPlugin;
	 * when it is absent or of another type the result is null.
	 */
	private WorldGuardPlugin getWorldGuard() {
        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
                 
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
 
        return (WorldGuardPlugin) plugin;
    }
	
	
	public RegionSupport(blFriends plugin){
	       this.plugin = plugin; 
	     }
	
	Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Runs for every command; cmd[1] is taken as the /blf subcommand and cmd[2] as the name of an
	 * online target player. The command is marked blocked when the subcommand is listed for a
	 * region at the target's block, or failing that at the sender's block; the event itself is not
	 * cancelled in this method.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void RegionBlockPlayer(PlayerCommandPreprocessEvent event){
		
		// Strips the leading slash and splits on runs of whitespace, so "/blf add Alex" gives
		// {"blf", "add", "Alex"}.
		String [] cmd = event.getMessage().substring(1).split("\\s+");
		
		// Messages with fewer than three words pass untouched, leaving any earlier RegBlocked mark
		// in place.
		if(event.getMessage().startsWith("/blf") && (cmd.length >= 3)){
			
				// An unknown or offline target also returns here, before the earlier mark is
				// cleared.
				if(Bukkit.getPlayer(cmd[2]) == null){
					return;
				}
			// Clears the previous result so that a later allowed command is not treated as
			// blocked; the mark is set again below only on a match.
			if (event.getPlayer().hasMetadata("RegBlocked")){
				event.getPlayer().removeMetadata("RegBlocked", plugin);
			}
			
				// The block's location gives whole-number coordinates for the region query.
				Location loca = (Bukkit.getPlayer(cmd[2]).getLocation().getBlock().getLocation());
				RegionManager regionManager = getWorldGuard().getRegionManager(Bukkit.getPlayer(cmd[2]).getLocation().getWorld());
				ApplicableRegionSet set = regionManager.getApplicableRegions(loca);
				LinkedList<String> parentNames = new LinkedList<String>();
				LinkedList<String> regions = new LinkedList<String>();
				
				 // Collects every applicable region ID plus the full parent chain of each one; an
				 // ancestor shared by several regions is recorded more than once.
				 for (ProtectedRegion region : set){			 
		               String id = region.getId();
		               regions.add(id);
		               
		               
		               ProtectedRegion parent = region.getParent();
		               while (parent != null){
		                       parentNames.add(parent.getId());
		                       parent = parent.getParent();

		               }
		       }
			   
			// Removing ancestors keeps the innermost regions: with "shop" inside parent "town" and
			// both applicable, only "shop" remains, so an entry for town does not block inside the
			// shop. Removing a name that is not present changes nothing.
			for (String name : parentNames) {
				regions.remove(name);
			}
				
			
			List<String> BlockedRegions;
			
			// Entries look like "world:spawn:add"; the world and subcommand are lower-cased before
			// the lookup, but the region ID is used as WorldGuard returns it and contains()
			// compares exactly.
			BlockedRegions = plugin.getConfig().getStringList("Blocked-Regions-Features");
				// Begin preparations by taking which region player and sender is at
			ArrayList<String> RegionCheck = new ArrayList<String>();
			RegionCheck.addAll(regions);
				
			for (int index = 0; index < RegionCheck.size(); index++)
		        {
						if(BlockedRegions.contains((Bukkit.getPlayer(cmd[2]).getWorld().getName().toLowerCase())+":"+RegionCheck.get(index)+":"+(cmd[1].toLowerCase()))){
					 
							// The first match returns, so the sender's own location is not
							// examined once the target is found blocked.
							event.getPlayer().setMetadata("RegBlocked", new FixedMetadataValue(plugin, "true"));
					
								// ChatColor.valueOf needs each configured colour to be an enum
								// constant name such as RED, or it throws
								// IllegalArgumentException.
								if(plugin.getConfig().getBoolean("Blocked-Region-SendMessage"))
									{
						   event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message"))+plugin.getmsgConfig().getString("Error-Blocked-Region"));
						
									}
								return;
						}
		        }
					// The target's regions had no match, so the same test runs at the sender's
					// block; a command is thus blocked if either player stands in a listed region.
					Location locSend = (event.getPlayer().getLocation().getBlock().getLocation());
					RegionManager regionManagerSender = getWorldGuard().getRegionManager(event.getPlayer().getLocation().getWorld());
					ApplicableRegionSet setSender = regionManagerSender.getApplicableRegions(locSend);
					LinkedList<String> parentNameSenders = new LinkedList<String>();
					LinkedList<String> regionsSender = new LinkedList<String>();
					
					 for (ProtectedRegion region : setSender){			 
			               String id = region.getId();
			               regionsSender.add(id);
			               
			               
			               ProtectedRegion parentSender = region.getParent();
			               while (parentSender != null){
			                       parentNameSenders.add(parentSender.getId());
			                       parentSender = parentSender.getParent();

			               }
			       }
				   
				for (String name : parentNameSenders) {
					regionsSender.remove(name);
				}
					// Then stuff goes same as above, except that the regions at the sender's location are checked.
				ArrayList<String> RegionCheckSender = new ArrayList<String>();
				RegionCheckSender.addAll(regionsSender);
				for (int indexSender = 0; indexSender < RegionCheckSender.size(); indexSender++)
	               {
							// Uses the sender's world name in the key, e.g. a sender in world
							// "nether" inside region "arena" running "/blf add Alex" matches
							// "nether:arena:add".
							if(BlockedRegions.contains((event.getPlayer().getWorld().getName().toLowerCase())+":"+RegionCheckSender.get(indexSender)+":"+(cmd[1].toLowerCase()))){
						 
	       						event.getPlayer().setMetadata("RegBlocked", new FixedMetadataValue(plugin, "true"));
							

	       							if(plugin.getConfig().getBoolean("Blocked-Region-SendMessage"))
										{
					        		event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message"))+plugin.getmsgConfig().getString("Error-Blocked-Region"));
									
			        				}
		       					return;
							}
	              }
			}
	
	}
	
	/**
	 * Handles deaths caused by a player while DoubleXP-Enable is true. A world listed as
	 * "world:dxp" in World-Blocked-Features leaves the drop unchanged. A region match at the
	 * entity's location, keyed with the killer's world name, messages the killer and drops no
	 * experience. Otherwise the drop plus DoubleXP-Amount is paid straight to the killer and to
	 * qualifying friends.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void MobBonusXP(EntityDeathEvent event){if(event.getEntity().getKiller() instanceof Player && event.getEntity().getKiller() != null && plugin.getConfig().getBoolean("DoubleXP-Enable")){		
			
			List<String> WorldFeatures;
			WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
		
			if(WorldFeatures.contains((event.getEntity().getKiller().getWorld().getName().toLowerCase())+":dxp")){
				return;
			}
			  RegionManager MonsterregionManager = getWorldGuard().getRegionManager(event.getEntity().getLocation().getWorld());
			 ApplicableRegionSet setMonster = MonsterregionManager.getApplicableRegions(event.getEntity().getLocation());
			LinkedList<String> parentNameMonsters = new LinkedList<String>();
			LinkedList<String> regionsMonster = new LinkedList<String>();
      
		
		       for (ProtectedRegion regionMonster : setMonster){			 
		               String id = regionMonster.getId();
		               regionsMonster.add(id);
		               
		               
		               ProtectedRegion parentMonsters = regionMonster.getParent();
		               while (parentMonsters != null){
		                       parentNameMonsters.add(parentMonsters.getId());
		                       parentMonsters = parentMonsters.getParent();

		               }
		       }
			   
			for (String nameMonster : parentNameMonsters) {
				regionsMonster.remove(nameMonster);
			}                
	
			         // Then stuff goes as above, except the regions are taken at the killed entity's location
			List<String> BlockedRegions;
			     
			BlockedRegions = plugin.getConfig().getStringList("Blocked-Regions-Features");
			ArrayList<String> RegionCheckMonster = new ArrayList<String>();
			RegionCheckMonster.addAll(regionsMonster);
			           
			for (int indexMonster = 0; indexMonster < RegionCheckMonster.size(); indexMonster++)
	        {
				if(BlockedRegions.contains((event.getEntity().getKiller().getWorld().getName().toLowerCase())+":"+RegionCheckMonster.get(indexMonster)+":dxp")){
				
				       // If the feature is blocked in this region, drop no XP and stop
					event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message"))+plugin.getmsgConfig().getString("Error-Blocked-Region"));
					// Setting the drop to zero means a kill in a blocked region yields no
					// experience, not even the normal amount.
					event.setDroppedExp(0);
					return;  
						
			        }			       
		          
			            // If all above passes, then finally if all is passed, monster XP is added to player and friend
				}
			            // A drop of 5 with DoubleXP-Amount 3 gives DXP = 8, paid in full to the
			            // killer and to each qualifying friend.
			            int DXP = event.getDroppedExp()+plugin.getConfig().getInt("DoubleXP-Amount");
			            // DoubleXP-Radius is used as the half-size on all three axes, so nearby
			            // means inside a box centred on the killer.
			            for (Entity ent : event.getEntity().getKiller().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), 
			            plugin.getConfig().getDouble("DoubleXP-Radius"), 
			            plugin.getConfig().getDouble("DoubleXP-Radius"))) {
			            	
			            	// Friends share only when the natural drop is above 1; a drop of 1
			            	// pays the killer alone.
			            	if(ent instanceof Player&&event.getDroppedExp()>1){
			            		Player friend = (Player) ent;
			     
			            		// Both players need blf.dxp, and the friend must be in the
			            		// killer's own list Players.<killer>.friends in players.yml; the
			            		// friend's list is not consulted.
			            		if (event.getEntity().getKiller().hasPermission("blf.dxp") && friend.hasPermission("blf.dxp") && 
			            		plugin.getplConfig().getStringList("Players."+event.getEntity().getKiller().getName()+".friends").contains(friend.getName())){
			            			String DXPreplace = plugin.getmsgConfig().getString("Msg-DoubleXP");
			            			// <XP> becomes the DXP figure; the killer is sent this message
			            			// once for each friend rewarded.
			            			String msgDXP = DXPreplace.replace("<XP>", Integer.toString(DXP));
			            			friend.giveExp(DXP);                        
			            			friend.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message"))+msgDXP);
			                        event.getEntity().getKiller().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message"))+msgDXP);
			            		}
			            	}
			            	
			            }
			            // The killer is paid whether or not any friend qualified; zeroing the drop
			            // stops orbs from spawning, so the experience is not received twice.
			            event.getEntity().getKiller().giveExp(DXP);                        
			            event.setDroppedExp(0);
	}
	}

	/**
	 * The same flow for block breaking with the feature code "bxp": a world listed as "world:bxp"
	 * is skipped before any other test, and regions are taken at the broken block while the key
	 * uses the breaker's world.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void BlockBonusXP(BlockBreakEvent event){
		
		List<String> WorldFeatures;
		WorldFeatures = plugin.getConfig().getStringList("World-Blocked-Features");
	
		if(WorldFeatures.contains((event.getPlayer().getWorld().getName().toLowerCase())+":bxp")){
			return;
		}
		
		
	
		// Proceeds only when the block would drop at least 1 experience, the event is not
		// cancelled, and both DoubleXP-Enable and BlockBonusXP-Enable are true.
		if (!(event.getExpToDrop() < 1||event.isCancelled()) && plugin.getConfig().getBoolean("DoubleXP-Enable") && plugin.getConfig().getBoolean("BlockBonusXP-Enable")){
		 RegionManager BlockregionManager = getWorldGuard().getRegionManager(event.getBlock().getLocation().getWorld());
		 ApplicableRegionSet setBlock = BlockregionManager.getApplicableRegions(event.getBlock().getLocation());
			LinkedList<String> parentNameBlocks = new LinkedList<String>();
			LinkedList<String> regionsBlock = new LinkedList<String>();
      
		
		       for (ProtectedRegion regionBlock : setBlock){			 
		               String id = regionBlock.getId();
		               regionsBlock.add(id);
		               
		               
		               ProtectedRegion parentBlocks = regionBlock.getParent();
		               while (parentBlocks != null){
		                       parentNameBlocks.add(parentBlocks.getId());
		                       parentBlocks = parentBlocks.getParent();

		               }
		       }
			   
			for (String nameBlock : parentNameBlocks) {
				regionsBlock.remove(nameBlock);
			}                
	
			         // Then stuff goes as above, except the regions are taken at the broken block's location
			List<String> BlockedRegions;
			     
			BlockedRegions = plugin.getConfig().getStringList("Blocked-Regions-Features");
			ArrayList<String> RegionCheckBlock = new ArrayList<String>();
			RegionCheckBlock.addAll(regionsBlock);
			           
			for (int indexBlock = 0; indexBlock < RegionCheckBlock.size(); indexBlock++)
	        {
				
						if(BlockedRegions.contains((event.getPlayer().getWorld().getName().toLowerCase())+":"+RegionCheckBlock.get(indexBlock)+":bxp")){
							
					
			            event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message"))+plugin.getmsgConfig().getString("Error-Blocked-Region"));
			            // The breaker is messaged and the block gives no experience at all.
			            event.setExpToDrop(0);
			            return;
			        }
			
			}            
			            // A block dropping 3 with DoubleXP-Amount 2 gives DXP = 5 for the breaker
			            // and for each qualifying friend within DoubleXP-Radius.
			            int DXP = event.getExpToDrop()+plugin.getConfig().getInt("DoubleXP-Amount");
			            for (Entity ent : event.getPlayer().getNearbyEntities(plugin.getConfig().getDouble("DoubleXP-Radius"), 
			            plugin.getConfig().getDouble("DoubleXP-Radius"), 
			            plugin.getConfig().getDouble("DoubleXP-Radius"))) {
			            	
			            	// As with kills, friends share only when the natural drop exceeds 1.
			            	if(ent instanceof Player&&event.getExpToDrop()>1){
			            		Player friend = (Player) ent;
			            	
			            		if (event.getPlayer().hasPermission("blf.dxp") && friend.hasPermission("blf.dxp") && 
			                            plugin.getplConfig().getStringList("Players."+event.getPlayer().getName()+".friends").contains(friend.getName())){
			            			
			            			String DXPreplace = plugin.getmsgConfig().getString("Msg-DoubleXP");
			            			String msgDXP = DXPreplace.replace("<XP>", Integer.toString(DXP));
			            			friend.giveExp(DXP);
			                        friend.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message"))+msgDXP);
			                        event.getPlayer().sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix"))+ plugin.getmsgConfig().getString("Prefix-Plugin")+ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Normal-Message"))+msgDXP);
			            			
			                        
			            		}
			            	}
			            	
			            }
			            
			            // Pays the breaker directly and clears the drop so no orbs appear.
			            event.getPlayer().giveExp(DXP);                        
			            event.setExpToDrop(0);
			
			
		}
	
	}
}
