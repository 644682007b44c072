/*
 * Drives the FallingTrees plugin through the stub server: JUnit builds a fresh plugin and four-log
 * tree world for each test, then @Before gives the plugin a new Server and enables it. A test
 * breaks a block as a player and counts the fall threads that TreeListener adds to its static
 * threads list. fall() then runs the server's queued tasks on the test thread until each fall
 * ends, so the tree's blocks can be compared before and after.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.Before;
import org.junit.Test;

public class FallingTreesTest {

	FallingTrees plugin = new FallingTrees();
	/**
	 * treeWorld(4) gives logs at (0,0,0) to (0,3,0), leaves at (0,4,0) and on the four sides of
	 * (0,3,0), and dirt below y 0.
	 */
	World world = Server.treeWorld(4);

	@Before
	public void enable() {
		plugin.server = new Server();
		plugin.onEnable();
	}

	/** The event, then air, as a server breaks a block; returns the falls it started. */
	int breakBlock(Block b, boolean sneaking) throws Exception {
		// threads is static and keeps the threads of earlier tests, so the count before the event
		// is subtracted to get only the falls this break started.
		int falls = TreeListener.threads.size();
		plugin.getServer().getPluginManager().callEvent(new BlockBreakEvent(b, new Player(sneaking)));
		// Set to air only after the listeners run, because they see the broken block still in
		// place.
		b.setType(Material.AIR);
		return TreeListener.threads.size() - falls;
	}

	/** Runs the falls' steps on this, the main thread, until they end. */
	void fall() throws InterruptedException {
		// runTasks returns at once for a thread that has ended, including those of earlier tests,
		// and keeps running queued tasks while one is alive.
		for (Thread t : TreeListener.threads)
			plugin.getServer().getScheduler().runTasks(t);
	}

	/** Every log and leaf block, by position. */
	Map<String, Material> tree() {
		Map<String, Material> tree = new HashMap<String, Material>();
		world.blocks.forEach((position, b) -> {
			// Dirt is ground and air is empty, so only the tree's blocks are kept.
			if (b.getType() != Material.AIR && b.getType() != Material.DIRT)
				tree.put(position, b.getType());
		});
		return tree;
	}

	@Test
	public void breakingTheBottomLogFellsTheTreeOnTheMainThreadAndKeepsItsBlocks() throws Exception {
		Map<String, Material> before = tree();
		assertEquals(1, breakBlock(world.getBlockAt(0, 0, 0), false));
		// The broken log is now air, so the expected tree is the earlier one without it.
		before.remove("0 0 0");
		// nothing moves before the main thread runs the fall's steps
		Thread.sleep(1000);
		assertEquals(before, tree());
		fall();
		Map<String, Material> after = tree();
		// Only counts per material are compared, since the fallen blocks stand at new positions.
		assertEquals(Collections.frequency(before.values(), Material.LOG), Collections.frequency(after.values(), Material.LOG));
		assertEquals(Collections.frequency(before.values(), Material.LEAVES), Collections.frequency(after.values(), Material.LEAVES));
		assertEquals(Material.AIR, world.getBlockAt(0, 4, 0).getType());

		// a second tree moves no block where the first one stood
		world.getBlockAt(0, 2, 0).setType(Material.DIRT);
		world.getBlockAt(3, 0, 3).setType(Material.LOG);
		world.getBlockAt(3, 1, 3).setType(Material.LEAVES);
		assertEquals(1, breakBlock(world.getBlockAt(3, 0, 3), false));
		fall();
		assertEquals(Material.DIRT, world.getBlockAt(0, 2, 0).getType());
	}

	@Test
	public void sneakingOrNothingLogLikeAboveIsAnOrdinaryBreak() throws Exception {
		Map<String, Material> before = tree();
		assertEquals(0, breakBlock(world.getBlockAt(0, 0, 0), true));
		world.getBlockAt(3, 0, 3).setType(Material.LOG);
		// A lone log at (3,0,3) with only air above starts no fall either.
		assertEquals(0, breakBlock(world.getBlockAt(3, 0, 3), false));
		before.remove("0 0 0");
		assertEquals(before, tree());
	}

	@Test
	public void disableStopsARunningFall() throws Exception {
		breakBlock(world.getBlockAt(0, 0, 0), false);
		// The last thread in the list is the fall this test just started.
		Thread fall = TreeListener.threads.get(TreeListener.threads.size() - 1);
		plugin.onDisable();
		fall.join(1000);
		assertFalse(fall.isAlive());
	}
}
