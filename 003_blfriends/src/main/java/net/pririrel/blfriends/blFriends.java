/*
 * Sets up the plugin when the server enables it. It makes sure config.yml and players.yml exist on
 * disk, filling them from the defaults bundled in the jar, then wires the "blf" command executor
 * and two event listeners. Each listener gets this plugin so it can read both configs. players.yml
 * is held in a lazily loaded field: getplConfig loads it on first use, and saveplConfig writes it
 * back only once it has been loaded.
 */
package net.pririrel.blfriends;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class blFriends extends JavaPlugin {
    /**
     * Writes config.yml only when it is absent, copying the bundled defaults so a fresh install
     * has every key the listeners read.
     */
    private void Config()
    {
    File config = new File(getDataFolder(), "config.yml");
 
    if (!config.exists())
    {
        getConfig().options().copyDefaults(true); 
        saveConfig(); 
        saveConfig();
    }
    }
    /**
     * Cached players.yml contents and its file, both null until reloadplConfig first runs.
     */
    private FileConfiguration plConfig = null;
    private File plConfignFile = null;
 
    public void reloadplConfig()
    {
        if (plConfignFile == null)
        {
            plConfignFile = new File(getDataFolder(), "players.yml");
        } 
        // Rereads the file on every call, so any unsaved changes held in memory are discarded.
        plConfig = YamlConfiguration.loadConfiguration(plConfignFile);
 
        // Look for defaults in the jar
        InputStream defConfigStream = getResource("players.yml");
        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            // Values from the file win, and any key missing from it falls back to the jar copy.
            plConfig.setDefaults(defConfig);
        }
    } 
    public FileConfiguration getplConfig()
    {
        if (plConfig == null)
        {
            reloadplConfig();
        } 
        return plConfig;
    } 
    public void saveplConfig()
    {
        // Nothing has been loaded yet, so there is nothing to write and it returns quietly.
        if (plConfig == null || plConfignFile == null)
        {
        return;
        }
        try
        {
            plConfig.save(plConfignFile);
        }
        catch (IOException ex)
        {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + plConfignFile, ex);
        }
    }
    private void plConfig()
    {
    File plconfig = new File(getDataFolder(), "players.yml");
 
    if (!plconfig.exists())
    {
        // Calling getplConfig first loads the file and sets plConfignFile, without which
        // saveplConfig would return without writing.
        getplConfig().options().copyDefaults(true); 
        saveplConfig(); 
        saveplConfig();
    }
    }
    
    
    public void onEnable()
    {
      // SET CONFIGS
        Config();
        // Both configs are prepared before the listeners are registered, so their first lookups
        // find the files in place.
        plConfig();
        getCommand("blf").setExecutor(new blfCMD(this));
    //LISTENERS
    PluginManager manager = getServer().getPluginManager();
      manager.registerEvents(new doubleXP(this), this);
      manager.registerEvents(new pvpBlock(this), this);
      
    }
}
