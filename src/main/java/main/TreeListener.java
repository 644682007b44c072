/*
 * Turns breaking a block that has a log or leaf directly above it into a falling tree. Each such
 * break gathers the log and leaf blocks above into a list and starts a TreeRunnable thread with
 * that list, the counted height and the broken block as pivot. The thread is recorded in the
 * static list that the plugin stops on disable. The static plugin and player fields let the
 * runnable reach the scheduler and report errors.
 */
package main;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class TreeListener implements Listener {

	static FallingTrees plugin;
	ArrayList<Block> blocks = new ArrayList<Block>();
	/**
	 * Overwritten on every break event, including ignored ones, so runnables report errors to
	 * whoever broke a block last.
	 */
	static Player p;

	public TreeListener(FallingTrees main) {
		plugin = main;
		plugin.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		p = e.getPlayer();
		World w = e.getBlock().getWorld();
		Block b = e.getBlock();
		// Sneaking players break blocks normally, and so does any block without a log or leaf
		// right above it.
		if (p.isSneaking() || !isLog(w.getBlockAt(b.getX(), b.getY() + 1, b.getZ())))
			return;
		blocks = new ArrayList<Block>();
		int höhe = 0;
		// Post-increment tests y+höhe, then scans the layer above it. With the broken log plus
		// three logs stacked above, höhe ends at 5, one more than the column length.
		while (isLog(w.getBlockAt(b.getX(), b.getY() + höhe++, b.getZ())))
			circleWood(w, b.getX(), b.getY() + höhe, b.getZ(), 0);
		Thread t = new Thread(new TreeRunnable(blocks, höhe, b, w));
		t.start();
		threads.add(t);
	}

	/**
	 * Removing first keeps each block in the list once and moves a re-found block to the end.
	 */
	void addBlock(Block b) {
		blocks.remove(b);
		blocks.add(b);
	}

	/**
	 * Recurses at most five levels deep through zahl. Each of the eight horizontal neighbours that
	 * has a log or leaf diagonally above it is added at the current layer and scanned further. The
	 * block straight above is added without a type check, and scanning continues upward.
	 */
	void circleWood(World w, int x, int y, int z, int zahl) {
		if (zahl < 5) {
			zahl++;
			if (isLog(w.getBlockAt(x + 1, y + 1, z))) {
				addBlock(w.getBlockAt(x + 1, y, z));
				circleWood(w, x + 1, y, z, zahl);
			}
			if (isLog(w.getBlockAt(x - 1, y + 1, z))) {
				addBlock(w.getBlockAt(x - 1, y, z));
				circleWood(w, x - 1, y, z, zahl);
			}
			if (isLog(w.getBlockAt(x, y + 1, z + 1))) {
				addBlock(w.getBlockAt(x, y, z + 1));
				circleWood(w, x, y, z + 1, zahl);
			}
			if (isLog(w.getBlockAt(x, y + 1, z - 1))) {
				addBlock(w.getBlockAt(x, y, z - 1));
				circleWood(w, x, y, z - 1, zahl);
			}
			if (isLog(w.getBlockAt(x + 1, y + 1, z + 1))) {
				addBlock(w.getBlockAt(x + 1, y, z + 1));
				circleWood(w, x + 1, y, z + 1, zahl);
			}
			if (isLog(w.getBlockAt(x + 1, y + 1, z - 1))) {
				addBlock(w.getBlockAt(x + 1, y, z - 1));
				circleWood(w, x + 1, y, z - 1, zahl);
			}
			if (isLog(w.getBlockAt(x - 1, y + 1, z + 1))) {
				addBlock(w.getBlockAt(x - 1, y, z + 1));
				circleWood(w, x - 1, y, z + 1, zahl);
			}
			if (isLog(w.getBlockAt(x - 1, y + 1, z - 1))) {
				addBlock(w.getBlockAt(x - 1, y, z - 1));
				circleWood(w, x - 1, y, z - 1, zahl);
			}
			addBlock(w.getBlockAt(x, y + 1, z));
			circleWood(w, x, y + 1, z, zahl);
		}
	}

	boolean isLog(Block b) {
		if (b.getType() == Material.LOG || b.getType() == Material.LOG_2 || b.getType() == Material.LEAVES
				|| b.getType() == Material.LEAVES_2)
			return true;
		return false;
	}

	static ArrayList<Thread> threads = new ArrayList<Thread>();

	public static Server getServer() {
		return plugin.getServer();
	}
}
