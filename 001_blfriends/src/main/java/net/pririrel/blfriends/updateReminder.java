/*
 * On each join by an operator or a holder of blf.version, fetches one or two remote version
 * strings and tells that player when the running plugin is older. Versions are compared as
 * integers made by deleting the dots, so 1.2.3 becomes 123. The stable and developer checks are
 * independent: each has its own config switch and its own connection. Any of the caught failures
 * is only printed to the console.
 */
package net.pririrel.blfriends;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/*
 * 
 * Checks the current version, OPs/users will receive the message of a new update on join
 */
public class updateReminder implements Listener {
	
	
	//Get a reference of blFriends
	public blFriends plugin;

	public updateReminder(blFriends plugin)
	{
		this.plugin = plugin;
	}
		
	//Compare the plugin version with the published stable and developer versions
	@EventHandler(priority= EventPriority.LOWEST)
	public void UpdateCheck(PlayerJoinEvent event) {
		
		// Computed before the permission check, so it runs on every join; the version must hold
		// only digits and dots for parseInt to succeed.
		float cversion = Integer.parseInt(plugin.getDescription().getVersion().replace(".", ""));
		if ((event.getPlayer().isOp() || event.getPlayer().hasPermission("blf.version")) && plugin.getConfig().getBoolean("Check-StableUpdates"))
		{
			try {
		        // The stable release number is read from the first line of a plain text response.
		        URL url = new URL("http://updates.example/dev/dl/sversion.txt");
		        URLConnection connection = url.openConnection();
		        // A slow or silent host gives up after five seconds rather than holding the join.
		        connection.setConnectTimeout(5000);
		        connection.setReadTimeout(5000);
		        // try-with-resources closes the reader even when parsing throws.
		        try (BufferedReader in = new BufferedReader( new InputStreamReader(connection.getInputStream()))) {
			        // readLine returns null on an empty response, which the NullPointerException
			        // handler below absorbs.
			        String version = in.readLine();
			        float sversion = Integer.parseInt(version.replace(".", ""));
			        // Example: running 1.2.0 (120) against a published 1.3.0 (130) sends the
			        // notice; equal or lower values stay silent.
			        if (cversion < sversion)
			        {
			        	event.getPlayer().sendMessage(ChatColor.GREEN + "[!> NOTICE! <!] New blFriends version is available!");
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
		}
		// Checked apart from the stable release, so one join can bring both notices.
		if ((event.getPlayer().isOp() || event.getPlayer().hasPermission("blf.version")) && plugin.getConfig().getBoolean("Check-DevUpdates"))
		{
			try {
		        URL url = new URL("http://updates.example/dev/dl/dversion.txt");
		        URLConnection connection = url.openConnection();
		        connection.setConnectTimeout(5000);
		        connection.setReadTimeout(5000);
		        try (BufferedReader in = new BufferedReader( new InputStreamReader(connection.getInputStream()))) {
			        String version = in.readLine();
			        // Parsed the same way as the stable version and compared against the same
			        // cversion.
			        float dversion = Integer.parseInt(version.replace(".", ""));
			        if (cversion < dversion)
			        {
			        	event.getPlayer().sendMessage(ChatColor.GREEN + "[!> NOTICE! <!] New blFriends developer build is available!");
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
		}
	}
}
