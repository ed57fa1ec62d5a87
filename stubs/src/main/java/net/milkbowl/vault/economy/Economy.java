// Stand-in for the Vault API (not the real Vault): an economy that some plug-in provides.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	EconomyResponse depositPlayer(Player player, double amount);

	double getBalance(Player player);

	/** The amount as money, for players to read. */
	String format(double amount);
}
