/*
 * Runs the plug-in end to end on the stub server: each test starts from a fresh Server, World and
 * operator, enables the plug-in, optionally over a prepared settings.yml, then fires key events
 * and steps the scheduler by hand before checking world time, the settings file, chat and log
 * text. Chat is caught by redirecting System.out, where the stub Player prints its messages, and
 * log text by a handler on the global "Minecraft" logger.
 */
package me.ixlaren.HG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.plugin.PluginDescriptionFile;
import org.getspout.spoutapi.event.input.KeyPressedEvent;
import org.getspout.spoutapi.event.input.KeyReleasedEvent;
import org.getspout.spoutapi.keyboard.Keyboard;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Loads the plug-in from target/classes as the stand-in server does; runs in target/ (see pom.xml). */
public class HGTest {
	/**
	 * The stub PluginManager hands each plug-in the folder plugins/<name> under the working
	 * directory, so this path assumes the name HourGlass.
	 */
	private static final File SETTINGS = new File("plugins/HourGlass/settings.yml");
	/**
	 * Compared byte for byte with the written file, so indentation and key order count; Night
	 * 13500 and steps of 100 are the numbers the time checks rely on.
	 */
	private static final String DEFAULTS = "Keys:\n    Set Day: HOME\n    Set Night: END\n    Advance: F7\n    Retard: F6\n"
			+ "Increments:\n    Day: 0\n    Night: 13500\n    Advance By: 100\n    Retard By: 100\nVersion:\n    Build: 1.0\n";
	private static final String DENIED = ": " + ChatColor.RED + "You Do Not Have Permission.\n";

	private final List<String> log = new ArrayList<>();
	/**
	 * Keeps only the unformatted message, so checks compare raw text with no level or parameters
	 * filled in.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) { log.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};
	private final ByteArrayOutputStream said = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private Server server;
	private World world;
	private SpoutPlayer op;

	@Before
	public void setUp() {
		// Added before enabling so that messages logged during onEnable are caught; the logger is
		// global, hence the removal in tearDown.
		Logger.getLogger("Minecraft").addHandler(handler);
		System.setOut(new PrintStream(said, true));
		newServer();
	}

	@After
	public void tearDown() {
		Logger.getLogger("Minecraft").removeHandler(handler);
		System.setOut(stdout);
		newServer();
	}

	/**
	 * Deletes the file, then its folder, then plugins: File.delete fails on a folder that is not
	 * empty, so the order matters, and a missing file just gives false.
	 */
	private void newServer() {
		SETTINGS.delete();
		SETTINGS.getParentFile().delete();
		new File("plugins").delete();
		HG.permissionHandler = null;
		server = new Server();
		Bukkit.setServer(server);
		world = new World();
		op = new SpoutPlayer("op", world);
		op.setOp(true);
	}

	/** Enables the plug-in, over the given settings.yml where there is one. */
	private void enable(String settings) throws Exception {
		if (settings != null) {
			SETTINGS.getParentFile().mkdirs();
			Files.write(SETTINGS.toPath(), settings.getBytes());
		}
		// The stub loadPlugin also enables the plug-in, so onEnable has run by the time this
		// returns.
		server.getPluginManager().loadPlugin(new File("classes"));
	}

	private String settings() throws Exception {
		return new String(Files.readAllBytes(SETTINGS.toPath()));
	}

	private void press(SpoutPlayer player, String key) {
		server.getPluginManager().callEvent(new KeyPressedEvent(player, Keyboard.valueOf("KEY_" + key)));
	}

	private void release(String key) {
		server.getPluginManager().callEvent(new KeyReleasedEvent(op, Keyboard.valueOf("KEY_" + key)));
	}

