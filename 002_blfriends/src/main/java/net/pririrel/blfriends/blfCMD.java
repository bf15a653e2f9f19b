/*
 * Handles the friends command for the console and for players: version lookups, config reload,
 * admin feature switches, per-player preference toggles, friend invites and acceptance, removal,
 * teleporting to a friend and giving items. onCommand tests a long chain of if-blocks in order and
 * returns at the first match, so an earlier branch hides any later one whose conditions overlap,
 * and anything left unmatched falls through to the help listing at the end. Friend lists and
 * per-player preferences live in the plugin's player config, while feature switches and message
 * texts live in the main config. Pending invites and cooldowns are held only in this object's
 * maps. The constructor also tries to hook the Vault economy into a static field.
 */
package net.pririrel.blfriends;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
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
 * Bukkit calls onCommand for each use of the command. The maps below carry state from one call to
 * the next, so the same instance must serve every call.
 */
public class blfCMD implements CommandExecutor, Listener {

	/**
	 * Teleport cooldown start times, keyed by player name and holding System.currentTimeMillis()
	 * of that player's last successful teleport. An entry is written only after a teleport
	 * happens, so refused attempts never restart the timer.
	 */
	public HashMap<String, Long> tpcd = new HashMap<String, Long>();
	/**
	 * Gift cooldown start times, keyed by player name and holding System.currentTimeMillis() of
	 * the last gift that was actually handed over. Refused gifts never restart the timer.
	 */
	public HashMap<String, Long> giftcd = new HashMap<String, Long>();
	/**
	 * Outgoing invite per inviter: the key is the inviting Player object and the value is the
	 * target's name. A map holds one value per key, so a new invite from the same player replaces
	 * the old one.
	 */
	public HashMap<Player, String> invite = new HashMap<Player, String>();
	/**
	 * Pending invite per target: the key is the invited Player object and the value is the
	 * inviter's name. While a target has an entry here, the invite branch refuses any new invite
	 * to them, whoever sends it.
	 */
	public HashMap<Player, String> accept = new HashMap<Player, String>();
	/**
	 * Players who switched friend chat on, keyed by player name with the same name stored as the
	 * value. The field is static, so it can be reached without this instance.
	 */
	public static HashMap<String, String> chat = new HashMap<String, String>();

	/**
	 * Source of both config files: getConfig() holds settings and message texts, and
	 * getplConfig()/saveplConfig() hold per-player data under the path 'Players.<name>'.
	 */
	blFriends plugin; // posiadamy reference do instancji pluginu
	/**
	 * The console version check writes its output to this logger rather than sending it to the
	 * command sender.
	 */
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Formats the current time as year/month/day hours:minutes:seconds on a 24-hour clock,
	 * building a new SimpleDateFormat on each call.
	 */
	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Keeps the plugin reference for config access, then tries to hook Vault. If the hook fails,
	 * econ stays null.
	 */
	public blfCMD(blFriends plugin) {
		this.plugin = plugin;

		getDateTime();

		setupEconomy(); // potrzebne do ekonomii

	}

	/**
	 * Vault economy provider, or null while no hook has succeeded. Because the field is static,
	 * the value stored by the most recent setupEconomy call that reached the provider lookup is
	 * seen by all instances.
	 */
	public static Economy econ = null;

