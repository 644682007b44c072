/*
 * Registers the tree listener on enable and stops every started fall thread on disable.
 */
package main;

import org.bukkit.plugin.java.JavaPlugin;

public class FallingTrees extends JavaPlugin {

	public void onEnable() {
		new TreeListener(this);
	}

	public void onDisable() {
		for (Thread t : TreeListener.threads)
			t.stop();
	}
}
