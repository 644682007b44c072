// Stand-in for Bukkit's Player: sneaking, and messages to the console.
package org.bukkit.entity;

public class Player {

	private final boolean sneaking;

	public Player(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void sendMessage(String message) {
		// Bukkit sends this to the player's chat, not the console.
		System.out.println(message);
	}
}