	/**
	 * Returns false and leaves econ untouched when the Vault plugin is not loaded or no Economy
	 * service is registered. Otherwise it stores the provider and returns whether that provider is
	 * non-null.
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

	/**
	 * Returning true marks the command as handled. The only false return is for a non-player
	 * sender outside the two console cases, and Bukkit then prints the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

			// Here starts console only part..
			if ((sender instanceof ConsoleCommandSender) && (args.length == 1)
					&& (args[0].equalsIgnoreCase("version"))) {
				// Console-only version report. It needs exactly one argument, 'version', and
				// checks both the stable and developer builds against the running version.
				log.info("-------------------------------");
				log.info("- blFriend version information -");
				log.info("-------------------------------");
				log.info("Your server: "
						+ plugin.getDescription().getVersion());
				// Versions are compared as integers after every dot is removed, e.g. '1.2' becomes
				// 12 and '1.3' becomes 13, so 12 < 13 reports an update. This parse sits outside
				// the try blocks, so a plugin version that is not digits and dots throws
				// NumberFormatException out of onCommand before any fetch.
				float cversion = Integer.parseInt(plugin.getDescription()
						.getVersion().replace(".", ""));

				// The stable and developer lookups sit in separate try blocks, so if fetching or
				// parsing one fails, the other still runs.
				try {
					URL url = new URL(
							"http://plugin-updates.example/dev/dl/sversion.txt");
					URLConnection connection = url.openConnection();
					// A slow or silent host gives up after five seconds rather than holding the server.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);

					// Try-with-resources closes the reader whether parsing succeeds or throws.
					try (BufferedReader in = new BufferedReader(
							new InputStreamReader(connection.getInputStream()))) {

						// Only the first line of the response is used. An empty body makes
						// readLine return null, so the replace call throws the
						// NullPointerException caught below.
						String version = in.readLine();
						float sversion = Integer.parseInt(version
								.replace(".", ""));

						// Only a strictly higher remote number adds the update note. An equal or
						// lower one prints the bare build line.
						if (cversion < sversion) {
							log.info("Stable build: " + version
									+ " <-> update available!");
						} else {
							log.info("Stable build: " + version);
						}

					}

				} catch (MalformedURLException e) {
					// Each failure prints a stack trace and the command still returns true, so the
					// console shows no build line for that lookup.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Same fetch for the developer build, compared against the same local number.
				try {
					URL url = new URL(
							"http://plugin-updates.example/dev/dl/dversion.txt");
					URLConnection connection = url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);

					try (BufferedReader in = new BufferedReader(
							new InputStreamReader(connection.getInputStream()))) {

						String version = in.readLine();
						float dversion = Integer.parseInt(version
								.replace(".", ""));

						if (cversion < dversion) {
							log.info("Developer build: " + version
									+ " <-> update available!");
						} else {
							log.info("Developer build: " + version);

						}
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return true;
			}

			// A console reload is accepted without any permission test. Any other console input is
			// refused by the next check.
			if ((sender instanceof ConsoleCommandSender)
					&& (args.length == 1) && (args[0].equalsIgnoreCase("reload"))) {
				log.info("blFriends configure file reloaded.");
				plugin.reloadConfig();
				return true;
			}

			// The false return lets Bukkit add the command's usage line after this message.
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.GREEN + "[Friends] "
						+ ChatColor.RED + "Command cannot be send from console!");
				return false;
			}

			// From here on the sender is a player. pl and sender are the same object and are used
			// interchangeably below.
			Player pl = (Player) sender;

			// A player carrying 'RegBlocked' metadata has exactly one command swallowed silently.
			// The tag is removed and true is returned, so the player's next command runs normally.
			if (pl.hasMetadata("RegBlocked")) {
				pl.removeMetadata("RegBlocked", plugin);
				return true;
			}

			// With no arguments an error line and the help list are shown. After this block
			// args[0] always exists, which later branches rely on when they test args[0] without
			// checking the length.
			if (args.length < 1) {
				// ChatColor.valueOf needs an enum constant name such as GREEN in Color-Prefix and
				// the other color keys. Any other text throws IllegalArgumentException and aborts
				// the command.
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ "Wrong command, try following..");
				List<String> rules = plugin.getConfig().getStringList(
						"Help-File");
				sender.sendMessage(ChatColor.GREEN
						+ "----------------------------------------");
				for (String s : rules) {
					// Each Help-File entry has the form 'command:description'. Index 1 is read, so
					// every entry needs at least one colon. For 'f list:Show friends' the line is
					// '/f list - Show friends', and text after a second colon is not shown.
					String[] hsplit = s.split("\\:");
					sender.sendMessage(ChatColor.GREEN + "/" + hsplit[0]
							+ " - " + ChatColor.GOLD + hsplit[1]);
				}
				sender.sendMessage(ChatColor.GREEN
						+ "----------------------------------------");
				sender.sendMessage("");
				return true;

			}

			// A player reload needs the blf.admin permission node. The matching denial comes
			// further down, after the version branches.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("reload"))
					&& (sender.hasPermission("blf.admin"))) {
				// Reloading reads the config from disk again. Values changed with the admin
				// switches were saved when they were set, so they survive the reload.
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Configure file reloaded");
				plugin.reloadConfig();
				return true;

			}

			if ((args.length == 1) && (args[0].equalsIgnoreCase("help"))) {
				List<String> rules = plugin.getConfig().getStringList(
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

			// The version check is refused only when the player has neither blf.version nor op.
			// This branch must come before the next one, which does no permission test of its own.
			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("version"))
					&& (!sender.hasPermission("blf.version") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// Player version report. It uses the same integer comparison as the console branch,
			// but sends the results to the sender in chat.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("version"))) {
				sender.sendMessage(ChatColor.GREEN
						+ "-------------------------------");
				sender.sendMessage(ChatColor.GREEN
						+ "--- blFriend version information ---");
				sender.sendMessage(ChatColor.GREEN
						+ "-------------------------------");
				sender.sendMessage(ChatColor.GOLD + "Your server: "
						+ plugin.getDescription().getVersion());
				float cversion = Integer.parseInt(plugin.getDescription()
						.getVersion().replace(".", ""));

				try {
					URL url = new URL(
							"http://plugin-updates.example/dev/dl/sversion.txt");
					URLConnection connection = url.openConnection();
					// A slow or silent host gives up after five seconds rather than holding the server.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);

					// Each lookup opens its own connection, so a slow stable host delays the
					// developer line by up to its timeouts as well.
					try (BufferedReader in = new BufferedReader(
							new InputStreamReader(connection.getInputStream()))) {

						String version = in.readLine();
						float sversion = Integer.parseInt(version
								.replace(".", ""));

						if (cversion < sversion) {
							sender.sendMessage(ChatColor.GOLD + "Stable build: "
									+ version + ChatColor.GREEN
									+ " <-> update available!");
						} else {
							sender.sendMessage(ChatColor.GOLD + "Stable build: "
									+ version);

						}

					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				try {
					URL url = new URL(
							"http://plugin-updates.example/dev/dl/dversion.txt");
					URLConnection connection = url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);

					try (BufferedReader in = new BufferedReader(
							new InputStreamReader(connection.getInputStream()))) {

						String version = in.readLine();
						float dversion = Integer.parseInt(version
								.replace(".", ""));

						if (cversion < dversion) {
							sender.sendMessage(ChatColor.GOLD + "Developer build: "
									+ version + ChatColor.GREEN
									+ " <-> update available!");
						} else {
							sender.sendMessage(ChatColor.GOLD + "Developer build: "
									+ version);
						}

					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return true;
			}

			if ((args.length == 1) && (args[0].equalsIgnoreCase("reload"))
					&& (sender.hasPermission("blf.admin"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Configure file reloaded");
				plugin.reloadConfig();
				return true;

			}

			// The denials for 'reload' and 'admin' look at args[0] only, so they fire for any
			// argument count when the player has neither blf.admin nor op.
			if ((args[0].equalsIgnoreCase("reload")
					&& !sender.hasPermission("blf.admin") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			if ((args[0].equalsIgnoreCase("admin")
					&& !sender.hasPermission("blf.admin") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// Each admin switch is a pair of branches. The first matches while the setting is true
			// and writes false, the second matches while it is false and writes true. The first
			// one returns, so a single command flips the value exactly once. With TP-Feature true,
			// 'admin tp' stores false, and the next 'admin tp' stores true.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("tp"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("TP-Feature"))) {
				// saveConfig writes the new value to disk right away, so the switch survives a
				// restart and a reload.
				plugin.getConfig().set("TP-Feature", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + "Disabled TP feature.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("tp"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("TP-Feature"))) {
				plugin.getConfig().set("TP-Feature", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + "Enabled TP feature.");
				return true;
			}

			// Gift switch. The gift branch checks this value before anything else, so turning it
			// off stops all gifting at once.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("gift"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("Gift-Feature"))) {
				plugin.getConfig().set("Gift-Feature", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Disabled Gift feature.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("gift"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("Gift-Feature"))) {
				plugin.getConfig().set("Gift-Feature", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Enabled Gift feature.");
				return true;
			}

			// The message reads as the inverse of the stored value: storing false for PVP-Block
			// reports PVP as enabled between friends, and the next branch stores true and reports
			// it as disabled.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("pvp"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("PVP-Block"))) {
				plugin.getConfig().set("PVP-Block", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Enabled PVP between friends.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("pvp"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("PVP-Block"))) {
				plugin.getConfig().set("PVP-Block", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Disabled PVP between friends.");
				return true;
			}

			// Toggles DoubleXP-Enable. The setting is only switched and saved here and is never
			// read by this command.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("dexp"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("DoubleXP-Enable"))) {
				plugin.getConfig().set("DoubleXP-Enable", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Disabled bonus XP.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("dexp"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("DoubleXP-Enable"))) {
				plugin.getConfig().set("DoubleXP-Enable", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Enabled bonus XP.");
				return true;
			}

			// Block-Creative-GIfts true means gifts sent from creative mode are refused. Setting
			// it false therefore reports creative gifting as enabled.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("cgifts"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("Block-Creative-GIfts"))) {
				plugin.getConfig().set("Block-Creative-GIfts", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Enabled sending gifts in creative gamemode.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("cgifts"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("Block-Creative-GIfts"))) {
				plugin.getConfig().set("Block-Creative-GIfts", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Disabled sending gifts in creative gamemode.");
				return true;
			}

			// Chat switch. While FriendChat-Feature is false, the one-argument chat toggle below
			// is refused.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("chat"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("FriendChat-Feature"))) {
				plugin.getConfig().set("FriendChat-Feature", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Disabled friend chat feature.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("chat"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("FriendChat-Feature"))) {
				plugin.getConfig().set("FriendChat-Feature", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Enabled friend chat feature.");
				return true;
			}

			// Toggles BlockBonusXP-Enable. Like the other switches it is saved at once.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("bexp"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("BlockBonusXP-Enable"))) {
				plugin.getConfig().set("BlockBonusXP-Enable", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Disabled block bonus XP feature.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("bexp"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("BlockBonusXP-Enable"))) {
				plugin.getConfig().set("BlockBonusXP-Enable", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ "Enabled block bonus XP feature.");
				return true;
			}

			// Toggles Region-Support. Only the stored flag changes here.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("region"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("Region-Support"))) {
				plugin.getConfig().set("Region-Support", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + "Disabled region support.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("region"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("Region-Support"))) {
				plugin.getConfig().set("Region-Support", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + "Enabled region support.");
				return true;
			}

			// Only the on/off switch changes here. The numeric cap, FriendLimit-Amount, is read by
			// the invite branch for both the sender and the target.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("limit"))
					&& (sender.hasPermission("blf.admin"))
					&& (plugin.getConfig().getBoolean("FriendLimit-Enable"))) {
				plugin.getConfig().set("FriendLimit-Enable", false);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + "Disabled friend limit.");
				return true;
			}

			if ((args.length == 2) && (args[0].equalsIgnoreCase("admin"))
					&& (args[1].equalsIgnoreCase("limit"))
					&& (sender.hasPermission("blf.admin"))
					&& (!plugin.getConfig().getBoolean("FriendLimit-Enable"))) {
				plugin.getConfig().set("FriendLimit-Enable", true);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + "Enabled friend limit.");
				return true;
			}

			// With friend chat switched off in the config, the one-argument toggle is refused
			// before any permission test.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("chat"))
					&& (!plugin.getConfig()
							.getBoolean("FriendChat-Feature"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf((plugin.getConfig()
								.getString("Color-Error-Message")))
						+ plugin.getConfig().getString(
								"Msg-FeatureDisabled"));
				return true;
			}

			// When FriendChat-Permissions is true, blf.chat or op is required. When it is false,
			// any player may toggle friend chat.
			if (args[0].equalsIgnoreCase("chat")
					&& (plugin.getConfig().getBoolean("FriendChat-Permissions"))
					&& (!sender.hasPermission("blf.chat") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// Friend chat toggle. An absent name is added and a present name is removed. The two
			// branches split on chat.containsKey, so each call flips the state exactly once.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("chat"))
					&& (!chat.containsKey(pl.getName()))) {
				chat.put(pl.getName(), sender.getName());
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ plugin.getConfig()
								.getString("Msg-FriendChatEnabled"));
				return true;
			}

			if ((args.length == 1) && (args[0].equalsIgnoreCase("chat"))
					&& (chat.containsKey(pl.getName()))) {
				chat.remove(pl.getName());
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig()
								.getString("Msg-FriendChatDisabled"));
				return true;
			}

			// Permission denials for list and online come before the listing branches, so a player
			// with neither blf.use nor op gets the no-permission text instead of the help list.
			if ((args[0].equalsIgnoreCase("list")
					&& !sender.hasPermission("blf.use") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			if ((args[0].equalsIgnoreCase("online")
					&& !sender.hasPermission("blf.use") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// Reads the sender's friend list from 'Players.<name>.friends'. A missing path gives
			// an empty list, which produces the no-friends message.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("list"))
					&& (sender.hasPermission("blf.use"))) {
				List<String> friends = plugin.getplConfig().getStringList(
						"Players." + sender.getName() + ".friends");
				if (friends.size() < 1) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig().getString("Error-NoFriends"));
					return true;
				}
				// The list is printed through List.toString, so two friends show as ' (2) [p1,
				// p2]' after the list prefix.
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-List")
						+ " ("
						+ friends.size()
						+ ") "
						+ ChatColor.WHITE + friends);
				return true;
			}

			if ((args.length == 1) && (args[0].equalsIgnoreCase("online"))
					&& (sender.hasPermission("blf.use"))) {
				// Walks the online players and keeps those whose exact name appears in the
				// sender's friend list. The result follows the server's player order, not the
				// stored order.
				Player players[] = Bukkit.getServer().getOnlinePlayers();
				List<String> fonline = plugin.getplConfig().getStringList(
						"Players." + sender.getName() + ".friends");
				ArrayList<String> onlineFriends = new ArrayList<String>();
				for (Player online : players) {
					if (fonline.contains(online.getName())) {
						onlineFriends.add(online.getName());
					}
				}
				// An empty result means no friend is online, even when the stored list is not
				// empty.
				if (onlineFriends.size() < 1) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig().getString(
									"Error-NoFriendsOnline"));
					return true;
				}
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig().getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-List-Online") +" ("+ onlineFriends.size() + ") "+ ChatColor.WHITE + onlineFriends);
						
					

				return true;

			}

			// The per-player tp preference is stored as the text 'true' or 'false'. A missing
			// value counts as enabled wherever it is read, so the first toggle writes 'false'. The
			// three branches test null, 'false' and 'true' in that order. The null test must come
			// first because the other two call equalsIgnoreCase on the stored value.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("tp"))
					&& (plugin.getplConfig().getString("Players."
							+ sender.getName() + ".tp") == null)) {
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".tp", "false");
				plugin.saveplConfig();
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Msg-TP-Disabled"));
				return true;
			}

			// Stored 'false' becomes 'true', and the reply uses the enabled message.
			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("tp"))
					&& (plugin.getplConfig()
							.getString("Players." + sender.getName() + ".tp")
							.equalsIgnoreCase("false"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ plugin.getConfig().getString("Msg-TP-Enabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".tp", "true");
				plugin.saveplConfig();
				return true;
			}

			// Stored 'true' becomes 'false'. Any other stored text matches none of the three
			// branches.
			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("tp"))
					&& (plugin.getplConfig()
							.getString("Players." + sender.getName() + ".tp")
							.equalsIgnoreCase("true"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Msg-TP-Disabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".tp", "false");
				plugin.saveplConfig();
				return true;
			}

			// The gift preference follows the same three-state toggle as tp: missing means
			// enabled, so the first use stores 'false'.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("gift"))
					&& (plugin.getplConfig().getString("Players."
							+ sender.getName() + ".gift") == null)) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Msg-Gift-Disabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".gift", "false");
				plugin.saveplConfig();
				return true;
			}

			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("gift"))
					&& (plugin.getplConfig()
							.getString("Players." + sender.getName() + ".gift")
							.equalsIgnoreCase("false"))) {

				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ plugin.getConfig().getString("Msg-Gift-Enabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".gift", "true");
				plugin.saveplConfig();
				return true;
			}

			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("gift"))
					&& (plugin.getplConfig()
							.getString("Players." + sender.getName() + ".gift")
							.equalsIgnoreCase("true"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Msg-Gift-Disabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".gift", "false");
				plugin.saveplConfig();
				return true;
			}

			// The invite preference follows the same toggle. A stored 'false' makes the invite
			// branch refuse invites to this player.
			if ((args.length == 1) && (args[0].equalsIgnoreCase("invites"))
					&& (plugin.getplConfig().getString("Players." + sender.getName() + ".invites") == null)) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Msg-Invites-Disabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".invites", "false");
				plugin.saveplConfig();
				return true;
			}

			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("invites"))
					&& (plugin.getplConfig()
							.getString("Players." + sender.getName() + ".invites")
							.equalsIgnoreCase("false"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message"))
						+ plugin.getConfig().getString("Msg-Invites-Enabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".invites", "true");
				plugin.saveplConfig();
				return true;
			}

			if ((args.length == 1)
					&& (args[0].equalsIgnoreCase("invites"))
					&& (plugin.getplConfig()
							.getString("Players." + sender.getName() + ".invites")
							.equalsIgnoreCase("true"))) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Msg-Invites-Disabled"));
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".invites", "false");
				plugin.saveplConfig();
				return true;
			}

			// Invite denial for players without blf.use or op. It applies to any argument count.
			if ((args[0].equalsIgnoreCase("invite")
					&& !sender.hasPermission("blf.use") && !sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// If : Sprawdza czy gracz ma permisje ( zeby uzyc komendy w ogole
			// )
			if ((args.length == 2) && (args[0].equalsIgnoreCase("invite"))
					&& (sender.hasPermission("blf.use"))) {
				// IfInIf : sprawdza czy istnieje gracz na serwie ktorego chcesz
				// dodac .
				if (Bukkit.getServer().getPlayer(args[1]) == null) {
					// Bukkit's getPlayer only finds players who are online, so an offline or
					// unknown name lands here and the name is echoed as typed.
					String ploffline = (plugin.getConfig().getString(
							"Error-PlayerOffline"));
					String offline = ploffline.replace("<player>", args[1]);
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + offline);
					return true;
				}
				// IfInIf : czy gracz ktorego chcesz dodac nie jest samym
				// soba...
				if (Bukkit.getServer().getPlayer(args[1]) != null
						&& Bukkit.getServer().getPlayer(args[1]).getName() == sender
								.getName()) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig().getString("Error-SelfInvite"));
					return true;
				}
				// IfInIf : czy zaproszenia sa wylaczone
				if (plugin.getplConfig().getString(
						"Players."
								+ Bukkit.getServer().getPlayer(args[1])
										.getName() + ".invites") != null
						&& plugin
								.getplConfig()
								.getString(
										"Players."
												+ Bukkit.getServer()
														.getPlayer(args[1])
														.getName() + ".invites")
								.equalsIgnoreCase("false")) {
					// A target refuses invites only when their stored value is 'false'. If no
					// value is stored, invites are allowed.
					String invrep = plugin.getConfig().getString(
							"Error-InvitesDisabled");
					String invdisabled = invrep.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + invdisabled);
					return true;
				}
				// IfInIf : czy juz jestescie przyjacielmi?
				if (plugin.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(
								Bukkit.getServer().getPlayer(args[1])
										.getName())) {
					// Whether the two are already friends is judged on the sender's list only,
					// using the target's current name.
					String fexits = plugin.getConfig().getString(
							"Error-AlreadyFriends");
					String alreadyfriends = fexits.replace("<player>",
							Bukkit.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ alreadyfriends);
					return true;
				}
				// IfInIf : czy juz wyslales zaproszenie temu graczowi
				if (invite.get(pl) == Bukkit.getServer()
						.getPlayer(args[1]).getName()) {
					// Refuses a repeat invite from the sender to the same target. The sender's
					// stored outgoing target name is compared with the target's name.
					String fexits = plugin.getConfig().getString(
							"Error-AlreadyInvited");
					String invited = fexits.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + invited);
					return true;
				}
				// IfInIf : czy gracz do ktorego chcesz wyslac nie ma juz
				// oczekujacego zaproszenia
				if (accept.get(Bukkit.getServer().getPlayer(args[1])) != null) {
					// A target may hold only one pending invite at a time, whoever sent it. A
					// second inviter gets the already-invited message.
					String fexits = plugin.getConfig().getString(
							"Error-AlreadyInvited");
					String invited = fexits.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + invited);
					return true;
				}
				// IfInIf : LIMIT AMOUNT YOU
				int flimit = plugin.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.size();
				// The sender is capped when the limit switch is on and they have neither
				// blf.nolimit nor op. The two ORed halves together mean the count is at or above
				// FriendLimit-Amount. With an amount of 10, a sender with 9 friends may invite and
				// one with 10 may not.
				if (plugin.getConfig().getBoolean("FriendLimit-Enable")
						&& !sender.hasPermission("blf.nolimit")
						&& !sender.isOp()
						&& flimit > plugin.getConfig().getInt(
								"FriendLimit-Amount")
						|| (plugin.getConfig().getBoolean("FriendLimit-Enable")
								&& !sender.hasPermission("blf.nolimit")
								&& !sender.isOp() && flimit == plugin
								.getConfig().getInt("FriendLimit-Amount"))) {
					String erLimit = plugin.getConfig().getString(
							"Error-Limit");
					// The <limit> placeholder is filled with the amount read as text from the
					// config.
					String LimitMessage = erLimit.replace("<limit>", plugin
							.getConfig().getString("FriendLimit-Amount"));
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + LimitMessage);
					return true;
				}
				// IfInIf : TARGET LIMIT CHECK
				int frlimit = plugin.getplConfig()
						.getStringList(
								"Players."
										+ Bukkit.getServer()
												.getPlayer(args[1]).getName()
										+ ".friends").size();
				// The same cap is applied to the target, using the target's own permissions and
				// friend count.
				if (plugin.getConfig().getBoolean("FriendLimit-Enable")
						&& !Bukkit.getServer().getPlayer(args[1])
								.hasPermission("blf.nolimit")
						&& !Bukkit.getServer().getPlayer(args[1]).isOp()
						&& frlimit > plugin.getConfig().getInt(
								"FriendLimit-Amount")
						|| (plugin.getConfig().getBoolean("FriendLimit-Enable")
								&& !Bukkit.getServer().getPlayer(args[1])
										.hasPermission("blf.nolimit")
								&& !Bukkit.getServer().getPlayer(args[1]).isOp()
								&& frlimit == plugin
								.getConfig().getInt("FriendLimit-Amount"))) {
					String erLimit = plugin.getConfig().getString(
							"Error-Target-Limit");
					// Both placeholders are filled in turn: <player> gets the target's name and
					// <limit> gets the amount.
					String LimitMessage = erLimit
							.replace(
									"<player>",
									Bukkit.getServer().getPlayer(args[1])
											.getName())
							.replace(
									"<limit>",
									plugin.getConfig().getString(
											"FriendLimit-Amount"));
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + LimitMessage);
					return true;
				}
				// Wysylamy zaproszenie graczowi, i dodajemy go do naszej listy.
				String sendinv = plugin.getConfig().getString(
						"Msg-InviteSend");
				String invitesend = sendinv.replace("<player>", Bukkit
						.getServer().getPlayer(args[1]).getName());
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + invitesend);
				// The invite map holds one outgoing invite per inviter, keyed by the Player and
				// holding the target's name. A new invite replaces the previous one, whose target
				// is let go. The accept map records, under the target, who invited them.
				if (invite.containsKey(pl)) {
					// Clears the earlier target's pending entry so others can invite them again.
					// If that target has left, getPlayer returns null and nothing is removed,
					// because only non-null players are ever put into accept.
					accept.remove(Bukkit.getServer().getPlayer(invite.get(pl)));
				}
				invite.put(pl, Bukkit.getServer()
						.getPlayer(args[1]).getName());
				accept.put(Bukkit.getServer().getPlayer(args[1]),
						sender.getName());
				String reinvrep = plugin.getConfig().getString(
						"Msg-InviteReceived");
				String receivedinvite = reinvrep.replace("<player>",
						sender.getName());
				// The target is told who invited them. They accept with the add subcommand, naming
				// the inviter.
				Bukkit.getServer()
						.getPlayer(args[1])
						.sendMessage(
								ChatColor.valueOf(plugin.getConfig().getString(
										"Color-Prefix"))
										+ plugin.getConfig().getString(
												"Prefix-Plugin")
										+ ChatColor.valueOf(plugin.getConfig()
												.getString("Color-Normal-Message"))
										+ receivedinvite);

				return true;

			}

			// If : Sprawdza uprawnienie do korzystania z tej czesci komendy.
			if (((args[0].equalsIgnoreCase("add")) && (!sender
					.hasPermission("blf.use"))) && (!sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}
			// Accepting an invite: args[1] names the inviter. The inviter must be online, because
			// their outgoing entry in invite is keyed by their Player object.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("add"))
					&& (sender.hasPermission("blf.use"))) {
				// If : Sprawdza czy istnieje gracz do ktorego chcecie sie
				// polaczyc.
				if (Bukkit.getServer().getPlayer(args[1]) == null) {
					String ploffline = (plugin.getConfig().getString(
							"Error-PlayerOffline"));
					String offline = ploffline.replace("<player>", args[1]);
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + offline);
					return true;
				}
				// If: Sprawdza czy gracz do ktorego chcemy sie dodac nam
				// wyslal zproszenie
				if (invite.get(Bukkit.getServer().getPlayer(args[1])) != sender
						.getName()) {
					// Reached when the named player's outgoing invite does not name the sender,
					// including when they sent none.
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig().getString("Error-NoInvites"));
					return true;

				} else {
					// Zaproszenie potwierdzone : dodajemy sie nawzajem do przyjaciol
					String addreplace = plugin.getConfig().getString(
							"Msg-AddedFriend");
					String frienadd = addreplace.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Normal-Message")) + frienadd);

					// Each side's list is read, extended with the other player's current name and
					// stored back with set, before the single save below.
					List<String> addfriend = plugin.getplConfig()
							.getStringList(
									"Players." + sender.getName() + ".friends");
					addfriend.add(Bukkit.getServer().getPlayer(args[1])
							.getName());
					plugin.getplConfig().set(
							"Players." + sender.getName() + ".friends",
							addfriend);

					// The inviter's list gets the sender's name, which makes the friendship
					// mutual.
					List<String> addf = plugin.getplConfig().getStringList(
							"Players."
									+ Bukkit.getServer().getPlayer(args[1])
											.getName() + ".friends");
					addf.add(sender.getName());
					plugin.getplConfig().set(
							"Players."
									+ Bukkit.getServer().getPlayer(args[1])
											.getName() + ".friends", addf);

					plugin.saveplConfig();

					// Both pending entries are dropped once the friendship is written, so the new
					// friend can be invited again. Both friend lists are updated in memory first
					// and then saved once.
					invite.remove(Bukkit.getServer().getPlayer(args[1]));
					// The sender's pending entry in accept is the one this invite created, so
					// removing it lets them receive new invites.
					accept.remove(pl);
					String addedreplace = plugin.getConfig().getString(
							"Msg-AcceptedInvite");
					String accepted = addedreplace.replace("<player>",
							sender.getName());
					// The inviter is told that their invite was accepted.
					Bukkit.getServer()
							.getPlayer(args[1])
							.sendMessage(
									ChatColor.valueOf(plugin.getConfig()
											.getString("Color-Prefix"))
											+ plugin.getConfig().getString(
													"Prefix-Plugin")
											+ ChatColor
													.valueOf(plugin.getConfig()
															.getString(
																	"Color-Normal-Message"))
											+ accepted);
					return true;
				}
			}

			// If : Sprawdza uprawnienie do korzystania z tej czesci komendy.
			if (((args[0].equalsIgnoreCase("remove")) && (!sender
					.hasPermission("blf.use"))) && (!sender.isOp())) {
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// If : Jesli gracz ma permisije, uzywa komendy , wykonuje reszte.
			if (((args.length == 2) && (args[0].equalsIgnoreCase("remove")))
					&& (sender.hasPermission("blf.use"))
					&& (plugin.getplConfig()
							.getStringList(
									"Players." + sender.getName() + ".friends")
							.contains(args[1]))) {
				// args[1] is matched against the stored names case-sensitively, so the name must
				// be typed exactly as stored. The other side's list is addressed by the typed
				// name, so removal also works while that player is offline.
				List<String> removefriend = plugin.getplConfig().getStringList(
						"Players." + sender.getName() + ".friends");
				removefriend.remove(args[1]);
				plugin.getplConfig().set(
						"Players." + sender.getName() + ".friends", removefriend);

				List<String> removef = plugin.getplConfig().getStringList(
						"Players." + args[1] + ".friends");
				// List.remove(Object) removes only the first occurrence of the sender's name from
				// the other player's list.
				removef.remove(sender.getName());
				plugin.getplConfig().set("Players." + args[1] + ".friends",
						removef);

				plugin.saveplConfig();
				String RemoveMe = plugin.getConfig().getString(
						"Msg-RemovedFriend");
				String Removed = RemoveMe.replace("<player>", args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Normal-Message")) + Removed);
				return true;

			}

			// If : Jesli gracz podal imie ktorego nie ma w liscie przyjaciol.
			if (((args.length == 2) && (args[0].equalsIgnoreCase("remove"))
					&& (!plugin.getplConfig()
							.getStringList(
									"Players." + sender.getName() + ".friends")
							.contains(args[1])))) {
				// Reached with a name that is not in the sender's list. No permission test is
				// needed here, because players lacking both blf.use and op were stopped above.
				String NotFriend = plugin.getConfig().getString(
						"Error-NotFriend");
				String NopeSorry = NotFriend.replace("<player>", args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message")) + NopeSorry);
				return true;

			}

			// TP to player! YAY!
			if (((args[0].equalsIgnoreCase("tp")
					&& !sender.hasPermission("blf.tp") && !sender.isOp()))) {
				// Teleport denial for players without blf.tp or op, for any argument count. The
				// one-argument tp preference toggle was already handled above and is not affected.
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;
			}

			// If : tp feature disabled
			if ((args.length == 2) && (args[0].equalsIgnoreCase("tp"))
					&& (sender.hasPermission("blf.tp"))) {
				// The feature switch is checked before the target is looked up, so a disabled
				// feature is reported even for an unknown name.
				if (!plugin.getConfig().getBoolean("TP-Feature")) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig().getString(
									"Msg-FeatureDisabled"));
					return true;

				}
				// if : sprawdza czy target nie jest samym soba.
				if ((Bukkit.getServer().getPlayer(args[1]) != null)
						&& (Bukkit.getServer().getPlayer(args[1]).getName() == sender
								.getName())) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig()
									.getString("Error-SelfCommand"));
					return true;
				}
				// If : sprawdza czy gracz do ktorego chcesz sie teleportowac
				// jest online.
				if (Bukkit.getServer().getPlayer(args[1]) == null) {
					// An offline or unknown target ends here. The self test above skips a null
					// lookup, so the order of the two checks does not matter.
					String ploffline = (plugin.getConfig().getString(
							"Error-PlayerOffline"));
					String offline = ploffline.replace("<player>",
							args[1]);
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + offline);
					return true;

				}
				// if : sprawdz czy jestescie przyjaciolmi... ; >
				if (plugin.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(
								Bukkit.getServer().getPlayer(args[1])
										.getName())) {

					// If : czy gracz do ktorego chcesz sie tepnac ma wylaczone
					// tepanki?
					if (plugin.getplConfig().getString(
							"Players."
									+ Bukkit.getServer().getPlayer(args[1])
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
						// As with invites, only a stored 'false' blocks a teleport. If no value is
						// stored, friends may teleport to this player.
						String invrep = plugin.getConfig().getString(
								"Error-TPDisabled");
						String invdisabled = invrep.replace("<player>", Bukkit
								.getServer().getPlayer(args[1]).getName());
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ invdisabled);
						return true;
					}

					// The stored time is in milliseconds, so the cooldown ends at last + 1000 ×
					// TP-Cooldown. With TP-Cooldown 30, last 100000 and now 110000, 130000 >
					// 110000, so the teleport is refused and the message shows 30 − (110 − 100) =
					// 20 seconds. Both times are cut to whole seconds before subtracting, so the
					// shown value can differ by one from the exact remainder.
					if (this.tpcd.containsKey(pl.getName())) {
						if ((this.tpcd.get(pl.getName())
								.longValue() + 1
								* 1000
								* plugin.getConfig().getInt("TP-Cooldown")) > System
								.currentTimeMillis()) {
							long now = TimeUnit
									.MILLISECONDS.toSeconds(System
											.currentTimeMillis());
							long last = TimeUnit.MILLISECONDS
									.toSeconds(this.tpcd
											.get(pl.getName()).longValue());
							long elapsed = now - last;
							long remaining = plugin.getConfig().getInt("TP-Cooldown")
									- elapsed;
							String tpcdreplace = plugin.getConfig().getString(
									"Error-TpCooldown");
							String tpcdmsg = tpcdreplace.replace("<time>",
									Long.toString(remaining));
							sender.sendMessage(ChatColor.valueOf(plugin
									.getConfig().getString("Color-Prefix"))
									+ plugin.getConfig().getString(
											"Prefix-Plugin")
									+ ChatColor.valueOf(plugin.getConfig()
											.getString("Color-Error-Message"))
									+ tpcdmsg);
							return true;
						}
					}
					// WORLD BLOCKED

					List<String> WorldFeatures = plugin.getConfig()
							.getStringList("World-Blocked-Features");
					// World names are compared after the real world name is lowercased, and the
					// feature is args[0] lowercased ('tp'), so both config lists must be written
					// in lowercase to match. An action is blocked only when its feature is listed
					// and the world is listed too.
					List<String> WorldNames = plugin.getConfig()
							.getStringList("World-Blocked-Names");

					// senderBlocked

					if (WorldNames.contains(pl.getWorld()
							.getName().toLowerCase())
							&& WorldFeatures.contains(args[0].toLowerCase())) {

						// The sender's own world is checked first and the target's world second,
						// so a sender in a blocked world always gets the sender message.
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ plugin.getConfig().getString(
										"Error-TP-WorldBlock-Sender"));

						return true;
					}

					// Target world check. The message shows the target's display name and the
					// world name in its original case.
					if (WorldNames.contains(Bukkit.getServer()
							.getPlayer(args[1]).getWorld().getName()
							.toLowerCase())
							&& WorldFeatures.contains(args[0].toLowerCase())) {

						String tpBlockReplace = plugin.getConfig().getString(
								"Error-TP-WorldBlock-Target");
						String tpworld = tpBlockReplace.replace("<player>", Bukkit
								.getServer().getPlayer(args[1])
								.getDisplayName())
								.replace(
										"<world>",
										Bukkit.getServer().getPlayer(args[1])
												.getWorld().getName());
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ tpworld);
						return true;
					}

					// else TP!!
					// Tpniecie lol
					Location loc = Bukkit.getServer().getPlayer(args[1])
							.getLocation();
					// Teleports the sender to where the target stands at this moment. The target
					// does not move.
					pl.teleport(loc);
					this.tpcd.put(pl.getName(), System.currentTimeMillis());
					String tprep = plugin.getConfig().getString("Msg-TpToFriend");
					String tpmsg = tprep.replace("<player>", Bukkit.getServer()
							.getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Normal-Message")) + tpmsg);
					String tpfromrep = plugin.getConfig().getString(
							"Msg-TpFromFriend");
					String tpfrommsg = tpfromrep.replace("<player>",
							sender.getName());
					// The target is told which friend teleported to them.
					Bukkit.getServer()
							.getPlayer(args[1])
							.sendMessage(
									ChatColor.valueOf(plugin.getConfig()
											.getString("Color-Prefix"))
											+ plugin.getConfig().getString(
													"Prefix-Plugin")
											+ ChatColor
													.valueOf(plugin.getConfig()
															.getString(
																	"Color-Normal-Message"))
											+ tpfrommsg);

					return true;
				}

				// Reached when the online target is not in the sender's friend list.
				String NotFriend = plugin.getConfig().getString(
						"Error-NotFriend");
				String NopeSorry = NotFriend.replace("<player>", args[1]);
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message")) + NopeSorry);
				return true;
			}

			// GIFTING FEATURE
			if ((args[0].equalsIgnoreCase("gift")
					&& !sender.hasPermission("blf.gift") && !sender.isOp())) {
				// Gift denial for players without blf.gift or op. The one-argument gift preference
				// toggle was already handled above.
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NoPermission"));
				return true;

			}
			// Gift checks run in a fixed order: feature switch, creative block, self, online,
			// target preference, cooldown, friendship, item in hand, target inventory space, then
			// world blocks. The first failing check decides the message.
			if ((args.length == 2) && (args[0].equalsIgnoreCase("gift"))
					&& (sender.hasPermission("blf.gift"))) {

				// if : sprawdza czy feature giftow jest wlaczony.
				if (!plugin.getConfig().getBoolean("Gift-Feature")) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig().getString(
									"Msg-FeatureDisabled"));
					return true;

				}
				// If : sprawdza czy gift jest wykonywany w creativie.
				if (plugin.getConfig().getBoolean("Block-Creative-GIfts")) {
					// With Block-Creative-GIfts true, a sender in creative mode is refused
					// whatever they hold.
					if (pl.getGameMode() == GameMode.CREATIVE) {
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ plugin.getConfig().getString(
										"Error-GiftCreative"));
						return true;
					}
				}

				// if : sprawdza czy target nie jest samym tobą
				if ((Bukkit.getServer().getPlayer(args[1]) != null)
						&& (Bukkit.getServer().getPlayer(args[1]).getName() == sender
								.getName())) {
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message"))
							+ plugin.getConfig()
									.getString("Error-SelfCommand"));
					return true;
				}
				// If : sprawdza czy gracz do ktorego chcesz cos wyslac jest
				// online
				if (Bukkit.getServer().getPlayer(args[1]) == null) {
					String ploffline = (plugin.getConfig().getString(
							"Error-PlayerOffline"));
					String offline = ploffline.replace("<player>",
							args[1]);
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + offline);
					return true;

				}

				// If : czy gracz do ktorego chcecz cos wyslac ma wylaczone
				// gifty
				if (plugin.getplConfig().getString(
						"Players."
								+ Bukkit.getServer().getPlayer(args[1])
										.getName() + ".gift") != null
						&& plugin
								.getplConfig()
								.getString(
										"Players."
												+ Bukkit.getServer()
														.getPlayer(args[1])
														.getName() + ".gift")
								.equalsIgnoreCase("false")) {
					// Only a stored 'false' blocks gifts. If no value is stored, gifts are
					// allowed.
					String giftrep = plugin.getConfig().getString(
							"Error-GiftDisabled");
					String giftdisabled = giftrep.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Error-Message")) + giftdisabled);
					return true;

				}

				// if : czy gift jest na cd
				if (this.giftcd.containsKey(pl.getName())) {
					// Same millisecond window as for teleports, but using Gift-Cooldown. With 60
					// seconds configured and a gift sent 45 seconds ago, the message shows 15.
					if ((this.giftcd.get(pl.getName())
							.longValue() + 1
							* 1000
							* plugin.getConfig().getInt("Gift-Cooldown")) > System
							.currentTimeMillis()) {
						long now = TimeUnit
								.MILLISECONDS.toSeconds(System
										.currentTimeMillis());
						long last = TimeUnit.MILLISECONDS
								.toSeconds(this.giftcd
										.get(pl.getName()).longValue());
						long elapsed = now - last;
						long remaining = plugin.getConfig().getInt("Gift-Cooldown")
								- elapsed;
						String giftre = plugin.getConfig().getString(
								"Error-GiftCooldown");
						String giftcdmsg = giftre.replace("<time>",
								Long.toString(remaining));
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ giftcdmsg);
						return true;
					}
				}

				// if : sprawdza czy jestescie przyjaciolmi
				if (plugin.getplConfig()
						.getStringList(
								"Players." + sender.getName() + ".friends")
						.contains(
								Bukkit.getServer().getPlayer(args[1])
										.getName())) {

					// If : sprawdza czy wysylajacy trzyma cos w rece
					if (plugin
							.getplConfig()
							.getStringList(
									"Players." + sender.getName() + ".friends")
							.contains(
									Bukkit.getServer().getPlayer(args[1])
											.getName())
							&& (pl.getInventory()
									.getItemInHand().getTypeId() == 0)) {
						// A type id of 0 is air, which means the sender's hand is empty.
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig().getString(
										"Color-Error-Message"))
								+ plugin.getConfig().getString("Error-NoItem"));
						return true;

					}
					// if inva full

					if (plugin
							.getplConfig()
							.getStringList(
									"Players." + sender.getName() + ".friends")
							.contains(
									Bukkit.getServer().getPlayer(args[1])
											.getName())
							&& (Bukkit.getServer().getPlayer(args[1])
									.getInventory().firstEmpty() < 0)) {
						// firstEmpty returns -1 when the target has no free slot. Both players are
						// told, each with their own message.
						String invfullre = plugin.getConfig().getString(
								"Error-InvFullSender");
						String invfull = invfullre.replace("<player>", Bukkit
								.getServer().getPlayer(args[1]).getName());
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ invfull);

						String invfulltarget = plugin.getConfig().getString(
								"Error-InvFullTarget");
						String invfullt = invfulltarget.replace("<player>",
								sender.getName());
						Bukkit.getServer()
								.getPlayer(args[1])
								.sendMessage(
										ChatColor.valueOf(plugin.getConfig()
												.getString("Color-Prefix"))
												+ plugin.getConfig()
														.getString(
																"Prefix-Plugin")
												+ ChatColor
														.valueOf(plugin.getConfig()
																.getString(
																		"Color-Error-Message"))
												+ invfullt);
						return true;

					}

					// WORLD BLOCKED

					List<String> WorldFeatures = plugin.getConfig()
							.getStringList("World-Blocked-Features");
					// The same world block as for teleports, matched against the feature name
					// 'gift' from args[0].
					List<String> WorldNames = plugin.getConfig()
							.getStringList("World-Blocked-Names");

					// senderBlocked

					if (WorldNames.contains(pl.getWorld()
							.getName().toLowerCase())
							&& WorldFeatures.contains(args[0].toLowerCase())) {

						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ plugin.getConfig().getString(
										"Error-Gift-WorldBlock-Sender"));

						return true;
					}

					if (WorldNames.contains(Bukkit.getServer()
							.getPlayer(args[1]).getWorld().getName()
							.toLowerCase())
							&& WorldFeatures.contains(args[0].toLowerCase())) {

						String giftBlockReplace = plugin.getConfig().getString(
								"Error-Gift-WorldBlock-Target");
						String giftworld = giftBlockReplace.replace("<player>",
								Bukkit.getServer().getPlayer(args[1])
										.getDisplayName()).replace(
								"<world>",
								Bukkit.getServer().getPlayer(args[1])
										.getWorld().getName());
						sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
								.getString("Color-Prefix"))
								+ plugin.getConfig().getString("Prefix-Plugin")
								+ ChatColor.valueOf(plugin.getConfig()
										.getString("Color-Error-Message"))
								+ giftworld);
						return true;
					}

					// else GIFT !!!!
					Bukkit.getServer()
							.getPlayer(args[1])
							.getInventory()
							.addItem(
									pl.getInventory().getItemInHand());
					// The whole stack in hand goes to the target, and the hand is then cleared.
					// The target was checked above for at least one empty slot.
					pl.getInventory().setItemInHand(null);
					// The cooldown starts only once the item has been handed over.
					this.giftcd.put(pl.getName(), System.currentTimeMillis());
					String gsreplace = plugin.getConfig().getString("Msg-GiftSend");
					String giftsend = gsreplace.replace("<player>", Bukkit
							.getServer().getPlayer(args[1]).getName());
					pl.sendMessage(ChatColor.valueOf(plugin.getConfig()
							.getString("Color-Prefix"))
							+ plugin.getConfig().getString("Prefix-Plugin")
							+ ChatColor.valueOf(plugin.getConfig().getString(
									"Color-Normal-Message")) + giftsend);
					String grreplace = plugin.getConfig().getString(
							"Msg-GiftReceived");
					String giftreceived = grreplace.replace("<player>",
							sender.getName());
					Bukkit.getServer()
							.getPlayer(args[1])
							.sendMessage(
									ChatColor.valueOf(plugin.getConfig()
											.getString("Color-Prefix"))
											+ plugin.getConfig().getString(
													"Prefix-Plugin")
											+ ChatColor
													.valueOf(plugin.getConfig()
															.getString(
																	"Color-Normal-Message"))
											+ giftreceived);

					return true;

				}

				// Reached when the online target is not a friend. Error-NotFriend is sent as
				// stored, without filling the <player> placeholder.
				sender.sendMessage(ChatColor.valueOf(plugin.getConfig()
						.getString("Color-Prefix"))
						+ plugin.getConfig().getString("Prefix-Plugin")
						+ ChatColor.valueOf(plugin.getConfig().getString(
								"Color-Error-Message"))
						+ plugin.getConfig().getString("Error-NotFriend"));
				return true;
			}

		// Fallback for anything no branch above matched, such as unknown words or wrong argument
		// counts. The help list is shown and the command counts as handled.
		List<String> rules = plugin.getConfig().getStringList("Help-File");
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
