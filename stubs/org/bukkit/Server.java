// Stand-in for a Bukkit server and its scheduler: main loads the plug-in that plugin.yml names, builds
// a world with one tree, has a player break its bottom log, and prints the blocks before and after.
package org.bukkit;

import java.util.Comparator;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	/**
	 * Bukkit returns a separate BukkitScheduler; here the server is its own scheduler.
	 */
	public Server getScheduler() {
		return this;
	}

	/** Hands the task to the main thread, where it waits for runTasks. */
	public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
		// Bukkit runs these on its own main-thread tick; here they run only inside runTasks.
		FutureTask<T> future = new FutureTask<T>(task);
		tasks.add(future);
		return future;
	}

	/** The main thread's loop: runs the tasks until the given thread ends. */
	public void runTasks(Thread until) throws InterruptedException {
		while (until.isAlive()) {
			Runnable task = tasks.poll(1, TimeUnit.MILLISECONDS);
			if (task != null)
				task.run();
		}
	}

	/** DIRT below y 0, a LOG trunk from (0,0,0) up, LEAVES on its top and beside its top log. */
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
				plugin.server.runTasks(threads[i]);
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