	private void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
	}

	@Test
	public void firstStartWritesDefaultsAndSetsNightThenDay() throws Exception {
		enable(null);
		assertEquals(DEFAULTS, settings());
		press(op, "END");
		assertEquals(13500, world.getTime());
		press(op, "HOME");
		assertEquals(0, world.getTime());
	}

	@Test
	public void heldKeysShiftTimeEachTickUntilReleased() throws Exception {
		enable(null);
		press(op, "F7");
		// Advance By 100 at one step per tick: three ticks give 300, and the three ticks after the
		// release leave it there.
		ticks(3);
		release("F7");
		ticks(3);
		assertEquals(300, world.getTime());
		press(op, "F6");
		// Five ticks of Retard By 100 give 300 - 500 = -200, which World.setTime wraps to 23800.
		ticks(5);
		release("F6");
		ticks(3);
		assertEquals(23800, world.getTime());
	}

	@Test
	public void restartKeepsTheUsersSettings() throws Exception {
		String custom = DEFAULTS.replace("Set Day: HOME", "Set Day: F1").replace("Day: 0", "Day: 1000")
				.replace("Advance By: 100", "Advance By: 7");
		enable(custom);
		press(op, "HOME");
		press(op, "F1");
		assertEquals(1000, world.getTime());
		press(op, "F7");
		ticks(2);
		// Day 1000 plus two ticks of Advance By 7 gives 1014.
		assertEquals(1014, world.getTime());
		assertEquals(custom, settings());
	}

	@Test
	public void upgradeRewritesTheDefaults() throws Exception {
		// An older Build with a changed key; the file is expected back at DEFAULTS, and END to
		// work as in the defaults.
		enable(DEFAULTS.replace("Set Day: HOME", "Set Day: F1").replace("Build: 1.0", "Build: 0.5"));
		assertEquals(DEFAULTS, settings());
		press(op, "END");
		assertEquals(13500, world.getTime());
	}

	@Test
	public void withoutPermissionsOnlyOpsMayUseTheKeys() throws Exception {
		enable(null);
		SpoutPlayer bob = new SpoutPlayer("bob", world);
		// bob is no operator and no Permissions plug-in is loaded, so each press is expected to be
		// refused once, with the ticks after F7 neither moving time nor repeating the message.
		press(bob, "END");
		press(bob, "F7");
		ticks(2);
		assertEquals(0, world.getTime());
		assertEquals("bob" + DENIED + "bob" + DENIED, said.toString());
	}

	@Test
	public void withPermissionsNodesGrantTheKeys() throws Exception {
		Permissions permissions = new Permissions();
		// Enabled first, so it is already registered under "Permissions" when the plug-in enables.
		server.getPluginManager().enablePlugin(permissions, new PluginDescriptionFile("Permissions", "1.0", null));
		enable(null);
		permissions.getHandler().grant("op", "hourglass.time.day");
		world.setTime(5000);
		press(op, "HOME");
		// The day node lets op set 5000 to 0, but END is expected to be refused even for an
		// operator once Permissions is present.
		press(op, "END");
		assertEquals(0, world.getTime());
		assertEquals("op" + DENIED, said.toString());

		// The stub handler matches node strings exactly, so these wildcard grants pass only if
		// has() is called with the wildcard node itself.
		permissions.getHandler().grant("dave", "hourglass.time.*");
		press(new SpoutPlayer("dave", world), "END");
		assertEquals(13500, world.getTime());
		permissions.getHandler().grant("erin", "hourglass.*");
		press(new SpoutPlayer("erin", world), "F6");
		ticks(1);
		assertEquals(13400, world.getTime());
	}

	@Test
	public void disablingLogsIt() throws Exception {
		enable(null);
		server.getPluginManager().disablePlugins();
		assertTrue(log.contains("[HourGlass] v1.0 - Plugin Disabled."));
	}

	@Test
	public void unreadableVersionRegistersNoListener() throws Exception {
		// Build "new" is not a number; the last log message is expected to report it and no key to
		// work.
		enable(DEFAULTS.replace("Build: 1.0", "Build: new"));
		assertTrue(log.get(log.size() - 1).startsWith("Could not Check Version"));
		press(op, "END");
		assertEquals(0, world.getTime());
	}

	@Test
	public void badKeyOrIncrementChangesNothing() throws Exception {
		// F99 is not a constant of the stub Keyboard enum; even END is expected to do nothing.
		enable(DEFAULTS.replace("F7", "F99"));
		press(op, "END");
		assertEquals(0, world.getTime());
		newServer();
		enable(DEFAULTS.replace("Retard By: 100", "Retard By: some"));
		press(op, "END");
		assertEquals(0, world.getTime());
	}
}
