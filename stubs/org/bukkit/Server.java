// Stand-in for a Bukkit server, not a Minecraft server: it loads the plug-in that plugin.yml names, builds a small
// world with one tree, has a player break the tree's bottom log, and prints the blocks before and after.
// java -cp target/FallingTrees-1.0.jar:target/classes org.bukkit.Server <height> [sneak]
package org.bukkit;

import java.util.Comparator;
import java.util.Properties;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	private final BukkitScheduler scheduler = new BukkitScheduler();

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** A floor of DIRT below y 0, a trunk of LOG from (0,0,0) up, and LEAVES on its top and on the four sides of its top log. */
	public static World treeWorld(int height) {
		World w = new World();
		for (int x = -height - 3; x <= height + 3; x++)
			for (int z = -height - 3; z <= height + 3; z++)
				for (int y = -height - 3; y < 0; y++)
					w.getBlockAt(x, y, z).setType(Material.DIRT);
		for (int y = 0; y < height; y++)
			w.getBlockAt(0, y, 0).setType(Material.LOG);
		w.getBlockAt(0, height, 0).setType(Material.LEAVES);
		w.getBlockAt(1, height - 1, 0).setType(Material.LEAVES);
		w.getBlockAt(-1, height - 1, 0).setType(Material.LEAVES);
		w.getBlockAt(0, height - 1, 1).setType(Material.LEAVES);
		w.getBlockAt(0, height - 1, -1).setType(Material.LEAVES);
		return w;
	}

	public static void main(String[] args) throws Exception {
		Properties yml = new Properties();
		yml.load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance();
		plugin.server = new Server();
		plugin.onEnable();

		World w = treeWorld(Integer.parseInt(args[0]));
		print(w);
		Block base = w.getBlockAt(0, 0, 0);
		plugin.server.getPluginManager().callEvent(new BlockBreakEvent(base, new Player(args.length > 1 && args[1].equals("sneak"))));
		base.setType(Material.AIR);
		Thread[] threads = new Thread[Thread.activeCount()];
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
			if (threads[i] != Thread.currentThread())
				plugin.server.getScheduler().runTasks(threads[i]);
		System.out.println();
		print(w);
		plugin.onDisable();
	}

	static void print(World w) {
		w.blocks.values().stream().filter(b -> b.getType() != Material.AIR && b.getType() != Material.DIRT)
				.sorted(Comparator.comparingInt(Block::getY).thenComparingInt(Block::getX).thenComparingInt(Block::getZ))
				.forEach(b -> System.out.println(b.getType() + " " + b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getData()));
	}
}
