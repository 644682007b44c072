// Stand-in for Bukkit's JavaPlugin: the server that loads it sets server, then calls onEnable.
package org.bukkit.plugin.java;

import org.bukkit.Server;

public abstract class JavaPlugin {

	/**
	 * Bukkit keeps this private; here the loader sets it directly.
	 */
	public Server server;

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
