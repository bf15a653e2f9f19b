/*
 * Runs the plugin's one command for both the console and players, choosing a branch from the
 * arguments and returning after the first branch that matches. The console can only check for
 * updates or reload the configs; players get admin switches that flip boolean keys in the main
 * config, personal preference switches stored as "true"/"false" text in the player config, and the
 * friend actions invite, add, remove, list, online, tp and gift. Pending invites are kept only in
 * memory in the invite and accept maps, and cooldown start times in the tpcd and giftcd maps.
 * Because the branches are tested in a fixed order, a permission-denial block placed before its
 * action block is what stops the action, and anything that matches nothing falls through to the
 * help listing at the end. Most replies are built from the message config as a colour name read
 * through ChatColor.valueOf, a prefix, a second colour and a text in which placeholders such as
 * <player> are filled in with String.replace.
 */
package net.pririrel.blfriends;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Command handler built around one plugin instance; everything in it except chat and econ is per
 * instance and is lost when the server stops, so pending invites and cooldowns do not survive a
 * restart.
 */
public class blfCMD implements CommandExecutor, Listener {

	/**
	 * Player name mapped to the System.currentTimeMillis() value of that player's last successful
	 * friend teleport; it is written only after a teleport happens and read by the teleport
	 * cooldown check.
	 */
	public HashMap<String, Long> tpcd = new HashMap<String, Long>();
	/**
	 * Player name mapped to the millisecond time of that player's last successful gift; it is
	 * written only after the item has moved and read by the gift cooldown check.
	 */
	public HashMap<String, Long> giftcd = new HashMap<String, Long>();
	/**
	 * Inviter mapped to the name of the player invited; since put replaces the value, each inviter
	 * has at most one pending invite at a time.
	 */
	public HashMap<Player, String> invite = new HashMap<Player, String>();
	/**
	 * Invited player mapped to the inviter's name; while a player holds an entry here, nobody else
	 * can invite that player, and accepting removes it.
	 */
	public HashMap<Player, String> accept = new HashMap<Player, String>();
	/**
	 * Names of players who switched friend chat on, each mapped to that same name; only the
	 * presence of a key is tested here. Being static, it is a single map for the whole class.
	 */
	public static HashMap<String, String> chat = new HashMap<String, String>();

	/**
	 * Gives access to the main config, the message config and the per-player config, and to their
	 * reload and save methods.
	 */
	blFriends plugin;
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Formats the current time as year/month/day followed by 24-hour hours, minutes and seconds,
	 * using a new SimpleDateFormat on each call.
	 */
	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Keeps the plugin for config access and then looks up the economy provider once, at
	 * construction.
	 */
	public blfCMD(blFriends plugin) {
		this.plugin = plugin;
		getDateTime();
		setupEconomy();
	}

	// ECO
	public static Economy econ = null;

