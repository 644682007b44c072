// Stand-in for Bukkit's Block: a position in a World with a type and a data value.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		data = 0;
	}

	public int getTypeId() {
		return type.id;
	}

	public void setTypeId(int id) {
		for (Material m : Material.values())
			if (m.id == id)
				setType(m);
	}

	public byte getData() {
		return data;
	}

	/**
	 * applyPhysics is ignored in this stub, unlike Bukkit, where true triggers physics updates.
	 */
	public void setData(byte data, boolean applyPhysics) {
		this.data = data;
	}
}
