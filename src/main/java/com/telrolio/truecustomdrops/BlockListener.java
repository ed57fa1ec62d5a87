/*
 * Gives players configured extra item drops and money when they break blocks outside creative
 * mode. Each top-level key under "classes" in the block config is a class, reached through the
 * permission "truecustomdrops.class.<name>" or by being op, and every class the player holds is
 * checked in turn. Within a class, an entry whose id equals the broken block's type id produces
 * its drops, either with any tool or only with listed held-item ids. createItem builds each stack,
 * randomChance rolls percentages and randomNumber picks amounts, while money goes through the
 * Vault economy given to the constructor.
 */
package com.telrolio.truecustomdrops;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockListener implements Listener {
	/**
	 * Shared instance from Blocks.getBlockConfig, read afresh on every break.
	 */
	Blocks blockConfig;
	Economy economy;
	
	/**
	 * Class names under "classes", used to build the permission node for each class.
	 */
	List<String> permission = new ArrayList<>();
	
	/**
	 * Needs a "classes" section in the block config, since otherwise getConfigurationSection
	 * returns null and construction throws. Class names are captured only here, so a class added
	 * to the file later is not checked by this listener.
	 */
	public BlockListener(Economy e) {
		blockConfig = Blocks.getBlockConfig();
		economy = e;
		for (String key: blockConfig.getConfigurationSection("classes").getKeys(false)) {
			permission.add(key);
		}
	}
	
	/**
	 * HIGHEST priority with ignoreCancelled runs after most other listeners and skips breaks they
	 * already cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		Block b = e.getBlock();
		// Read before any class turns the block to air.
		int typeId = b.getTypeId();
		
		if (p.getGameMode() == GameMode.CREATIVE) return;
		
		for (String perm: permission) {
			// Ops pass every class check, so an op gets the drops of all classes whose entries
			// match the block.
			if(p.hasPermission("truecustomdrops.class." + perm) || p.isOp()) {
				for (String blockObject : blockConfig.getConfigurationSection("classes." + perm).getKeys(false)) {
					if(typeId == blockConfig.getInt("classes." + perm + "." + blockObject + ".id")) {
						// An unset toolSpecific reads false, so such an entry takes the any-tool
						// branch below.
						if(blockConfig.getBoolean("classes." + perm + "." + blockObject + ".toolSpecific")) {
							for(String drop: blockConfig.getConfigurationSection("classes." + perm + "." + blockObject + ".drops").getKeys(false)) {
								for(Integer tools: blockConfig.getIntegerList("classes." + perm + "." + blockObject + ".drops." + drop + ".tools")) {
									// Default drops are only cancelled, and items and money only
									// given, when the held item's id is in this drop's tools list.
									if(p.getEquipment().getItemInMainHand().getTypeId() == tools) {
										if(blockConfig.isSet("classes." + perm + "." + blockObject + ".cancelDefaultDrops")) {
											if (blockConfig.getBoolean("classes." + perm + "." + blockObject + ".cancelDefaultDrops"))  {
												// Turning the block into air before the break
												// finishes leaves nothing for the default drops to
												// come from.
												b.setType(Material.AIR);
											}
										}
										if(blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".id")) {
											if(blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".chance")) {
												// Chance is a percent: 25 gives the drop when the
												// roll is at most 0.25, about one break in four.
												// Without a chance key, the else branch always
												// drops.
												if(randomChance(blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".chance"))) {
													// Items land at the block's horizontal centre, 0.5
													// in from its corner on x and z.
													b.getWorld().dropItem(b.getLocation().add(0.5, 0, 0.5), createItem(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".id"), perm, blockObject, drop,
														randomNumber(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".max"), blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".min"))));
												}
											} else {
												b.getWorld().dropItem(b.getLocation().add(0.5, 0, 0.5), createItem(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".id"), perm, blockObject, drop,
														randomNumber(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".max"), blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".min"))));
											}
										}
										// Money needs useVault set true in the main config;
										// otherwise the economy is never touched.
										if (Main.config.getBoolean("useVault")) {
											if (blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".money")) {
												if (blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".money.chance")) {
													if (randomChance(blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".money.chance"))) {
														// An unset money.value reads 0.0, so a deposit of
														// zero is attempted and reported.
														EconomyResponse r = economy.depositPlayer(p, blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".money.value"));
														
														if(r.transactionSuccess()) {
															p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
															
														} else {
														p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
														}
													}
												} else {
													EconomyResponse r = economy.depositPlayer(p, blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".money.value"));
													if(r.transactionSuccess()) {
														p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
														
													} else {
													p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
													}
												}
											}
										}
										// each drop is handled once, for the first matching tool
										break;
									}
								}
							}
						} else if(!blockConfig.getBoolean("classes." + perm + "." + blockObject + ".toolSpecific")) {
							if(blockConfig.getBoolean("classes." + perm + "." + blockObject + ".toolSpecific") && blockConfig.isSet("classes." + perm + "." + blockObject + ".toolSpecific")) {
								continue;
							}
							
							// Same item, money and message handling as the tool branch, but
							// applied to every drop whatever the player holds.
							for(String drop: blockConfig.getConfigurationSection("classes." + perm + "." + blockObject + ".drops").getKeys(false)) {
								// Checked once per drop, so an entry with no drops listed keeps
								// the default drops even when cancelDefaultDrops is true.
								if(blockConfig.getBoolean("classes." + perm + "." + blockObject + ".cancelDefaultDrops")) {
									b.setType(Material.AIR);
								}
								if(blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".id")) {
									if(blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".chance")) {
										if(randomChance(blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".chance"))) {
											b.getWorld().dropItem(b.getLocation().add(0.5, 0, 0.5), 
												createItem(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".id"), perm, blockObject, drop,  
												randomNumber(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".max"), blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".min"))));
										} 
									} else {
											b.getWorld().dropItem(b.getLocation().add(0.5, 0, 0.5), 
												createItem(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".id"), perm, blockObject, drop, 
												randomNumber(blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".max"), blockConfig.getInt("classes." + perm + "." + blockObject + ".drops." + drop + ".min"))));
									}
								}
								if (Main.config.getBoolean("useVault")) {
									if (blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".money")) {
										if (blockConfig.isSet("classes." + perm + "." + blockObject + ".drops." + drop + ".money.chance")) {
											if (randomChance(blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".money.chance"))) {
												EconomyResponse r = economy.depositPlayer(p, blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".money.value"));
												
												if(r.transactionSuccess()) {
													p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
													
												} else {
												p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
												}
											}
										} else {
											EconomyResponse r = economy.depositPlayer(p, blockConfig.getDouble("classes." + perm + "." + blockObject + ".drops." + drop + ".money.value"));
											if(r.transactionSuccess()) {
												p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
												
											} else {
											p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds a stack of the given numeric item id and amount, styled from the drop's optional meta
	 * section with a display name, lore lines and enchantments. Each enchantment is looked up by
	 * numeric id with its level, and the true flag lets a level exceed that enchantment's normal
	 * maximum.
	 */
	public ItemStack createItem(int id, String perm, String blockObject, String drop, int amount) {
		String path = "classes." + perm + "." + blockObject + ".drops." + drop + ".meta";
		ItemStack item = new ItemStack(id);
		if(blockConfig.isSet(path)) {
			ItemMeta meta = item.getItemMeta();
			
			if(blockConfig.isSet(path + ".name")) {
				meta.setDisplayName(blockConfig.getString(path + ".name"));
			}
			if(blockConfig.isSet(path + ".lore")) {
				List<String> lore = new ArrayList<>();
				for (String line: blockConfig.getStringList(path + ".lore")) { lore.add(line); }
				meta.setLore(lore);
			}
			if(blockConfig.isSet(path + ".enchantments")) {
				// From here path points at the enchantments section, so the name and lore reads
				// must stay above this reassignment.
				path = path + ".enchantments";
				for(String enchant: blockConfig.getConfigurationSection(path).getKeys(false)) {
					meta.addEnchant(Enchantment.getById(blockConfig.getInt(path + "." + enchant + ".id")), blockConfig.getInt(path + "." + enchant + ".level"), true);
				}
			}
			
			// Changes to the meta only reach the stack once it is set back here.
			item.setItemMeta(meta);
		}
		
		item.setAmount(amount);
		return item;
	}
	
	boolean randomChance(float chance) {
		Random r = new Random();
		float n = r.nextFloat();
		
		if(n <= (chance / 100)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Rolls a percentage. nextDouble is in [0, 1), so a chance of 100 or more always passes, 12.5
	 * passes for rolls up to 0.125, and 0 passes only on a roll of exactly 0.
	 */
	boolean randomChance(double chance) {
		Random r = new Random();
		double n = r.nextDouble();
		
		if(n <= (chance / 100)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * maxNumber is the maximum and minNumber the minimum, both inclusive. With max 3 and min 1 this
	 * is nextInt(3) + 1, giving 1 to 3. A max below the min makes the bound non-positive, and
	 * nextInt throws. If both are unset they read 0, so the amount is 0.
	 */
	int randomNumber(int maxNumber, int minNumber) {
		Random r = new Random();
		return r.nextInt((maxNumber - minNumber) + 1) + minNumber;
	}
}