	/**
	 * Returns false and leaves econ as it was when the Vault plugin is not loaded or no Economy
	 * service is registered; otherwise stores the registered provider in the static econ field and
	 * reports whether it was non-null.
	 */
	static boolean setupEconomy() {
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	// CMD's
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// //////////FROM TERMINAL//////////////////
		if (sender instanceof ConsoleCommandSender && args.length == 1
				&& args[0].equalsIgnoreCase("version")) {

			// Removes the dots from the installed version and parses the rest as an integer, so
			// "1.2.3" becomes 123, which is then widened to a float for the comparisons below.
			float cversion = Integer.parseInt(plugin.getDescription()
					.getVersion().replace(".", ""));

			try {
				// The first line of the remote text file is taken to be the newest published
				// version.
				URL url = new URL(
						"http://updates.example/dev/blf/version.txt");
				URLConnection connection = url.openConnection();
				// A slow or silent host gives up after five seconds rather than holding the server.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				// Try-with-resources closes the reader, and the stream under it, whether or not
				// parsing succeeds.
				try (BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()))) {
					String version = in.readLine();

					// The remote line gets the same treatment as the installed version; an empty
					// reply makes readLine return null, and the resulting exception ends up in the
					// catch below.
					float sversion = Integer.parseInt(version.replace(".", ""));

					// Installed 120 against remote 121 logs the remote version text as an
					// available update; an equal or higher installed number logs the same
					// up-to-date line in both of the later cases.
					if (cversion < sversion) {

						log.info("[blFriends] " + version
								+ " update is available! ");
					}
					if (cversion == sversion) {

						log.info("[blFriends] You have latest version.");
					}
					if (cversion > sversion) {

						log.info("[blFriends] You have latest version.");
					}
				}

			} catch (Exception e) {
				// Any failure, whether in the connection, the read or the number parse, is reduced
				// to this one log line, and the command still reports success.
				log.info("Error while trying to check blFriends update, if this happens frequently set Check-StableUpdates to false and report error to plugin developer");
			}
			return true;
		}

		// The console reload reloads both the main config and the message config, and it does not
		// check permissions, because the console is let through before the player cast.
		if (sender instanceof ConsoleCommandSender && args.length == 1
				&& args[0].equalsIgnoreCase("reload")) {

			log.info("blFriends configure file reloaded.");
			plugin.reloadConfig();
			plugin.reloadmsgConfig();
			return true;
		}

		// Every branch after this point casts the sender to Player. Returning false makes Bukkit
		// show the command's usage text in addition to this message.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.GREEN + "[Friends] "
					+ ChatColor.RED + "Command cannot be send from console!");
			return false;
		}

		Player pl = (Player) sender;

		// A RegBlocked metadata value set by this plugin makes the next command of this player do
		// nothing; removing it here means only one command is swallowed for each time the value is
		// set.
		if (pl.hasMetadata("RegBlocked")) {
			pl.removeMetadata("RegBlocked", plugin);
			return true;
		}

		// A bare command with no arguments prints an error line and then the same help listing as
		// the help subcommand.
		if (args.length < 1) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ "Wrong command, try following..");
			// Help-File is a list of "command:description" strings from the message config.
			List<String> rules = plugin.getmsgConfig().getStringList(
					"Help-File");
			sender.sendMessage(ChatColor.GREEN
					+ "----------------------------------------");
			for (String s : rules) {
				// Each entry must contain a colon, otherwise hsplit[1] does not exist; any text
				// after a second colon is not shown.
				String[] hsplit = s.split("\\:");
				sender.sendMessage(ChatColor.GREEN + "/" + hsplit[0]
						+ " - " + ChatColor.GOLD + hsplit[1]);
			}
			sender.sendMessage(ChatColor.GREEN
					+ "----------------------------------------");
			// The empty message leaves a blank line in chat after the listing.
			sender.sendMessage("");

			return true;
		}

		// //////////RELOAD / HELP/////////////////
		if (args.length == 1 && args[0].equalsIgnoreCase("reload")
				&& sender.hasPermission("blf.admin")) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Configure file reloaded");
			plugin.reloadConfig();
			plugin.reloadmsgConfig();
			return true;
		}

		// Help needs no permission and is also what unmatched input falls through to at the end.
		if (args.length == 1 && args[0].equalsIgnoreCase("help")) {

			List<String> rules = plugin.getmsgConfig().getStringList(
					"Help-File");
			sender.sendMessage(ChatColor.GREEN
					+ "----------------------------------------");
			for (String s : rules) {
				String[] hsplit = s.split("\\:");
				sender.sendMessage(ChatColor.GREEN + "/" + hsplit[0]
						+ " - " + ChatColor.GOLD + hsplit[1]);
			}
			sender.sendMessage(ChatColor.GREEN
					+ "----------------------------------------");
			sender.sendMessage("");

			return true;
		}

		// //////////////VERSION////////////////////
		if (args.length == 1 && args[0].equalsIgnoreCase("version")
				&& !sender.hasPermission("blf.version") && !sender.isOp()) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));
			return true;
		}

		// Works like the console check, but the result goes to the player; a failure is still
		// written only to the server log, so the player gets no reply then.
		if (args.length == 1 && args[0].equalsIgnoreCase("version")) {

			float cversion = Integer.parseInt(plugin.getDescription()
					.getVersion().replace(".", ""));

			try {
				URL url = new URL(
						"http://updates.example/dev/blf/version.txt");
				URLConnection connection = url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				try (BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()))) {
					String version = in.readLine();

					float sversion = Integer.parseInt(version.replace(".", ""));

					if (cversion < sversion) {

						sender.sendMessage(ChatColor.GREEN + "[blFriends] "
								+ version + " update is available! ");
					}
					if (cversion == sversion) {

						sender.sendMessage(ChatColor.GREEN
								+ "[blFriends] You have latest version available. ");
					}
					if (cversion > sversion) {

						sender.sendMessage(ChatColor.GREEN
								+ "[blFriends] You have latest version available. ");
					}
				}

			} catch (Exception e) {
				log.info("Error while trying to check blFriends update, if this happens frequently set Check-StableUpdates to false and report error to plugin developer");
			}
			return true;
		}

		if (args.length == 1 && args[0].equalsIgnoreCase("reload")
				&& sender.hasPermission("blf.admin")) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Configure file reloaded");
			plugin.reloadConfig();
			return true;
		}

		// Covers "reload" typed by a player without blf.admin and without operator status, with
		// any number of extra arguments.
		if (args[0].equalsIgnoreCase("reload") && !sender.hasPermission("blf.admin") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));

			return true;
		}

		// ADMIN////////////////

		if (args[0].equalsIgnoreCase("admin") && !sender.hasPermission("blf.admin") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));

			return true;
		}

		// ////TP////
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("tp")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("TP-Feature")) {

			// Turns off the TP-Feature key that the tp branch further down checks before anything
			// else.
			plugin.getConfig().set("TP-Feature", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message")) + "Disabled TP feature.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("tp")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("TP-Feature")) {

			plugin.getConfig().set("TP-Feature", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message")) + "Enabled TP feature.");
			return true;
		}

		// ///GIFT//////
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("gift")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("Gift-Feature")) {

			// Gift-Feature is the key the gift branch checks first, so turning it off makes every
			// gift attempt end with the feature-disabled message.
			plugin.getConfig().set("Gift-Feature", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled Gift feature.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("gift")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("Gift-Feature")) {

			plugin.getConfig().set("Gift-Feature", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled Gift feature.");
			return true;
		}

		// ///PVP////////////
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("pvp")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("PVP-Block")) {

			plugin.getConfig().set("PVP-Block", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled PVP between friends.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("pvp")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("PVP-Block")) {

			plugin.getConfig().set("PVP-Block", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled PVP between friends.");
			return true;
		}

		// ///////////DOUBLEXP///////////////
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("dexp")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("DoubleXP-Enable")) {

			plugin.getConfig().set("DoubleXP-Enable", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled bonus XP.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("dexp")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("DoubleXP-Enable")) {

			plugin.getConfig().set("DoubleXP-Enable", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled bonus XP.");
			return true;
		}

		// /// BLOCK CREATIVE GIFTS ///////
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("cgifts")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("Block-Creative-GIfts")) {

			plugin.getConfig().set("Block-Creative-GIfts", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled sending gifts in creative gamemode.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("cgifts")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("Block-Creative-GIfts")) {

			plugin.getConfig().set("Block-Creative-GIfts", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled sending gifts in creative gamemode.");
			return true;
		}

		// /// CHAT ///////
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("chat")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("FriendChat-Feature")) {

			plugin.getConfig().set("FriendChat-Feature", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled friend chat feature.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("chat")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("FriendChat-Feature")) {

			plugin.getConfig().set("FriendChat-Feature", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled friend chat feature.");
			return true;
		}

		// /// BLOCK BONUS XP
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("bexp")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("BlockBonusXP-Enable")) {

			plugin.getConfig().set("BlockBonusXP-Enable", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled block bonus XP feature.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("bexp")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("BlockBonusXP-Enable")) {

			plugin.getConfig().set("BlockBonusXP-Enable", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled block bonus XP feature.");
			return true;
		}

		// /// REGIONS
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("region")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("Region-Support")) {

			plugin.getConfig().set("Region-Support", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled region support.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("region")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("Region-Support")) {

			plugin.getConfig().set("Region-Support", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled region support.");
			return true;
		}

		// /// FRIEND LIMIT
		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("limit")
				&& sender.hasPermission("blf.admin")
				&& plugin.getConfig().getBoolean("FriendLimit-Enable")) {

			plugin.getConfig().set("FriendLimit-Enable", false);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Disabled friend limit.");
			return true;
		}

		if (args.length == 2
				&& args[0].equalsIgnoreCase("admin")
				&& args[1].equalsIgnoreCase("limit")
				&& sender.hasPermission("blf.admin")
				&& !plugin.getConfig().getBoolean("FriendLimit-Enable")) {

			plugin.getConfig().set("FriendLimit-Enable", true);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ "Enabled friend limit.");
			return true;
		}

		// /// STATUS: broadcasts who invited the named player, or null
		if (args.length == 2 && args[0].equalsIgnoreCase("status")
				&& sender.hasPermission("blf.admin")) {
			// The lookup result is broadcast to every online player, not only to the sender; the
			// empty-string concatenation turns a missing entry into the text null.
			Bukkit.broadcastMessage(accept.get(Bukkit.getServer().getPlayer(
					args[1])) + "");
			return true;
		}
		// ADMIN -end/////////

		// CHAT
		if (args.length == 1 && args[0].equalsIgnoreCase("chat")
				&& !plugin.getConfig().getBoolean("FriendChat-Feature")) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Msg-FeatureDisabled"));
			return true;
		}

		// When FriendChat-Permissions is true, blf.chat or operator status is required; this test
		// does not check the argument count, so "chat" followed by anything is also refused here.
		if (args[0].equalsIgnoreCase("chat")
				&& plugin.getConfig().getBoolean("FriendChat-Permissions")
				&& !sender.hasPermission("blf.chat") && !sender.isOp()) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));
			return true;
		}

		// The chat subcommand is a switch: a player not in the map is added and told it is on, and
		// the next block removes a player who is already in it.
		if (args.length == 1 && args[0].equalsIgnoreCase("chat")
				&& !chat.containsKey(pl.getName())) {
			chat.put(pl.getName(), sender.getName());
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ plugin.getmsgConfig().getString(
							"Msg-FriendChatEnabled"));
			return true;
		}

		if (args.length == 1 && args[0].equalsIgnoreCase("chat")
				&& chat.containsKey(pl.getName())) {
			chat.remove(pl.getName());
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString(
							"Msg-FriendChatDisabled"));
			return true;
		}

		// LIST-ONLINE
		if (args[0].equalsIgnoreCase("list") && !sender.hasPermission("blf.use") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));

			return true;
		}

		if (args[0].equalsIgnoreCase("online") && !sender.hasPermission("blf.use") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));

			return true;
		}

		// Friends are read from Players.<sender name>.friends; Bukkit's getStringList gives an
		// empty list when the key is missing, which leads to the no-friends message.
		if (args.length == 1 && args[0].equalsIgnoreCase("list")
				&& sender.hasPermission("blf.use")) {

			List<String> friends = plugin.getplConfig().getStringList(
					"Players." + sender.getName() + ".friends");

			if (friends.size() < 1) {
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString("Error-NoFriends"));

				return true;
			}

			// The list is printed in List.toString form, such as "[Alex, Sam]", after the count in
			// brackets.
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-List") + " ("
					+ friends.size() + ") " + ChatColor.WHITE + friends);

			return true;
		}

		if (args.length == 1 && args[0].equalsIgnoreCase("online")
				&& sender.hasPermission("blf.use")) {

			// Goes through every online player and keeps those whose exact name is in the friend
			// list, so the result follows the order of the online-player array, not the saved
			// list.
			Player[] players = Bukkit.getServer().getOnlinePlayers();

			List<String> fonline = plugin.getplConfig().getStringList(
					"Players." + sender.getName() + ".friends");

			ArrayList<String> onlineFriends = new ArrayList<String>();

			for (Player online : players) {
				if (fonline.contains(online.getName())) {
					onlineFriends.add(online.getName());
				}
			}

			// An empty result covers both having no friends at all and having no friend online.
			if (onlineFriends.size() < 1) {
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString(
								"Error-NoFriendsOnline"));
				return true;
			}

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString(
							"Prefix-List-Online")
					+ " (" + onlineFriends.size() + ") " + ChatColor.WHITE + onlineFriends);
			return true;
		}

		// FEATURES//////////////
		// TP
		if (args.length == 1
				&& args[0].equalsIgnoreCase("tp")
				&& plugin.getplConfig().getString(
						"Players." + sender.getName() + ".tp") == null) {

			plugin.getplConfig().set("Players." + sender.getName() + ".tp",
					"false");
			plugin.saveplConfig();
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Msg-TP-Disabled"));
			return true;
		}
		// The missing-key case has already returned above, so getString is not null here when the
		// key was absent; a stored value other than true or false matches neither block and falls
		// through.
		if (args.length == 1
				&& args[0].equalsIgnoreCase("tp")
				&& plugin.getplConfig()
						.getString("Players." + sender.getName() + ".tp")
						.equalsIgnoreCase("false")) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ plugin.getmsgConfig().getString("Msg-TP-Enabled"));

			plugin.getplConfig().set("Players." + sender.getName() + ".tp",
					"true");
			plugin.saveplConfig();
			return true;
		}
		// Going from "true" back to "false" disables teleports to this player; the message is sent
		// before the change is saved.
		if (args.length == 1
				&& args[0].equalsIgnoreCase("tp")
				&& plugin.getplConfig()
						.getString("Players." + sender.getName() + ".tp")
						.equalsIgnoreCase("true")) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Msg-TP-Disabled"));

			plugin.getplConfig().set("Players." + sender.getName() + ".tp",
					"false");
			plugin.saveplConfig();
			return true;
		}

		// GIFT
		if (args.length == 1
				&& args[0].equalsIgnoreCase("gift")
				&& plugin.getplConfig().getString(
						"Players." + sender.getName() + ".gift") == null) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Msg-Gift-Disabled"));

			plugin.getplConfig().set(
					"Players." + sender.getName() + ".gift", "false");
			plugin.saveplConfig();
			return true;

		}

		if (args.length == 1
				&& args[0].equalsIgnoreCase("gift")
				&& plugin.getplConfig()
						.getString("Players." + sender.getName() + ".gift")
						.equalsIgnoreCase("false")) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ plugin.getmsgConfig().getString("Msg-Gift-Enabled"));

			plugin.getplConfig().set(
					"Players." + sender.getName() + ".gift", "true");
			plugin.saveplConfig();
			return true;
		}

		if (args.length == 1
				&& args[0].equalsIgnoreCase("gift")
				&& plugin.getplConfig()
						.getString("Players." + sender.getName() + ".gift")
						.equalsIgnoreCase("true")) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Msg-Gift-Disabled"));

			plugin.getplConfig().set(
					"Players." + sender.getName() + ".gift", "false");
			plugin.saveplConfig();
			return true;
		}

		// INVITES
		if (args.length == 1
				&& args[0].equalsIgnoreCase("invites")
				&& plugin.getplConfig().getString(
						"Players." + sender.getName() + ".invites") == null) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig()
							.getString("Msg-Invites-Disabled"));

			plugin.getplConfig().set(
					"Players." + sender.getName() + ".invites", "false");
			plugin.saveplConfig();
			return true;

		}

		if (args.length == 1
				&& args[0].equalsIgnoreCase("invites")
				&& plugin.getplConfig()
						.getString(
								"Players." + sender.getName() + ".invites")
						.equalsIgnoreCase("false")) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message"))
					+ plugin.getmsgConfig().getString(
							"Msg-Invites-Enabled"));

			plugin.getplConfig().set(
					"Players." + sender.getName() + ".invites", "true");
			plugin.saveplConfig();
			return true;

		}

		if (args.length == 1
				&& args[0].equalsIgnoreCase("invites")
				&& plugin.getplConfig()
						.getString(
								"Players." + sender.getName() + ".invites")
						.equalsIgnoreCase("true")) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig()
							.getString("Msg-Invites-Disabled"));

			plugin.getplConfig().set(
					"Players." + sender.getName() + ".invites", "false");
			plugin.saveplConfig();
			return true;
		}

		// PLAYERS-FRIENDS>>>
		if (args[0].equalsIgnoreCase("invite") && !sender.hasPermission("blf.use") && !sender.isOp()) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));
			return true;
		}

		// Checks run in a fixed order: target online, target is not the sender, target accepts
		// invites, the two are not already friends, the sender has not already invited this
		// target, the target has no pending invite from anyone, then the friend limits of both
		// sides; only after all of them pass are the maps written.
		if (args.length == 2 && args[0].equalsIgnoreCase("invite")
				&& sender.hasPermission("blf.use")) {

			// The offline message repeats the name exactly as typed, since there is no player
			// object to take the real name from.
			if (Bukkit.getServer().getPlayer(args[1]) == null) {
				String ploffline = plugin.getmsgConfig().getString(
						"Error-PlayerOffline");
				String offline = ploffline.replace("<player>", args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ offline);
				return true;
			}

			// Refuses a target whose name is the sender's own name.
			if (Bukkit.getServer().getPlayer(args[1]) != null
					&& Bukkit.getServer().getPlayer(args[1]).getName() == sender
							.getName()) {
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString(
								"Error-SelfInvite"));
				return true;
			}

			// Only a stored "false" refuses; a target with no invites key at all can be invited.
			if (plugin.getplConfig().getString(
					"Players." + Bukkit.getServer().getPlayer(args[1])
							.getName() + ".invites") != null
					&& plugin
							.getplConfig()
							.getString(
									"Players."
											+ Bukkit.getServer()
													.getPlayer(args[1])
													.getName() + ".invites")
							.equalsIgnoreCase("false")) {

				String invrep = plugin.getmsgConfig().getString(
						"Error-InvitesDisabled");
				String invdisabled = invrep.replace("<player>", Bukkit
						.getServer().getPlayer(args[1]).getName());
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ invdisabled);

				return true;
			}

			// The friendship test reads only the sender's friend list; the other player's list is
			// not checked.
			if (plugin.getplConfig().getString(
					"Players." + sender.getName() + ".friends") != null
					&& plugin
							.getplConfig()
							.getStringList(
									"Players." + sender.getName()
											+ ".friends")
							.contains(
									Bukkit.getServer().getPlayer(args[1])
											.getName())) {

				String fexits = plugin.getmsgConfig().getString(
						"Error-AlreadyFriends");
				String alreadyfriends = fexits.replace(
						"<player>",
						Bukkit.getServer().getPlayer(args[1]).getName());
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ alreadyfriends);
				return true;
			}
			// Catches a repeat invite from this sender to this same target.
			if (invite.get(pl) == Bukkit.getServer()
					.getPlayer(args[1]).getName()) {
				String fexits = plugin.getmsgConfig().getString(
						"Error-AlreadyInvited");
				String invited = fexits.replace("<player>", Bukkit
						.getServer().getPlayer(args[1]).getName());
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ invited);
				return true;
			}
			// A target that already has a pending invite, from this sender or anyone else, cannot
			// get a new one until that invite is accepted or dropped.
			if (accept.get(Bukkit.getServer().getPlayer(args[1])) != null) {
				String fexits = plugin.getmsgConfig().getString(
						"Error-AlreadyInvited");
				String invited = fexits.replace("<player>", Bukkit
						.getServer().getPlayer(args[1]).getName());
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ invited);
				return true;
			}

			// The test below holds when the limit is on, the sender has neither blf.nolimit nor
			// operator status, and the count is greater than or equal to FriendLimit-Amount. With
			// an amount of 10, a sender with 10 friends is refused and one with 9 may invite; the
			// count rises to 10 only when the invite is accepted.
			int flimit = plugin
					.getplConfig()
					.getStringList(
							"Players." + sender.getName() + ".friends")
					.size();

			if ((plugin.getConfig().getBoolean("FriendLimit-Enable")
					&& !sender.hasPermission("blf.nolimit") && !sender
						.isOp())
					&& flimit > plugin.getConfig().getInt(
							"FriendLimit-Amount")
					|| plugin.getConfig().getBoolean("FriendLimit-Enable")
					&& !sender.hasPermission("blf.nolimit")
					&& !sender.isOp()
					&& flimit == plugin.getConfig().getInt(
							"FriendLimit-Amount")) {
				String erLimit = plugin.getmsgConfig().getString(
						"Error-Limit");
				// The <limit> placeholder is filled with the config value read as text, not with
				// the sender's current count.
				String LimitMessage = erLimit.replace("<limit>", plugin
						.getConfig().getString("FriendLimit-Amount"));
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ LimitMessage);
				return true;
			}

			// The same greater-or-equal limit test is applied to the target, using the target's
			// own friend count and the target's own permissions.
			int frlimit = plugin
					.getplConfig()
					.getStringList(
							"Players."
									+ Bukkit.getServer()
											.getPlayer(args[1]).getName()
									+ ".friends").size();
			if ((plugin.getConfig().getBoolean("FriendLimit-Enable")
					&& !Bukkit.getServer().getPlayer(args[1])
							.hasPermission("blf.nolimit") && !Bukkit
					.getServer().getPlayer(args[1]).isOp())
					&& frlimit > plugin.getConfig().getInt(
							"FriendLimit-Amount")
					|| plugin.getConfig().getBoolean("FriendLimit-Enable")
					&& !Bukkit.getServer().getPlayer(args[1])
							.hasPermission("blf.nolimit")
					&& !Bukkit.getServer().getPlayer(args[1]).isOp()
					&& frlimit == plugin.getConfig().getInt(
							"FriendLimit-Amount")) {
				String erLimit = plugin.getmsgConfig().getString(
						"Error-Target-Limit");
				String LimitMessage = erLimit
						.replace(
								"<player>",
								Bukkit.getServer().getPlayer(args[1])
										.getName())
						.replace(
								"<limit>",
								plugin.getConfig().getString(
										"FriendLimit-Amount"));
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ LimitMessage);
				return true;
			}

			String sendinv = plugin.getmsgConfig().getString(
					"Msg-InviteSend");
			String invitesend = sendinv.replace(
					"<player>",
					Bukkit.getServer().getPlayer(args[1]).getName());
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message")) + invitesend);
			// Both maps are written so the invite can be looked up from either side. put replaces
			// any earlier pending invite from this sender, whose target is let go first.
			if (invite.containsKey(pl)) {
				// Taking the old target out of accept lets that player be invited again by someone
				// else.
				accept.remove(Bukkit.getServer().getPlayer(invite.get(pl)));
			}
			// The target is stored by name in invite and as a Player key in accept; the add branch
			// reads invite using the inviter's Player object.
			invite.put(pl, Bukkit.getServer().getPlayer(args[1]).getName());

			accept.put(
					Bukkit.getServer().getPlayer(args[1]),
					sender.getName());

			String reinvrep = plugin.getmsgConfig().getString(
					"Msg-InviteReceived");
			String receivedinvite = reinvrep.replace("<player>",
					sender.getName());
			// The target is told who invited them; a reply through the add subcommand with the
			// inviter's name accepts.
			Bukkit.getServer()
					.getPlayer(args[1])
					.sendMessage(
							ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Prefix"))
									+ plugin.getmsgConfig().getString(
											"Prefix-Plugin")
									+ ChatColor.valueOf(plugin
											.getmsgConfig().getString(
													"Color-Normal-Message"))
									+ receivedinvite);
			return true;
		}

		// ACCEPT
		if (args[0].equalsIgnoreCase("add") && !sender.hasPermission("blf.use") && !sender.isOp()) {
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));
			return true;
		}

		// Here args[1] names the inviter, so the inviter must be online; the add succeeds only
		// when invite maps that inviter to the sender's name.
		if (args.length == 2 && args[0].equalsIgnoreCase("add")
				&& sender.hasPermission("blf.use")) {

			if (Bukkit.getServer().getPlayer(args[1]) == null) {
				String ploffline = plugin.getmsgConfig().getString(
						"Error-PlayerOffline");
				String offline = ploffline.replace("<player>", args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ offline);
				return true;
			}

			// A missing entry or an invite to someone else both end with the no-invites message.
			if (invite.get(Bukkit.getServer().getPlayer(args[1])) != sender.getName()) {

				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig()
								.getString("Error-NoInvites"));

				return true;
			}

			String addreplace = plugin.getmsgConfig().getString(
					"Msg-AddedFriend");
			String frienadd = addreplace.replace(
					"<player>",
					Bukkit.getServer().getPlayer(args[1])
							.getName());
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message")) + frienadd);

			// The friendship is written on both sides: each list is read, has one name added and
			// is written back, and a single saveplConfig then stores both. Nothing here checks for
			// a name already in the list; the invite checks run before.
			List<String> addfriend = plugin.getplConfig().getStringList(
					"Players." + sender.getName() + ".friends");
			addfriend.add(Bukkit.getServer().getPlayer(args[1])
					.getName());
			plugin.getplConfig().set(
					"Players." + sender.getName() + ".friends", addfriend);

			List<String> addf = plugin
					.getplConfig()
					.getStringList(
							"Players."
									+ Bukkit.getServer()
											.getPlayer(args[1]).getName()
									+ ".friends");
			addf.add(sender.getName());
			plugin.getplConfig().set(
					"Players."
							+ Bukkit.getServer().getPlayer(args[1])
									.getName() + ".friends", addf);

			plugin.saveplConfig();

			// Clearing the inviter's entry stops the same invite from being accepted twice, and
			// clearing the accepting player's entry lets that player be invited again.
			invite.remove(Bukkit.getServer().getPlayer(args[1]));
			accept.remove(pl);

			// The inviter is told the invite was accepted, using the accepting player's name.
			String addedreplace = plugin.getmsgConfig().getString(
					"Msg-AcceptedInvite");
			String accepted = addedreplace.replace("<player>",
					sender.getName());
			Bukkit.getServer()
					.getPlayer(args[1])
					.sendMessage(
							ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Prefix"))
									+ plugin.getmsgConfig().getString(
											"Prefix-Plugin")
									+ ChatColor.valueOf(plugin
											.getmsgConfig().getString(
													"Color-Normal-Message"))
									+ accepted);
			return true;
		}

		// REMOVE
		if (args[0].equalsIgnoreCase("remove") && !sender.hasPermission("blf.use") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));

			return true;
		}

		// Removal works on the text typed, not on an online player, so an offline friend can be
		// removed; List.contains uses equals, so the name must match the stored case exactly.
		if (args.length == 2 && args[0].equalsIgnoreCase("remove")
				&& sender.hasPermission("blf.use")
				&& plugin.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(args[1])) {

			List<String> removefriend = plugin.getplConfig().getStringList(
					"Players." + sender.getName() + ".friends");
			// List.remove with an Object argument removes only the first matching entry.
			removefriend.remove(args[1]);
			plugin.getplConfig().set(
					"Players." + sender.getName() + ".friends", removefriend);

			// The other player's list is edited under the key built from the same typed name,
			// which keeps both sides the same when the name matches the stored key.
			List<String> removef = plugin
					.getplConfig()
					.getStringList(
							"Players." + args[1]
									+ ".friends");
			removef.remove(sender.getName());
			plugin.getplConfig().set(
					"Players." + args[1]
							+ ".friends", removef);

			plugin.saveplConfig();

			String RemoveMe = plugin.getmsgConfig().getString(
					"Msg-RemovedFriend");
			String Removed = RemoveMe.replace("<player>", args[1]);
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Normal-Message")) + Removed);
			return true;

		}

		// Reached when the name is not in the sender's list; no player object is needed for this
		// message.
		if (args.length == 2
				&& args[0].equalsIgnoreCase("remove")
				&& !plugin
						.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(args[1])) {

			String NotFriend = plugin.getmsgConfig().getString(
					"Error-NotFriend");
			String NopeSorry = NotFriend.replace("<player>", args[1]);
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message")) + NopeSorry);
			return true;
		}

		// FEATURES>>>>
		// TP
		if (args[0].equalsIgnoreCase("tp") && !sender.hasPermission("blf.tp") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));
			return true;
		}

		// Order: feature enabled, target is not the sender, target online, target in the sender's
		// friend list, target allows teleports, sender cooldown, world blocks for both players,
		// then the teleport.
		if (args.length == 2 && args[0].equalsIgnoreCase("tp")
				&& sender.hasPermission("blf.tp")) {

			// The server-wide TP-Feature key is checked before anything about the target.
			if (!plugin.getConfig().getBoolean("TP-Feature")) {
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString(
								"Msg-FeatureDisabled"));
				return true;
			}

			// The self test comes before the online test, and it only applies when the name
			// matches an online player.
			if (Bukkit.getServer().getPlayer(args[1]) != null
					&& Bukkit.getServer().getPlayer(args[1]).getName() == sender
							.getName()) {

				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig()
								.getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString(
								"Error-SelfCommand"));
				return true;
			}

			if (Bukkit.getServer().getPlayer(args[1]) == null) {
				String ploffline = plugin.getmsgConfig().getString(
						"Error-PlayerOffline");
				String offline = ploffline.replace("<player>",
						args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ offline);
				return true;
			}

			// Only the sender's list is checked, and a failure drops to the not-friend message
			// after this block.
			if (plugin.getplConfig().getString(
					"Players." + sender.getName() + ".friends") != null
					&& plugin
							.getplConfig()
							.getStringList(
									"Players." + sender.getName()
											+ ".friends")
							.contains(
									Bukkit.getServer().getPlayer(args[1])
											.getName())) {

				// The target's own tp value of "false" refuses; a target that never used the
				// switch can be teleported to.
				if (plugin
						.getplConfig()
						.getString(
								"Players."
										+ Bukkit.getServer()
												.getPlayer(args[1])
												.getName() + ".tp") != null
						&& plugin
								.getplConfig()
								.getString(
										"Players."
												+ Bukkit.getServer()
														.getPlayer(
																args[1])
														.getName() + ".tp")
								.equalsIgnoreCase("false")) {

					String invrep = plugin.getmsgConfig().getString(
							"Error-TPDisabled");
					String invdisabled = invrep.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ invdisabled);
					return true;
				}

				// TP COOLDOWN////////////////

				if (this.tpcd.containsKey(pl.getName())
						&& this.tpcd.get(pl.getName()) + 1
								* plugin.getConfig().getInt("TP-Cooldown")
								* 1000 > System.currentTimeMillis()) {

					long now = TimeUnit.MILLISECONDS.toSeconds(System
							.currentTimeMillis());
					long last = TimeUnit.MILLISECONDS.toSeconds(this.tpcd
							.get(pl.getName()));
					// Truncating each timestamp separately can make elapsed one second more or
					// less than the exact difference, so the reported time can differ by one from
					// the millisecond check.
					long elapsed = now - last;
					long remaining = plugin.getConfig().getInt("TP-Cooldown")
							- elapsed;

					String tpcdreplace = plugin.getmsgConfig().getString(
							"Error-TpCooldown");
					String tpcdmsg = tpcdreplace.replace("<time>",
							Long.toString(remaining));

					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ tpcdmsg);
					return true;
				}

				// World-Blocked-Features entries have the form "<world name in lower
				// case>:<subcommand>", e.g. "nether:tp". The subcommand part is args[0] in lower
				// case, as the subcommand itself is matched whatever its case.
				List<String> WorldFeatures = plugin.getConfig()
						.getStringList("World-Blocked-Features");

				// The sender's current world is checked first, with its own message.
				if (WorldFeatures.contains(pl.getWorld()
						.getName().toLowerCase()
						+ ":" + args[0].toLowerCase())) {

					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ plugin.getmsgConfig().getString(
									"Error-TP-WorldBlock-Sender"));
					return true;
				}
				// The target's world is then checked against the same list; the message names the
				// target by display name and gives the world name in its original case.
				if (WorldFeatures.contains(Bukkit.getServer()
						.getPlayer(args[1]).getWorld().getName()
						.toLowerCase()
						+ ":" + args[0].toLowerCase())) {

					String tpBlockReplace = plugin.getmsgConfig().getString(
							"Error-TP-WorldBlock-Target");
					String tpworld = tpBlockReplace
							.replace("<player>",
									Bukkit.getServer().getPlayer(args[1])
											.getDisplayName())
							.replace(
									"<world>",
									Bukkit.getServer().getPlayer(args[1])
											.getWorld().getName());

					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ tpworld);
					return true;
				}

				Location loc = Bukkit.getServer().getPlayer(args[1])
						.getLocation();
				// The sender lands on the target's exact position, facing the same way.
				pl.teleport(loc);

				// The cooldown starts only after a teleport, so refused attempts never reset it.
				tpcd.put(pl.getName(), System.currentTimeMillis());

				String tprep = plugin.getmsgConfig().getString(
						"Msg-TpToFriend");
				String tpmsg = tprep.replace(
						"<player>",
						Bukkit.getServer().getPlayer(args[1])
								.getName());
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig().getString(
								"Color-Normal-Message")) + tpmsg);

				String tpfromrep = plugin.getmsgConfig().getString(
						"Msg-TpFromFriend");
				// The target is told who arrived, using the sender's plain name.
				String tpfrommsg = tpfromrep.replace("<player>",
						sender.getName());
				Bukkit.getServer()
						.getPlayer(args[1])
						.sendMessage(
								ChatColor.valueOf(plugin.getmsgConfig()
										.getString("Color-Prefix"))
										+ plugin.getmsgConfig().getString(
												"Prefix-Plugin")
										+ ChatColor.valueOf(plugin
												.getmsgConfig().getString(
														"Color-Normal-Message"))
										+ tpfrommsg);
				return true;
			}

			// Reached when the sender's friend list does not contain the target's name.
			String NotFriend = plugin.getmsgConfig().getString(
					"Error-NotFriend");
			String NopeSorry = NotFriend.replace("<player>", args[1]);
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message")) + NopeSorry);
			return true;
		}

		// GIFT
		if (args[0].equalsIgnoreCase("gift") && !sender.hasPermission("blf.gift") && !sender.isOp()) {

			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig()
							.getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message"))
					+ plugin.getmsgConfig().getString("Error-NoPermission"));
			return true;
		}

		// Order: feature enabled, sender not in creative mode when that block is on, target is not
		// the sender, target online, target accepts gifts, sender cooldown, friendship, item in
		// hand, free slot for the target, world blocks, then the transfer.
		if (args.length == 2 && args[0].equalsIgnoreCase("gift")
				&& sender.hasPermission("blf.gift")) {

			// GIFT//////////////////////
			if (!plugin.getConfig().getBoolean("Gift-Feature")) {
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString(
								"Msg-FeatureDisabled"));
				return true;
			}

			// Only the sender's game mode is checked; a target in creative mode can still receive.
			if (plugin.getConfig().getBoolean("Block-Creative-GIfts")
					&& pl.getGameMode() == GameMode.CREATIVE) {
				sender.sendMessage(ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Prefix")) + plugin.getmsgConfig().getString("Prefix-Plugin") + ChatColor.valueOf(plugin.getmsgConfig().getString("Color-Error-Message")) + plugin.getmsgConfig().getString("Error-GiftCreative"));

				return true;
			}

			// As with teleports, the self test comes before the online test and needs an online
			// match.
			if (Bukkit.getServer().getPlayer(args[1]) != null
					&& Bukkit.getServer().getPlayer(args[1]).getName() == sender
							.getName()) {

				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig()
								.getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ plugin.getmsgConfig().getString(
								"Error-SelfCommand"));
				return true;
			}

			if (Bukkit.getServer().getPlayer(args[1]) == null) {
				String ploffline = plugin.getmsgConfig().getString(
						"Error-PlayerOffline");
				String offline = ploffline.replace("<player>",
						args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ offline);
				return true;
			}

			// A target whose stored gift value is "false" refuses gifts; a missing key lets them
			// through.
			if (plugin
					.getplConfig()
					.getString(
							"Players."
									+ Bukkit.getServer()
											.getPlayer(args[1]).getName()
									+ ".gift") != null
					&& plugin.getplConfig()
							.getString(
									"Players."
											+ Bukkit.getServer()
													.getPlayer(args[1])
													.getName() + ".gift")
							.equalsIgnoreCase("false")) {

				String giftrep = plugin.getmsgConfig().getString(
						"Error-GiftDisabled");
				String giftdisabled = giftrep
						.replace(
								"<player>",
								Bukkit.getServer().getPlayer(args[1])
										.getName());
				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig()
								.getString("Color-Error-Message"))
						+ giftdisabled);
				return true;
			}

			// GIFT COOLDOWN////////////////
			if (this.giftcd.containsKey(pl.getName())
					&& this.giftcd.get(pl.getName()) + 1
							* plugin.getConfig().getInt("Gift-Cooldown")
							* 1000 > System.currentTimeMillis()) {

				long now = TimeUnit.MILLISECONDS.toSeconds(System
						.currentTimeMillis());
				long last = TimeUnit.MILLISECONDS.toSeconds(this.giftcd
						.get(pl.getName()));
				long elapsed = now - last;
				long remaining = plugin.getConfig().getInt("Gift-Cooldown") - elapsed;

				String giftre = plugin.getmsgConfig().getString(
						"Error-GiftCooldown");
				String giftcdmsg = giftre.replace("<time>",
						Long.toString(remaining));

				sender.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig().getString(
								"Color-Error-Message")) + giftcdmsg);
				return true;
			}

			// Friendship is checked only on the sender's side before anything in the inventories
			// is examined.
			if (plugin.getplConfig().getString(
					"Players." + sender.getName() + ".friends") != null
					&& plugin
							.getplConfig()
							.getStringList(
									"Players." + sender.getName()
											+ ".friends")
							.contains(
									Bukkit.getServer().getPlayer(args[1])
											.getName())) {
				// Type id 0 is air, so an empty hand has nothing to give.
				if (plugin
						.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(
								Bukkit.getServer().getPlayer(args[1])
										.getName())
						&& pl.getInventory()
								.getItemInHand().getTypeId() == 0) {

					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ plugin.getmsgConfig()
									.getString("Error-NoItem"));
					return true;

				}
				// firstEmpty returns -1 when the target has no empty slot; both players are told,
				// and a stack that could merge into a partly filled slot is still refused.
				if (plugin
						.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(
								Bukkit.getServer().getPlayer(args[1])
										.getName())
						&& Bukkit.getServer().getPlayer(args[1])
								.getInventory().firstEmpty() < 0) {
					String invfullre = plugin.getmsgConfig().getString(
							"Error-InvFullSender");

					String invfull = invfullre.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());

					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ invfull);

					String invfulltarget = plugin.getmsgConfig()
							.getString("Error-InvFullTarget");

					String invfullt = invfulltarget.replace("<player>",
							sender.getName());

					Bukkit.getServer()
							.getPlayer(args[1])
							.sendMessage(
									ChatColor.valueOf(plugin.getmsgConfig()
											.getString("Color-Prefix"))
											+ plugin.getmsgConfig()
													.getString(
															"Prefix-Plugin")
											+ ChatColor.valueOf(plugin
													.getmsgConfig()
													.getString(
															"Color-Error-Message"))
											+ invfullt);

					return true;

				}

				// The world block entries are looked up with "gift" as the subcommand part, first
				// for the sender's world and then for the target's.
				List<String> WorldFeatures = plugin.getConfig()
						.getStringList("World-Blocked-Features");
				if (WorldFeatures.contains(pl.getWorld()
						.getName().toLowerCase()
						+ ":" + args[0].toLowerCase())) {
					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ plugin.getmsgConfig().getString(
									"Error-Gift-WorldBlock-Sender"));
					return true;
				}

				if (WorldFeatures.contains(Bukkit.getServer()
						.getPlayer(args[1]).getWorld().getName()
						.toLowerCase()
						+ ":" + args[0].toLowerCase())) {
					String giftBlockReplace = plugin.getmsgConfig()
							.getString("Error-Gift-WorldBlock-Target");
					String giftworld = giftBlockReplace
							.replace(
									"<player>",
									Bukkit.getServer().getPlayer(args[1])
											.getDisplayName())
							.replace(
									"<world>",
									Bukkit.getServer().getPlayer(args[1])
											.getWorld().getName());
					sender.sendMessage(ChatColor.valueOf(plugin
							.getmsgConfig().getString("Color-Prefix"))
							+ plugin.getmsgConfig().getString(
									"Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getmsgConfig()
									.getString("Color-Error-Message"))
							+ giftworld);
					return true;
				}

				// The whole stack in hand is given; the empty-slot check above makes sure the
				// target has a free slot for it.
				Bukkit.getServer()
						.getPlayer(args[1])
						.getInventory()
						.addItem(pl.getInventory().getItemInHand());
				// Clearing the hand after addItem is what takes the item away from the sender.
				pl.getInventory().setItemInHand(null);

				// The gift cooldown starts only after an item has moved.
				giftcd.put(pl.getName(), System.currentTimeMillis());

				String gsreplace = plugin.getmsgConfig().getString(
						"Msg-GiftSend");
				String giftsend = gsreplace.replace(
						"<player>",
						Bukkit.getServer().getPlayer(args[1])
								.getName());
				pl.sendMessage(ChatColor.valueOf(plugin
						.getmsgConfig().getString("Color-Prefix"))
						+ plugin.getmsgConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getmsgConfig().getString(
								"Color-Normal-Message")) + giftsend);

				// The receiver is told who sent the gift; the item itself is not named in either
				// message.
				String grreplace = plugin.getmsgConfig().getString(
						"Msg-GiftReceived");
				String giftreceived = grreplace.replace("<player>",
						sender.getName());
				Bukkit.getServer()
						.getPlayer(args[1])
						.sendMessage(
								ChatColor.valueOf(plugin.getmsgConfig()
										.getString("Color-Prefix"))
										+ plugin.getmsgConfig().getString(
												"Prefix-Plugin")
										+ ChatColor.valueOf(plugin
												.getmsgConfig().getString(
														"Color-Normal-Message"))
										+ giftreceived);
				return true;

			}

			// Reached when the target is not in the sender's friend list, even when every other
			// condition was met.
			String NotFriend = plugin.getmsgConfig().getString(
					"Error-NotFriend");
			String NopeSorry = NotFriend.replace("<player>", args[1]);
			sender.sendMessage(ChatColor.valueOf(plugin
					.getmsgConfig().getString("Color-Prefix"))
					+ plugin.getmsgConfig().getString("Prefix-Plugin")
					+ ChatColor.valueOf(plugin.getmsgConfig().getString(
							"Color-Error-Message")) + NopeSorry);
			return true;
		}

		// HELP
		List<String> rules = plugin.getmsgConfig().getStringList(
				"Help-File");
		sender.sendMessage(ChatColor.GREEN
				+ "----------------------------------------");
		for (String s : rules) {
			String[] hsplit = s.split("\\:");
			sender.sendMessage(ChatColor.GREEN + "/" + hsplit[0] + " - "
					+ ChatColor.GOLD + hsplit[1]);
		}
		sender.sendMessage(ChatColor.GREEN
				+ "----------------------------------------");
		sender.sendMessage("");

		return true;
	}

}
