package standin;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.getspout.spoutapi.event.input.KeyPressedEvent;
import org.getspout.spoutapi.event.input.KeyReleasedEvent;
import org.getspout.spoutapi.keyboard.Keyboard;
import org.getspout.spoutapi.player.SpoutPlayer;

/**
 * Stand-in for a game server, not a real one: it loads a plug-in's jar (after the Permissions
 * stand-in, with the argument "permissions") and plays players' keys from typed commands.
 */
public class StandInServer {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		PluginManager pluginManager = server.getPluginManager();
		Permissions permissions = null;
		if (args.length > 1 && args[1].equals("permissions")) {
			permissions = new Permissions();
			pluginManager.enablePlugin(permissions, new PluginDescriptionFile("Permissions", "1.0", null));
		}
		pluginManager.loadPlugin(new File(args[0]));

		World world = new World();
		Map<String, SpoutPlayer> players = new HashMap<>();
		// a player joins the world the first time a command names it, not an operator
		Function<String, SpoutPlayer> join = name -> players.computeIfAbsent(name, n -> new SpoutPlayer(n, world));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].equals("op")) {
					join.apply(words[1]).setOp(true);
				} else if (words[0].equals("grant")) {
					permissions.getHandler().grant(join.apply(words[1]).getName(), words[2]);
				} else if (words[0].equals("press")) {
					pluginManager.callEvent(new KeyPressedEvent(join.apply(words[1]), Keyboard.valueOf("KEY_" + words[2])));
				} else if (words[0].equals("release")) {
					pluginManager.callEvent(new KeyReleasedEvent(join.apply(words[1]), Keyboard.valueOf("KEY_" + words[2])));
				} else if (words[0].equals("tick")) {
					for (int n = Integer.parseInt(words[1]); n > 0; n--) {
						// On a real server each tick also moves the world's clock forward; here a
						// tick only runs scheduled tasks, so time changes only through the
						// plug-in.
						server.getScheduler().tick();
					}
				} else if (words[0].equals("time")) {
					System.out.println(world.getTime());
				} else if (!words[0].isEmpty()) {
					System.out.println("Unknown command: " + line);
				}
			} catch (RuntimeException e) {
				System.out.println("Cannot do \"" + line + "\": " + e);
			}
		}
		pluginManager.disablePlugins();
	}
}
