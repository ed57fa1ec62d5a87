// Part of the stand-in server: a small economy that keeps balances in memory, in place of an
// economy plug-in behind Vault.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public EconomyResponse depositPlayer(Player player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, false, "Cannot deposit negative funds");
		}
		balances.put(player.getName(), getBalance(player) + amount);
		return new EconomyResponse(amount, true, null);
	}

	@Override
	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	@Override
	public String format(double amount) {
		return String.format(Locale.ROOT, "$%.2f", amount);
	}
}
