/*
 * Enables a time-control plugin. It hooks a permissions handler if the Permissions plugin is
 * present. It then makes sure a settings file exists and copies its eight values into the static
 * map that the key listener reads on every key event. A missing file is written fresh with
 * defaults. An existing one is loaded and its stored build is compared with the plugin version, so
 * a newer plugin rewrites the defaults and an equal or older one keeps them. Each path that
 * succeeds ends in load(), which must run after the config is read because it fills the map and
 * registers the listener.
 */
package me.ixlaren.HG;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class HG extends JavaPlugin {
    /**
     * Built with this plugin so its handlers can reach the map; it receives events only after
     * load() registers it.
     */
    private final keyListener keyboard = new keyListener(this);
    
	/**
	 * Static and read by the listener; null means no Permissions plugin was found, and time keys
	 * then fall back to operator checks.
	 */
	public static PermissionHandler permissionHandler;
	
    	public Configuration config;
	
	Logger log = Logger.getLogger("Minecraft");
	
	public static Server server;
	  
	public HG plugin;
	
	// 0-3: key names (day, night, advance, retard), 4-7: time values (day, night, advance by, retard by)
	public static HashMap<Integer, String> map = new HashMap<Integer, String>();
	
	public Boolean configBoolean;
	public String configKey;
	
	/**
	 * Relative to the server's working directory; onEnable tests whether it exists to choose
	 * between writing defaults and reading stored values, and both writers open this same path.
	 */
	public File settings = new File("plugins/HourGlass/settings.yml");
	
	/**
	 * Shared by both writers; a non-null value in their finally blocks is what triggers rereading
	 * the file and calling load().
	 */
	public PrintWriter outputStream = null;
	
	public void onDisable(){
		log.info("[HourGlass] v" + getDescription().getVersion() + " - Plugin Disabled.");
	}
	
	@Override
	public void onEnable() {
    	// Runs first so the handler, or its absence, is settled before load() registers the
    	// listener.
    	setupPermissions();
		
    	if(!(settings.exists())){
    		MakeSettings();
    	}
    	else{
    		config = new Configuration(new File(getDataFolder().getPath() + "/settings.yml"));
    		try {
    			config.load();
    			
				// Versions are compared number by number, so 1.10 is newer than 1.9. A part that
				// is no number or a missing Build entry throws and lands in the catch. Then load() is
				// never called and no key listener is registered.
				String[] settingsVersion = config.getString("Version.Build").split("\\.");
				String[] pluginVersion = getDescription().getVersion().split("\\.");
				// Worked trace with a plugin at 1.2 and settings at 1.2.1: parts 0 and 1 give 0,
				// and part 2 gives 0 - 1 = -1, so the loop stops, nothing is rewritten and load()
				// runs; a missing part counts as 0, so 1.2 and 1.2.0 compare equal.
				int newer = 0;
				for(int i = 0; newer == 0 && i < Math.max(settingsVersion.length, pluginVersion.length); i++){
					newer = (i < pluginVersion.length ? Integer.valueOf(pluginVersion[i]) : 0) - (i < settingsVersion.length ? Integer.valueOf(settingsVersion[i]) : 0);
				}
				// Only a strictly newer plugin rewrites the file, and doing so replaces any edited
				// keys and increments with the defaults.
				if(newer > 0){
					ReMakeSettings();
				}
				else{
					load();
				}
			} 
    		catch (Exception e) {
				e.printStackTrace();
				log.severe("Could not Check Version, Try deleting the HourGlass Folder then restarting your server.");
			}
			
			
    	}
	}
	
	
	/**
	 * Copies the eight settings as raw strings into map slots 0 to 7 without checking them; the
	 * listener parses them with Integer.valueOf and Keyboard.valueOf on each key event, so a bad
	 * value shows up only when a key is pressed, and registering here means the listener never
	 * sees events before the map is filled.
	 */
	private void load(){
		map.put(0, config.getString("Keys.Set Day"));
   		map.put(1, config.getString("Keys.Set Night"));
   		map.put(2, config.getString("Keys.Advance"));
   		map.put(3, config.getString("Keys.Retard"));
   		map.put(4, config.getString("Increments.Day"));
   		map.put(5, config.getString("Increments.Night"));
   		map.put(6, config.getString("Increments.Advance By"));
   		map.put(7, config.getString("Increments.Retard By"));
   		
   		PluginManager pm = getServer().getPluginManager(); 
   		pm.registerEvent(Event.Type.CUSTOM_EVENT, keyboard, Event.Priority.Normal, this);
		
   		
		log.info("[HourGlass] v" + getDescription().getVersion() + " - Plugin ENABLED.");
	}
	
	/**
	 * Deletes the old file, then runs the same steps as MakeSettings: an empty config is loaded
	 * and saved before the PrintWriter overwrites the path with defaults stamped with the current
	 * version, so the next start compares equal and keeps them.
	 */
	private void ReMakeSettings(){
		log.info("[HourGlass] Found New Version " + getDescription().getVersion() + " Re-creating Settings & Variables!");
    	try{
    		settings.delete();
    		config = new Configuration(new File(getDataFolder().getPath() + "/settings.yml"));
			config.load();
			config.save();

			
			// Auto-flush is on, so each println reaches the file, and close() in the finally block
			// comes before config.load() rereads it.
			outputStream = new PrintWriter(new FileWriter("plugins/HourGlass/settings.yml"), true);
			outputStream.println("Keys:");
			outputStream.println("    Set Day: HOME");
			outputStream.println("    Set Night: END");
			outputStream.println("    Advance: F7");
			outputStream.println("    Retard: F6");
			outputStream.println("Increments:");
			outputStream.println("    Day: 0");
			outputStream.println("    Night: 13500");
			outputStream.println("    Advance By: 100");
			outputStream.println("    Retard By: 100");
			outputStream.println("Version:");
			outputStream.println("    Build: " + getDescription().getVersion());
			
		}
		catch (IOException e) {
			e.printStackTrace();
			// The finally block still runs after this return; if the writer was never opened,
			// nothing is loaded and no listener is registered.
			return;
		}
		finally{
		    if (outputStream != null){
		    	outputStream.close();
		    	// re-read the freshly written defaults before using them
		    	config.load();
		    	load();
		    }
		}
	}
	
	/**
	 * Writes the default settings: HOME and END for day and night, F7 and F6 to advance and
	 * retard, times 0 and 13500, steps of 100 per tick, and the current build.
	 */
	private void MakeSettings(){
		log.info("[HourGlass] Creating settings.yml");
    	try{
			config = new Configuration(new File(getDataFolder().getPath() + "/settings.yml"));
			config.load();
			config.save();

			outputStream = new PrintWriter(new FileWriter("plugins/HourGlass/settings.yml"), true);
			outputStream.println("Keys:");
			outputStream.println("    Set Day: HOME");
			outputStream.println("    Set Night: END");
			outputStream.println("    Advance: F7");
			outputStream.println("    Retard: F6");
			outputStream.println("Increments:");
			outputStream.println("    Day: 0");
			outputStream.println("    Night: 13500");
			outputStream.println("    Advance By: 100");
			outputStream.println("    Retard By: 100");
			outputStream.println("Version:");
			outputStream.println("    Build: " + getDescription().getVersion());
			
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		finally{
		    if (outputStream != null){
		    	outputStream.close();
		    	// re-read the freshly written defaults before using them
		    	config.load();
		    	load();
		    }
		}
	}
	
	
    /**
     * Looks up a plugin named Permissions and casts it to take its handler; when it is absent, the
     * handler stays null.
     */
    private void setupPermissions() {
        // Returns early once the static handler is set, so a later enable keeps the first handler.
        if (permissionHandler != null) {
            return;
        }

        Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
        
        if (permissionsPlugin == null) {
            log.info("[HourGlass] Permissions Not Detected! Defaulting To OP.");
            return;
        }

        permissionHandler = ((Permissions) permissionsPlugin).getHandler();
        log.info("[HourGlass] Hooked To " + ((Permissions) permissionsPlugin).getDescription().getFullName());
    }
	
}
