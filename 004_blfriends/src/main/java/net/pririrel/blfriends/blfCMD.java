/*
 * Handles every /blf subcommand a player sends by walking one long else-if chain keyed on argument
 * count, the subcommand word and permissions; the first branch that matches handles the call and
 * returns. Message text and colors come from the plugin's main config, while friend lists and each
 * player's tp, gift and invites switches live under Players.<name> in a separate player config,
 * which the changing branches save through the plugin. Pending invites exist only in memory, in
 * two maps that invite fills together and add empties together. Tp and gift cooldowns are per-name
 * timestamps, also kept in memory. The constructor also looks up a Vault economy provider and
 * stores it in a static field.
 */
package net.pririrel.blfriends;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * One instance holds the invite and cooldown state for all players, so that state lasts only as
 * long as this object; nothing in this class writes it to disk.
 */
public class blfCMD implements CommandExecutor, Listener{
	
	/**
	 * Maps a player name to the System.currentTimeMillis() of that player's last successful
	 * teleport. The tp cooldown check reads it, and it is written only after a teleport goes
	 * through.
	 */
	public HashMap<String,Long> tpcd = new HashMap<String,Long>();
	/**
	 * Maps a player name to the millisecond time of that player's last delivered gift, used the
	 * same way as tpcd but for the gift cooldown.
	 */
	public HashMap<String,Long> giftcd = new HashMap<String,Long>();
	
	/**
	 * Outgoing invites: the key is the player who ran invite and the value is the name of the
	 * player invited. Each inviter has at most one entry, because a new invite replaces the old
	 * one.
	 */
	public HashMap<Player,String> invite = new HashMap<Player,String>(); 
	/**
	 * Incoming invites, the mirror of invite: the key is the invited player and the value is the
	 * inviter's name. A non-null entry blocks further invites to that player until add clears it
	 * or the inviter invites someone else.
	 */
	public HashMap<Player,String> accept = new HashMap<Player,String>(); 
	public static HashMap<Player, Boolean> chestcmd = new HashMap<Player, Boolean>();

	blFriends plugin;
	Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Returns the current local time as year/month/day hour:minute:second text, using a new
	 * formatter on each call.
	 */
	private String getDateTime() {
	    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    Date date = new Date();
	    return dateFormat.format(date);
	}
	
	/**
	 * Keeps the plugin for config access and tries to hook Vault. The boolean result is not
	 * checked, so econ stays null when Vault or a provider is absent.
	 */
	public blfCMD(blFriends plugin) {
	    this.plugin = plugin;
	    getDateTime();
	    setupEconomy();
	}
	
	//Vault support
	public static Economy econ = null;
	
	/**
	 * Asks the Bukkit services manager for the Economy provider registered through Vault. It
	 * returns false, leaving econ as it was, when the Vault plugin isn't loaded or no provider is
	 * registered, and returns true only when a non-null provider was stored.
	 */
	static boolean setupEconomy()
    {
        if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null)
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
        {
            return false;
        }
        econ = rsp.getProvider();
        
