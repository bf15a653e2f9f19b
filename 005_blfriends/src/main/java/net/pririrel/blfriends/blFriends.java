/*
 * Plugin entry point: on enable it writes config.yml, players.yml and messages.yml when they are
 * missing and registers the blfCMD executor for /blf and the blfChat, pvpBlock and updateReminder
 * listeners. It then registers RegionSupport when Region-Support is true, or doubleXP when it is
 * false. The players and messages configurations are loaded lazily on the first getter call and
 * reach every listener through this object.
 */
package net.pririrel.blfriends;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class blFriends extends JavaPlugin{
	
    /**
     * Copies the defaults into the config and writes config.yml only when the file does not exist
     * yet; an existing file is left as it is.
     */
    private void Config()
    {
        File config = new File(getDataFolder(), "config.yml");
        if (!config.exists()) {
            getConfig().options().copyDefaults(true);
            this.saveConfig();
            this.saveConfig();
        }

    }
    //Messages start here
    private FileConfiguration msgConfig = null;
	private File msgConfignFile = null;

	/**
	 * Loads messages.yml from the data folder (a missing file gives an empty configuration) and
	 * installs the jar's bundled messages.yml as defaults, so keys absent from the file fall back
	 * to the bundled values.
	 */
	public void reloadmsgConfig() {
        if (msgConfignFile == null) {
        msgConfignFile = new File(getDataFolder(), "messages.yml");
        }
        msgConfig = YamlConfiguration.loadConfiguration(msgConfignFile);

        // Look for defaults in the jar
        InputStream defConfigStream = this.getResource("messages.yml");
        if (defConfigStream != null) {
        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
        msgConfig.setDefaults(defConfig);
        }
}

	/**
	 * Loads on the first call; later calls return the same object until reloadmsgConfig runs
	 * again.
	 */
	public FileConfiguration getmsgConfig() {
        if (msgConfig == null) {
            this.reloadmsgConfig();
        }
        return msgConfig;
	}

	/**
	 * Copies the bundled messages.yml into the data folder when absent; it does not write the
	 * in-memory msgConfig.
	 */
	public void savemsgConfig() 
	{
        if (msgConfignFile == null) 
        {
        	msgConfignFile = new File(getDataFolder(), "messages.yml");
        }
        if (!msgConfignFile.exists()) 
        {            
            this.saveResource("messages.yml", false);
        }
	}
	//Messages stops here

	   //Players start here
	private FileConfiguration plConfig = null;
	private File plConfignFile = null;

	/**
	 * Works like reloadmsgConfig for players.yml, which holds each player's friends list under
	 * Players.<name>.friends.
	 */
	public void reloadplConfig() {
        if (plConfignFile == null) {
        plConfignFile = new File(getDataFolder(), "players.yml");
        }
        plConfig = YamlConfiguration.loadConfiguration(plConfignFile);

        // Look for defaults in the jar
        InputStream defConfigStream = this.getResource("players.yml");
        if (defConfigStream != null) {
        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
        plConfig.setDefaults(defConfig);
        }
}

public FileConfiguration getplConfig() {
    if (plConfig == null) {
        this.reloadplConfig();
    }
    return plConfig;
}

/**
 * Does nothing until the players configuration has been loaded, since both fields start null; a
 * failed write is logged at SEVERE instead of thrown.
 */
public void saveplConfig(){
    if (plConfig == null || plConfignFile == null) {
        return;
    }
    try {
        plConfig.save(plConfignFile);
    } catch (IOException ex) {
        Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + plConfignFile, ex);
    }
}
    /**
     * Calling getplConfig first loads the file and sets plConfignFile, which saveplConfig needs;
     * with copyDefaults on, the bundled players.yml contents are written into the new file.
     */
    private void plConfig()
    {
        File plconfig = new File(getDataFolder(), "players.yml");
        if (!plconfig.exists()) 
        {
            getplConfig().options().copyDefaults(true);
            this.saveplConfig();
            this.saveplConfig();
            
        }

    }
	   //Players stops here
    	
   
    	private void msgConfig()
        {
            File msgconfig = new File(getDataFolder(), "messages.yml");
            if (!msgconfig.exists()) 
            {            
            	this.savemsgConfig();
            }
    
        }

   //Regions Hooking part started
    Logger log = Logger.getLogger("Minecraft");
    
    public WorldGuardPlugin getWorldGuard() {
        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
                 
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
 
        return (WorldGuardPlugin) plugin;
    }



	
    /**
     * Files are prepared before listeners are registered so the first events find their settings.
     * Both branches test the same Region-Support value, so exactly one of RegionSupport and
     * doubleXP is registered.
     */
    public void onEnable(){
    	
    	this.Config();
    	this.plConfig();
    	this.msgConfig();
    	getCommand("blf").setExecutor(new blfCMD(this));
    	PluginManager manager = getServer().getPluginManager();
    	 manager.registerEvents(new blfChat(this), this);
    	 manager.registerEvents(new pvpBlock(this), this);
		 manager.registerEvents(new updateReminder(this), this);
    	    if(getConfig().getBoolean("Region-Support")){
		 	    
		 	    manager.registerEvents(new RegionSupport(this), this);
    	    	
    	    	this.getWorldGuard();
  		 
    	    	log.info("[blFriends] Loading DoubleXP feature with region Support");
    	    }
    	    
    	   if(!getConfig().getBoolean("Region-Support")){
    	    	
    	    	manager.registerEvents(new doubleXP(this), this);
    	    	log.info("[blFriends] Loading DoubleXP feature without region support");
    	    }
    }
    	
}
