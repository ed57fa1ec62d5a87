// Stand-in for the game server's plug-in API (not the real server): a player, who keeps the
// messages sent to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class Player {
	private final String name;
	private final GameMode gameMode;
	private final boolean op;
	private final Set<String> permissions;
	private final EntityEquipment equipment;
	private final List<String> receivedMessages = new ArrayList<>();

	public Player(String name, GameMode gameMode, boolean op, Set<String> permissions, ItemStack itemInMainHand) {
		this.name = name;
		this.gameMode = gameMode;
		this.op = op;
		this.permissions = new HashSet<>(permissions);
		this.equipment = new EntityEquipment(itemInMainHand);
	}

	public String getName() {
		return name;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/**
	 * Only the given set counts here; in Bukkit an operator also holds any permission that is
	 * unregistered or defaults to op.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public void sendMessage(String message) {
		receivedMessages.add(message);
	}

	public List<String> getReceivedMessages() {
		return receivedMessages;
	}
}
