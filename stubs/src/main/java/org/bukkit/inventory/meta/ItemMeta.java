// Stand-in for the game server's plug-in API (not the real server): an item's name, lore and
// enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private String displayName;
	private List<String> lore = new ArrayList<>();
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setLore(List<String> lore) {
		this.lore = new ArrayList<>(lore);
	}

	public List<String> getLore() {
		return lore;
	}

	/** The stand-in knows no enchantment's maximum level, so every level is kept. */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		enchants.put(enchantment, level);
		return true;
	}

	public Map<Enchantment, Integer> getEnchants() {
		return enchants;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		if (displayName != null) {
			text.append(" name \"").append(displayName).append('"');
		}
		if (!lore.isEmpty()) {
			text.append(" lore ").append(lore);
		}
		for (Map.Entry<Enchantment, Integer> enchant : enchants.entrySet()) {
			text.append(", ").append(enchant.getKey()).append(" level ").append(enchant.getValue());
		}
		return text.toString();
	}
}