        return econ != null;
    }

	/**
	 * Returns true for every player input, so Bukkit never prints the usage line for players.
	 * Every reply starts with ChatColor.valueOf of a config value, so Color-Prefix,
	 * Color-Error-Message and Color-Normal-Message must hold exact ChatColor constant names such
	 * as GREEN, or valueOf throws. Branch order matters: a sender who lacks a branch's permission
	 * drops through to later branches and usually ends at the help text.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every later branch casts the sender to Player or reads player data. Returning false here
		// makes Bukkit show the command's usage text to the console sender.
		if(!(sender instanceof Player)){
		sender.sendMessage(ChatColor.GREEN + "[Friends] " + ChatColor.RED + "Command cannot be send from console!");
		return false;
		}
			Player pl = (Player)sender;
			if ((args.length  < 1)) {
				// With no subcommand, this prints a short usage list headed by the same prefix and
				// color the other replies use.
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + "Wrong command, try following..");
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + "/blf list.");
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + "/blf invite (player)");
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + "/blf tp (player)");
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + "/blf gift (player)- " + ChatColor.ITALIC +" sends item from your hand to friend as gift.");
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + "/blf remove (player) - " + ChatColor.ITALIC +" name must 100% correct including all uppercase/lowercase letters");

				return true;
				} else if ((args.length == 1) && (args[0].equals("reload")) && sender.hasPermission("blf.admin")) {
			// The reply is built before reloadConfig runs, so it uses the old config values; later
			// commands read the reloaded file.
			sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf((plugin.getConfig().getString("Color-Normal-Message"))) + "Configure file reloaded");
			plugin.reloadConfig();
					return true;
} else if ((args.length == 1) && (args[0].equals("npc")) && sender.hasPermission("blf.admin")) {
					return true;
								
} else if ((args.length == 2) && (args[0].equals("status")) && sender.hasPermission("blf.admin")) {
	// Broadcasts to everyone the inviter name pending for the named player. For an offline or
	// unknown name, getPlayer returns null, the map lookup gives null, and the text sent is the
	// word null.
	Bukkit.broadcastMessage(accept.get(Bukkit.getServer().getPlayer(args[1])) + "");
					return true;
				
} else if ((args.length == 1) && (args[0].equals("list")) && sender.hasPermission("blf.use")) {
					    // getStringList gives an empty list when the path is absent, so a player
					    // with no saved entry gets the no-friends reply instead of an error.
					    List<String> friends = plugin.getplConfig().getStringList("Players." + sender.getName() + ".friends");
					    if (friends.size() < 1){
						sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-NoFriends")));
						return true;
				    } else {
								sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-List")) + " (" + friends.size() +  ") " + ChatColor.WHITE + friends);
								return true;
					    }
						
} else if ((args.length == 1) && (args[0].equals("online")) && sender.hasPermission("blf.use")) {
					// Online players are matched against the stored names with List.contains, so a
					// friend shows up only if the stored name equals the current name exactly,
					// case included.
					Player[] players = Bukkit.getServer().getOnlinePlayers();
					List<String> fonline = plugin.getplConfig().getStringList("Players." + sender.getName() + ".friends");
					ArrayList<String> onlineFriends = new ArrayList<String>();
							for (Player online : players){
								if(fonline.contains(online.getName())){
									onlineFriends.add(online.getName());
							}
								}
												    if (onlineFriends.size() < 1){
								sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-NoFriendsOnline")));
								return true;
				    } else {
								sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-List-Online")) + " (" + onlineFriends.size() +  ") " + ChatColor.WHITE + onlineFriends);
								return true;
					    }

					
} else if ((args.length == 1) && (args[0].equals("tp")) && plugin.getplConfig().getString("Players." + sender.getName() + ".tp") == null ){
			   		plugin.getplConfig().set("Players." + sender.getName() + ".tp", "false");
			   		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-TP-Disabled")));
			   		return true;
	   		
} else if ((args.length == 1) && (args[0].equals("tp")) && (plugin.getplConfig().getString("Players." + sender.getName() + ".tp").equals("false"))){
			   		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf((plugin.getConfig().getString("Color-Normal-Message"))) + (plugin.getConfig().getString("Msg-TP-Enabled")));
			   		plugin.getplConfig().set("Players." + sender.getName() + ".tp", "true");
			   		plugin.saveplConfig();
			   		return true;
	   		
} else if ((args.length == 1) && (args[0].equals("tp")) && (plugin.getplConfig().getString("Players." + sender.getName() + ".tp").equals("true"))){
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-TP-Disabled")));
					plugin.getplConfig().set("Players." + sender.getName() + ".tp", "false");
					plugin.saveplConfig();
					return true;
					
} else if ((args.length == 1) && (args[0].equals("gift")) && plugin.getplConfig().getString("Players." + sender.getName() + ".gift") == null ){
		   		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-Gift-Disabled")));
		   		plugin.getplConfig().set("Players." + sender.getName() + ".gift", "false");
		   		plugin.saveplConfig();
		   		return true;
		   		
} else if ((args.length == 1) && (args[0].equals("gift")) && (plugin.getplConfig().getString("Players." + sender.getName() + ".gift").equals("false"))){
			   		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf((plugin.getConfig().getString("Color-Normal-Message"))) + (plugin.getConfig().getString("Msg-Gift-Enabled")));
			   		plugin.getplConfig().set("Players." + sender.getName() + ".gift", "true");
			   		plugin.saveplConfig();
			   		return true;
	   		
} else if ((args.length == 1) && (args[0].equals("gift")) && (plugin.getplConfig().getString("Players." + sender.getName() + ".gift").equals("true"))){
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-Gift-Disabled")));
					plugin.getplConfig().set("Players." + sender.getName() + ".gift", "false");
					plugin.saveplConfig();
					return true;
					
} else if ((args.length == 1) && (args[0].equals("invites")) && plugin.getplConfig().getString("Players." + sender.getName() + ".invites") == null ){
		   		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-Invites-Disabled")));
		   		plugin.getplConfig().set("Players." + sender.getName() + ".invites", "false");
		   		plugin.saveplConfig();
		   		return true;
		   		
} else if ((args.length == 1) && (args[0].equals("invites")) && (plugin.getplConfig().getString("Players." + sender.getName() + ".invites").equals("false"))){
			   		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf((plugin.getConfig().getString("Color-Normal-Message"))) + (plugin.getConfig().getString("Msg-Invites-Enabled")));
			   		plugin.getplConfig().set("Players." + sender.getName() + ".invites", "true");
			   		plugin.saveplConfig();
			   		return true;
	   		
} else if ((args.length == 1) && (args[0].equals("invites")) && (plugin.getplConfig().getString("Players." + sender.getName() + ".invites").equals("true"))){
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-Invites-Disabled")));
					plugin.getplConfig().set("Players." + sender.getName() + ".invites", "false");
					plugin.saveplConfig();
					return true;
					
} else if ((args.length == 2) && (args[0].equals("invite")) && sender.hasPermission("blf.use")){
				// The self check compares the resolved player's name, not the typed text. The
				// offline reply below echoes args[1], because no player was resolved.
				if ((Bukkit.getServer().getPlayer(args[1]) != null) && (Bukkit.getServer().getPlayer(args[1]).getName() == sender.getName())){
						sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-SelfInvite")));
						return true;
				} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
					String ploffline = plugin.getConfig().getString("Error-PlayerOffline");
					String offline = ploffline.replace("<player>", args[1]);
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + offline);
					return true;
				} else if ((plugin.getplConfig()).getString("Players." + Bukkit.getServer().getPlayer(args[1]).getName() + ".invites") != null && (plugin.getplConfig()).getString("Players." + Bukkit.getServer().getPlayer(args[1]).getName() + ".invites").equalsIgnoreCase("false")){
					String invrep = plugin.getConfig().getString("Error-InvitesDisabled");
					String invdisabled = invrep.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + invdisabled);
					return true;
				} else if (plugin.getplConfig().getString("Players." + sender.getName() + ".friends") != null && (plugin.getplConfig()).getStringList("Players." + sender.getName() + ".friends").contains(Bukkit.getServer().getPlayer(args[1]).getName())){
					String fexits = plugin.getConfig().getString("Error-AlreadyFriends");
					String alreadyfriends = fexits.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + alreadyfriends);
					return true;
				} else if (invite.get(pl) == Bukkit.getServer().getPlayer(args[1]).getName()){
					String fexits = plugin.getConfig().getString("Error-AlreadyInvited");
					String invited = fexits.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + invited);
					return true;
				} else if (accept.get(Bukkit.getServer().getPlayer(args[1])) != null){
					String fexits = plugin.getConfig().getString("Error-AlreadyInvited");
					String invited = fexits.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + " test 2 : " + invited);
					return true;
				} else{//if online and not null / sender name
					String sendinv = plugin.getConfig().getString("Msg-InviteSend");
					String invitesend = sendinv.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + invitesend);
					// Records the invite on both sides. A later invite by the same sender replaces
					// that sender's previous entry in invite, and lets its target go.
					if (invite.containsKey(pl)) {
						// If the old target has gone offline, getPlayer returns null and nothing
						// is removed.
						accept.remove(Bukkit.getServer().getPlayer(invite.get(pl)));
					}
					// Example: when A invites B, invite holds A→B and accept holds B→A. If A then
					// invites C, B's accept entry is removed and both maps now point A at C.
					invite.put(pl, Bukkit.getServer().getPlayer(args[1]).getName());
					accept.put(Bukkit.getServer().getPlayer(args[1]), sender.getName());
					String reinvrep = plugin.getConfig().getString("Msg-InviteReceived");
					String receivedinvite = reinvrep.replace("<player>", sender.getName());
					Bukkit.getServer().getPlayer(args[1]).sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + receivedinvite);
					return true;
				}
} else if ((args.length == 2) && (args[0].equals("add")) && sender.hasPermission("blf.use")){
	
	// For add, args[1] is the inviter. That player must be online, because the pending invite is
	// keyed by their Player object.
	if (Bukkit.getServer().getPlayer(args[1]) == null) {
		String ploffline = plugin.getConfig().getString("Error-PlayerOffline");
		String offline = ploffline.replace("<player>", args[1]);
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + offline);
		return true;
		} else if (invite.get(Bukkit.getServer().getPlayer(args[1])) != sender.getName() ){
			sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-NoInvites")));
			return true;
			} else {
				String addreplace = plugin.getConfig().getString("Msg-AddedFriend");
				String frienadd = addreplace.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
				sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + frienadd);
				// The friendship is written into both players' lists and saved with one
				// saveplConfig call. Example: when B accepts A, Players.B.friends gains A and
				// Players.A.friends gains B.
				List<String> addfriend = plugin.getplConfig().getStringList("Players." + sender.getName() + ".friends");
				addfriend.add(Bukkit.getServer().getPlayer(args[1]).getName());
			    	plugin.getplConfig().set("Players." + sender.getName() + ".friends", addfriend);
				List<String> addf = plugin.getplConfig().getStringList("Players." +  Bukkit.getServer().getPlayer(args[1]).getName() + ".friends");
				addf.add(sender.getName());
				plugin.getplConfig().set("Players." +  Bukkit.getServer().getPlayer(args[1]).getName() + ".friends", addf);
				plugin.saveplConfig();
				// Clears both pending entries, so the same invite cannot be accepted twice and the
				// new friend can be invited again.
				invite.remove(Bukkit.getServer().getPlayer(args[1]));
				accept.remove(pl);
				// The inviter is told last, after both maps are cleared.
				String addedreplace = plugin.getConfig().getString("Msg-AcceptedInvite");
				String accepted = addedreplace.replace("<player>", sender.getName());
				Bukkit.getServer().getPlayer(args[1]).sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + accepted);
				return true;
			}
} else if ((args.length == 2) && (args[0].equals("remove")) && sender.hasPermission("blf.use") && plugin.getplConfig().getStringList("Players." + sender.getName() + ".friends").contains(args[1])){
		List<String> removefriend = plugin.getplConfig().getStringList("Players." + sender.getName() + ".friends");
		removefriend.remove(args[1]);
	    plugin.getplConfig().set("Players." + sender.getName() + ".friends", removefriend);
		// The other side's list is read by the typed name; when that player has no list,
		// getStringList gives an empty one, which is then written back.
		List<String> removef = plugin.getplConfig().getStringList("Players." +  args[1] + ".friends");
		removef.remove(sender.getName());
		plugin.getplConfig().set("Players." + args[1] + ".friends", removef);
		plugin.saveplConfig();
		String RemoveMe = plugin.getConfig().getString("Msg-RemovedFriend");
		String Removed = RemoveMe.replace("<player>", args[1]);
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + Removed);
		return true;
		
} else if ((args.length == 2) && (args[0].equals("remove")) && !plugin.getplConfig().getStringList("Players." + sender.getName() + ".friends").contains(args[1])){
		String NotFriend = plugin.getConfig().getString("Error-NotFriend");
		String NopeSorry = NotFriend.replace("<player>", args[1]);
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + NopeSorry);
		return true;
		
} else if ((args.length == 2) && (args[0].equals("tp")) && sender.hasPermission("blf.tp")){
	if(plugin.getConfig().getBoolean("TP-Feature") == false ){
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-FeatureDisabled")));
		return true;
	} else if ((Bukkit.getServer().getPlayer(args[1]) != null) && (Bukkit.getServer().getPlayer(args[1]).getName() == sender.getName())){
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-SelfCommand")));
		return true;
} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
		String ploffline = plugin.getConfig().getString("Error-PlayerOffline");
		String offline = ploffline.replace("<player>", args[1]);
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + offline);
		return true;
		} else if (plugin.getplConfig().getString("Players." + sender.getName() + ".friends") != null && (plugin.getplConfig()).getStringList("Players." + sender.getName() + ".friends").contains(Bukkit.getServer().getPlayer(args[1]).getName())){
					// Only a stored false, in any letter case, blocks the teleport; a player who
					// never used the toggle can be reached.
					if (plugin.getplConfig().getString("Players." + Bukkit.getServer().getPlayer(args[1]).getName() + ".tp") != null && plugin.getplConfig().getString("Players." + Bukkit.getServer().getPlayer(args[1]).getName() + ".tp").equalsIgnoreCase("false")){
						String invrep = plugin.getConfig().getString("Error-TPDisabled");
						String invdisabled = invrep.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
						sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + invdisabled);
						return true;
					} else {
						// The cooldown test is in milliseconds: last + TP-Cooldown*1000 > now.
						// Example: with a cooldown of 60, a last teleport at 1,000,000 ms and now
						// at 1,030,000 ms, 1,060,000 is later than now, so the teleport is
						// refused.
						if (this.tpcd.containsKey(pl.getName())
								&&
								(this.tpcd.get(pl.getName()) + 1*plugin.getConfig().getInt("TP-Cooldown")*1000 > System.currentTimeMillis())){
							    // The remaining time shown is computed in whole seconds. With the
							    // numbers above, now is 1030 and last is 1000, which gives elapsed
							    // 30 and remaining 30, and that value replaces <time>.
							    int now = (int) (System.currentTimeMillis() / 1000L);
								int last = (int) (this.tpcd.get(pl.getName()) / 1000L);
								long elapsed = now - last;
				                long remaining = plugin.getConfig().getInt("TP-Cooldown") - elapsed;
								String tpcdreplace = plugin.getConfig().getString("Error-TpCooldown");
								String tpcdmsg = tpcdreplace.replace("<time>", Long.toString(remaining));
								sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + tpcdmsg);
								return true;
				} else {
								Location loc = Bukkit.getServer().getPlayer(args[1]).getLocation();
								pl.teleport(loc);
								// The timestamp is stored only after the teleport, so a refused
								// attempt never restarts the cooldown.
								tpcd.put(pl.getName(), System.currentTimeMillis());
								String tprep = plugin.getConfig().getString("Msg-TpToFriend");
								String tpmsg = tprep.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
								sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + tpmsg);
								String tpfromrep = plugin.getConfig().getString("Msg-TpFromFriend");
								String tpfrommsg = tpfromrep.replace("<player>", sender.getName());
								Bukkit.getServer().getPlayer(args[1]).sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + tpfrommsg);
								return true;
					}
					}
		} else {
			// In the not-a-friend reply, the typed name fills <player>.
			String NotFriend = plugin.getConfig().getString("Error-NotFriend");
			String NopeSorry = NotFriend.replace("<player>", args[1]);
			sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + NopeSorry);
			return true;
			}

} else if ((args.length == 2) && (args[0].equals("gift")) && sender.hasPermission("blf.gift")){
	if(plugin.getConfig().getBoolean("Gift-Feature") == false ){
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Msg-FeatureDisabled")));
		return true;
	} else if(plugin.getConfig().getBoolean("Block-Creative-Gifts") == true && pl.getGameMode() == GameMode.CREATIVE){
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-GiftCreative")));
		return true;
	} else if ((Bukkit.getServer().getPlayer(args[1]) != null) && (Bukkit.getServer().getPlayer(args[1]).getName() == sender.getName())){
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-SelfCommand")));
		return true;
} else if (Bukkit.getServer().getPlayer(args[1]) == null) {
		String ploffline = plugin.getConfig().getString("Error-PlayerOffline");
		String offline = ploffline.replace("<player>", args[1]);
		sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + offline);
		return true;
		} else if (plugin.getplConfig().getString("Players." + Bukkit.getServer().getPlayer(args[1]).getName() + ".gift") != null && plugin.getplConfig().getString("Players." + Bukkit.getServer().getPlayer(args[1]).getName() + ".gift").equalsIgnoreCase("false")){
							String giftrep = plugin.getConfig().getString("Error-GiftDisabled");
							String giftdisabled = giftrep.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
							sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + giftdisabled);
							return true;
	} else {
						// Uses the same millisecond cooldown rule and seconds-based remaining time
						// as tp, with Gift-Cooldown and giftcd.
						if (this.giftcd.containsKey(pl.getName())
								&&
								(this.giftcd.get(pl.getName()) + 1*plugin.getConfig().getInt("Gift-Cooldown")*1000 > System.currentTimeMillis())){
							    int now = (int) (System.currentTimeMillis() / 1000L);
								int last = (int) (this.giftcd.get(pl.getName()) / 1000L);
								long elapsed = now - last;
				                long remaining = plugin.getConfig().getInt("Gift-Cooldown") - elapsed;
								String giftre = plugin.getConfig().getString("Error-GiftCooldown");
								String giftcdmsg = giftre.replace("<time>", Long.toString(remaining));
								sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + giftcdmsg);
								return true;
	} else if (plugin.getplConfig().getString("Players." + sender.getName() + ".friends") != null && (plugin.getplConfig()).getStringList("Players." + sender.getName() + ".friends").contains(Bukkit.getServer().getPlayer(args[1]).getName())){
					// An item type id of 0 in the sender's hand gets Error-NoItem, and nothing
					// moves.
					if ((plugin.getplConfig()).getStringList("Players." + sender.getName() + ".friends").contains(Bukkit.getServer().getPlayer(args[1]).getName()) && pl.getInventory().getItemInHand().getTypeId() == 0){
						sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-NoItem")));
						return true;
					} else if ((plugin.getplConfig()).getStringList("Players." + sender.getName() + ".friends").contains(Bukkit.getServer().getPlayer(args[1]).getName()) && Bukkit.getServer().getPlayer(args[1]).getInventory().firstEmpty() < 0) {
						String invfullre = plugin.getConfig().getString("Error-InvFullSender");
						String invfull = invfullre.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
						sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + invfull);
						String invfulltarget = plugin.getConfig().getString("Error-InvFullTarget");
						String invfullt = invfulltarget.replace("<player>", sender.getName());
						Bukkit.getServer().getPlayer(args[1]).sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + invfullt);
						return true;
					} else {
									// The held stack is added to the target before the sender's
									// hand is cleared, and the gift cooldown starts only on this
									// successful path.
									Bukkit.getServer().getPlayer(args[1]).getInventory().addItem(pl.getInventory().getItemInHand());
									pl.getInventory().setItemInHand(null);
									giftcd.put(pl.getName(), System.currentTimeMillis());
									String gsreplace = plugin.getConfig().getString("Msg-GiftSend");
									String giftsend = gsreplace.replace("<player>", Bukkit.getServer().getPlayer(args[1]).getName());
									pl.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + giftsend);
									String grreplace = plugin.getConfig().getString("Msg-GiftReceived");
									String giftreceived = grreplace.replace("<player>", sender.getName());
									Bukkit.getServer().getPlayer(args[1]).sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Normal-Message")) + giftreceived);
									return true;
					}
		} else {
			// Here Error-NotFriend is sent as stored, without a <player> replacement.
			sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Prefix"))) + (plugin.getConfig().getString("Prefix-Plugin")) + ChatColor.valueOf(plugin.getConfig().getString("Color-Error-Message")) + (plugin.getConfig().getString("Error-NotFriend")));
			return true;
			}
	}
			

} else { 
	// Any input that no branch matched ends here, including a known subcommand the sender lacks
	// permission for. It prints the help lines from config followed by a blank line.
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Header")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-List")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Invite")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-TP")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Gift")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Remove")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Disable-TP")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Disable-Gift")));
	sender.sendMessage(ChatColor.valueOf((plugin.getConfig().getString("Color-Error-Message"))) + (plugin.getConfig().getString("Help-Disable-Invites")));
	sender.sendMessage("");
	return true;
	}
	}
}
