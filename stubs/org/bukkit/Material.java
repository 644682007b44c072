// Stand-in for Bukkit's Material: the types used here, with Minecraft's ids.
package org.bukkit;

public enum Material {
	/**
	 * Only six types here; Bukkit's Material has many more.
	 */
	AIR(0), DIRT(3), LOG(17), LEAVES(18), LEAVES_2(161), LOG_2(162);

	public final int id;

	Material(int id) {
		this.id = id;
	}
}
