// Stand-in for a Bukkit server (see README, stubs/): the host's part for this plugin and no more; not the real server.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Holds one world named "world", the players, the plugin's commands and events; applies what
 * events that are not cancelled do, and prints what players would see.
 */
public class Server {

	private final World world = new World("world", this);
	private final Map<String, Player> known = new HashMap<String, Player>();
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<String> log = new ArrayList<String>();
	private JavaPlugin plugin;

	/** The console: it holds every permission. */
	public final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			print("[console] " + message);
		}
	};

	public Server() {
		Bukkit.setServer(this);
	}

	/** The Minecraft release given by the system property mc.version, 1.10.2 by default. */
	public String getVersion() {
		return "stand-in (MC: " + System.getProperty("mc.version", "1.10.2") + ")";
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public OfflinePlayer getOfflinePlayer(final UUID id) {
		for (Player player : known.values()) {
			if (player.getUniqueId().equals(id)) return player;
		}
		return new OfflinePlayer() {
			public UUID getUniqueId() {
				return id;
			}

			public String getName() {
				return null;
			}
		};
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Everything printed, in order. */
	public List<String> getLog() {
		return log;
	}

	public void print(String line) {
		log.add(line);
		System.out.println(line);
	}

	/** Loads the plugin that plugin.yml on the classpath names, in its data folder, and enables it. */
	public void load(File dataFolder) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<?, ?> names = (Map<?, ?>) description.get("commands");
		if (names != null) {
			for (Object name : names.keySet()) {
				commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, dataFolder, (String) description.get("name"));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/** A player joins with these permissions; one who joined before keeps its id. */
	public Player join(String name, String... permissions) {
		Player player = known.get(name);
		if (player == null) {
			player = new Player(this, name);
			known.put(name, player);
		}
		player.setPermissions(permissions);
		online.put(name, player);
		print(name + " joined");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) {
		Player player = player(name);
		// Bukkit still lists the quitting player online during PlayerQuitEvent; here the player is
		// already gone.
		online.remove(name);
		print(name + " left");
		pluginManager.callEvent(new PlayerQuitEvent(player));
	}

	public Player player(String name) {
		Player player = online.get(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public void rightClick(Player player, int x, int y, int z) {
		report(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z)));
	}

	public void click(Player player, int slot) {
		Inventory inventory = player.getOpenInventory();
		if (inventory == null) print(player.getName() + " has no inventory open");
		else report(new InventoryClickEvent(player, inventory, slot));
	}

	/** A break that is not cancelled leaves AIR. */
	public void breakBlock(Player player, int x, int y, int z) {
		Block block = world.getBlockAt(x, y, z);
		// A break only sets AIR. Nothing drops, unlike on a real server.
		if (!report(new BlockBreakEvent(block, player)).isCancelled()) block.setType(Material.AIR);
	}

	/** Destroys the blocks that are left in the event's list, out of every block in the cube. */
	public void explode(int x, int y, int z, int radius) {
		List<Block> blocks = new ArrayList<Block>();
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					Block block = world.getBlockAt(x + dx, y + dy, z + dz);
					if (block.getType() != Material.AIR) blocks.add(block);
				}
			}
		}
		for (Block block : pluginManager.callEvent(new EntityExplodeEvent(blocks)).blockList()) {
			block.setType(Material.AIR);
			print("destroyed " + block.getLocation());
		}
	}

	/** A piston pushes (extend) or pulls the block at x y z one step in direction d. */
	public void piston(boolean extend, int x, int y, int z, int dx, int dy, int dz) {
		Block block = world.getBlockAt(x, y, z);
		List<Block> blocks = new ArrayList<Block>(Arrays.asList(block));
		BlockPistonEvent event = extend ? new BlockPistonExtendEvent(blocks) : new BlockPistonRetractEvent(blocks);
		if (!report(event).isCancelled()) {
			world.setTypeAt(x + dx, y + dy, z + dz, block.getType());
			block.setType(Material.AIR);
		}
	}

	/** Runs a command line, without its slash, as the sender. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) print("Unknown command: " + words[0]);
		else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private <T extends Event> T report(T event) {
		pluginManager.callEvent(event);
		print(event.getClass().getSimpleName() + (event.isCancelled() ? ": cancelled" : ": allowed"));
		return event;
	}
}
