/*
 * Turns Spout key presses into world time changes for the player's world. Each press rereads the
 * eight values in the plugin's map and maps key names to Keyboard constants by prefixing KEY_. It
 * then checks rights: operator status when no permissions handler exists, otherwise a node per
 * action or the hourglass.time.* and hourglass.* wildcards. Day and night keys set the time once.
 * Advance and retard keys start a sync task that moves time every tick, and shift() stores its id
 * per player and key; releasing that key calls shift() with -1, which cancels the running task.
 */
package me.ixlaren.HG;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.getspout.spoutapi.event.input.InputListener;
import org.getspout.spoutapi.event.input.KeyPressedEvent;
import org.getspout.spoutapi.event.input.KeyReleasedEvent;
import org.getspout.spoutapi.keyboard.Keyboard;
import org.getspout.spoutapi.player.SpoutPlayer;

public class keyListener extends InputListener {
    public HG plugin;
    public keyListener(HG instance) { plugin = instance; }
    /**
     * Keyed by the player's name joined with the key's name, such as the name followed by KEY_F7;
     * the value is a task id, or -1 after a release.
     */
    private HashMap<String, Integer> tasks = new HashMap<String, Integer>();

    public void onKeyPressedEvent(KeyPressedEvent event){
        Keyboard keyP = event.getKey();
        // Final so the repeating tasks can capture it; a task keeps changing the world the player
        // was in at the press.
        final World world = event.getPlayer().getWorld();
        SpoutPlayer player = event.getPlayer();
        
        // Parsed anew on every press, so a non-numeric increment throws NumberFormatException
        // before any key check.
        final int adv = Integer.valueOf(plugin.map.get(6));
        final int ret = Integer.valueOf(plugin.map.get(7));
        // F7 in the settings becomes Keyboard.KEY_F7; a name with no matching constant makes
        // valueOf throw IllegalArgumentException.
        Keyboard advkey = Keyboard.valueOf("KEY_" + plugin.map.get(2));
        Keyboard retkey = Keyboard.valueOf("KEY_" + plugin.map.get(3));
        Keyboard daykey = Keyboard.valueOf("KEY_" + plugin.map.get(0));
        Keyboard nightkey = Keyboard.valueOf("KEY_" + plugin.map.get(1));
        
        int day = Integer.valueOf(plugin.map.get(4));
        int night = Integer.valueOf(plugin.map.get(5));
        
        
        // Without a handler, only operators may use any time key, and anyone else gets a refusal
        // message.
        if(plugin.permissionHandler == null){
        	if(keyP == advkey || keyP == retkey){
            	
            	if (player.isOp()){
            		if(keyP == advkey){
            				// Delay 0 and period 1 tick, so time moves by adv every tick while the
            				// key is held, e.g. 100 per tick is 2000 per second at 20 ticks.
            				shift(player, keyP, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                        		public void run() {
                        			world.setTime(world.getTime() + adv);
                        			}
                        		}, 0L, 1L));
            			}
	        		// Same task shape as advance, but it subtracts ret on each tick.
	        		if(keyP == retkey){
	        			shift(player, keyP, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
	            			public void run() {
	            				world.setTime(world.getTime() - ret);
	                			}
	                    		}, 0L, 1L));
	                		}
            		}
            		else if (!player.isOp()){
                		player.sendMessage(ChatColor.RED + "You Do Not Have Permission.");
            		}
            	}
        	// Day and night keys set an absolute time once, for example 13500 for night with the
        	// defaults, and start no task.
        	if(keyP == daykey || keyP == nightkey){
        		if (player.isOp()){
            		if(keyP == daykey){
            			world.setTime(day);
            			}
            		if(keyP == nightkey){
            			world.setTime(night);
            			}
            	}
        		else if (!player.isOp()){
            		player.sendMessage(ChatColor.RED + "You Do Not Have Permission.");
        		}
            }
        }
        
        // With a handler, each key is checked against its own node or either wildcard, and a
        // player without the right gets a refusal for that key.
        if(plugin.permissionHandler != null){
        	if(keyP == retkey){
        		if (HG.permissionHandler.has(player, "hourglass.time.retard") || HG.permissionHandler.has(player, "hourglass.time.*") || HG.permissionHandler.has(player, "hourglass.*")){
        			if(keyP == retkey){
            			// shift() cancels any task still stored for this player and key, so a
            			// repeated press leaves one task running instead of stacking them.
            			shift(player, keyP, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            			public void run() {
            				world.setTime(world.getTime() - ret);
                			}
                    		}, 0L, 1L));
        				}
                		}
            		else{
            			player.sendMessage(ChatColor.RED + "You Do Not Have Permission.");
        			}
            	}
        	if(keyP == advkey){
        		if (HG.permissionHandler.has(player, "hourglass.time.advance") || HG.permissionHandler.has(player, "hourglass.time.*") || HG.permissionHandler.has(player, "hourglass.*")){
        			if(keyP == advkey){
        				shift(player, keyP, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                    		public void run() {
                    			world.setTime(world.getTime() + adv);
                    			}
                    		}, 0L, 1L));
        				}
                		}
            		else{
            			player.sendMessage(ChatColor.RED + "You Do Not Have Permission.");
        			}
            	}
        	if(keyP == daykey){
        		if (HG.permissionHandler.has(player, "hourglass.time.day") || HG.permissionHandler.has(player, "hourglass.time.*") || HG.permissionHandler.has(player, "hourglass.*")){
        			if(keyP == daykey){
            			world.setTime(day);
        				}
                		}
            		else{
            			player.sendMessage(ChatColor.RED + "You Do Not Have Permission.");
        			}
            	}
        	// Night has its own node, hourglass.time.night, so a player can hold day rights
        	// without night rights.
        	if(keyP == nightkey){
        		if (HG.permissionHandler.has(player, "hourglass.time.night") || HG.permissionHandler.has(player, "hourglass.time.*") || HG.permissionHandler.has(player, "hourglass.*")){
        			if(keyP == nightkey){
            			world.setTime(night);
        				}
                		}
            		else{
            			player.sendMessage(ChatColor.RED + "You Do Not Have Permission.");
        			}
            	}
        	
        }
    }
  
    
    // keeps the player's new task for the key (-1 for none) and cancels the one it replaces
    private void shift(SpoutPlayer player, Keyboard key, int task){
    	// Map.put returns the id it replaced, or null on the first press for this pair; a -1
    	// stored by an earlier release is also passed to cancelTask.
    	Integer old = tasks.put(player.getName() + key, task);
    	if(old != null){
    		Bukkit.getServer().getScheduler().cancelTask(old);
    	}
    }
    
    /**
     * Only the advance and retard keys matter here; day and night start no task, so releasing them
     * does nothing.
     */
    public void onKeyReleasedEvent(KeyReleasedEvent event){
    	Keyboard keyR = event.getKey();
    	Keyboard advkey = Keyboard.valueOf("KEY_" + plugin.map.get(2));
    	Keyboard retkey = Keyboard.valueOf("KEY_" + plugin.map.get(3));
    	
    	// releasing a time-shift key stops the player's task for that key
    	if(keyR == retkey){
            // An exception from cancelling is printed and swallowed, so the check for the other
            // key still runs.
            try
            {
              // Storing -1 keeps the entry, so the next press for this key finds -1 instead of a
              // live id.
              shift(event.getPlayer(), keyR, -1);
          	
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
    	}
    	if(keyR == advkey){
            try
            {
              shift(event.getPlayer(), keyR, -1);
          	
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
    	}
    }
}
