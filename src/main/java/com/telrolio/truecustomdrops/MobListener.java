/*
 * Turns a player's mob kill into configured item and money rewards read from the mob drop
 * configuration. The constructor collects the class names under classes once. On each death, the
 * handler walks every class the killer may use (operators may use all of them) and finds the mob
 * key that matches the dead entity's type. For each entry under that mob it builds an item through
 * createItem, with its amount from randomNumber and its odds from randomChance. The built items
 * collect in the shared drops list and are appended to the event's drop list, while money goes
 * straight to the killer's Vault account with a chat message.
 */
package com.telrolio.truecustomdrops;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MobListener implements Listener {

    /**
     * Shared configuration from Mobs.getMobConfig. Every lookup below builds a dotted path into
     * it, such as classes.<class>.<mob>.drops.<item>.id.
     */
    Mobs mobConfig;
    Economy economy;
    /**
     * Scratch list reused across deaths and classes. It is cleared before each matched mob entry
     * is filled and appended to the event at the end of that entry, so items from an earlier kill
     * or class never reach a later one.
     */
    List<ItemStack> drops = new ArrayList<>();
    /**
     * Class names, taken from the keys directly under classes. Nothing else writes this list, so
     * classes added to the file after this listener is built are not seen.
     */
    List<String> permission = new ArrayList<>();

    /**
     * Takes the Vault economy from the caller and reads the class list once; getMobConfig creates
     * and loads the mob config on first use.
     */
    public MobListener(Economy e) {
        // Stores mob config
        mobConfig = Mobs.getMobConfig();
        economy = e; // Gets Vault Economy
        // getKeys(false) returns only the direct children, so mob and item keys are not added
        // here. A file without a classes section makes getConfigurationSection return null, and
        // construction fails.
        for (String key : mobConfig.getConfigurationSection("classes").getKeys(false)) {
            permission.add(key);
        }
    }

    /**
     * Runs at HIGHEST priority, after handlers at lower priorities have changed the drop list, and
     * silences deprecation warnings for the numeric item ids used by getTypeId. Classes are
     * processed in key order, and every class whose mob key matches adds its own items, so a
     * player holding two matching classes gets both sets.
     */
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onEntityDeath(EntityDeathEvent e) {
        LivingEntity en = e.getEntity(); // Gets Entity
        // getKiller returns null for deaths without a player killer, and instanceof is false for
        // null, so those deaths keep their default drops untouched.
        if ((en.getKiller() instanceof Player)) { // Is the killer a player
            Player p = en.getKiller(); // Gets killer as player
            // Creative kills leave the default drops and money unchanged.
            if (p.getGameMode() == GameMode.CREATIVE) {
                return;
            }
            for (String perm : permission) {
                // Operators skip the permission check and so get the rewards of every class. Other
                // players need the node truecustomdrops.class.<class> for each class.
                if (!p.hasPermission("truecustomdrops.class." + perm) && !p.isOp()) {
                    continue;
                }
                // Mob keys are compared with the entity type name ignoring case, so zombie and
                // ZOMBIE both match the ZOMBIE type. Two keys that differ only by case would both
                // match and both run.
                for (String entity : mobConfig.getConfigurationSection("classes." + perm).getKeys(false)) {
                    if (en.getType().toString().equalsIgnoreCase(entity)) {
                        // isSet guards the lookup. Clearing here also removes items that an
                        // earlier matching class appended to this same event, so the order of the
                        // classes changes the result.
                        if (mobConfig.isSet("classes." + perm + "." + entity + ".cancelDefaultDrops") && mobConfig.getBoolean("classes." + perm + "." + entity + ".cancelDefaultDrops")) {
                            e.getDrops().clear(); // Removes default drops
                        }
                        // A missing toolSpecific key reads as false and takes the branch that
                        // ignores the held item.
                        if (mobConfig.getBoolean("classes." + perm + "." + entity + ".toolSpecific")) {
                            drops.clear(); // Clears drops left over from earlier kills
                            // Each key under drops is one reward entry. The mob entry must have a
                            // drops section, since getConfigurationSection returns null without
                            // one.
                            for (String item : mobConfig.getConfigurationSection("classes." + perm + "." + entity + ".drops").getKeys(false)) {
                                // The test is on the config key. Because that key already matched
                                // the type name ignoring case, the entity is a slime and the cast
                                // below holds. An entry whose size differs from the slime's is
                                // skipped whole, including its money.
                                if (entity.equalsIgnoreCase("slime")) { // Slimes have sizes (small/medium/large)
                                    // An entry without a size reads 0 from getInt and matches only
                                    // a slime of size 0.
                                    if (((Slime) en).getSize() == mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".size")) {
                                        // tools is a list of numeric item type ids. A missing list
                                        // reads as empty, so that entry never pays. An id listed
                                        // twice pays the item and the money once for each copy.
                                        for (Integer tool : mobConfig.getIntegerList("classes." + perm + "." + entity + ".drops." + item + ".tools")) {
                                            // The Integer is unboxed, so == compares the numeric
                                            // id rather than references.
                                            if (p.getEquipment().getItemInMainHand().getTypeId() == tool) { // Is the tool specific item
                                                // An entry without an id gives no item but can still
                                                // pay money below.
                                                if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".id")) { // Does the item have an id
                                                    // chance is read as an int, which makes Java pick
                                                    // the float overload of randomChance. For example, a
                                                    // chance of 30 passes when the random float is at
                                                    // most 0.30.
                                                    if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".chance")) {
                                                        if (randomChance(mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".chance"))) {
                                                            // randomNumber takes max before min. An entry with
                                                            // neither set gives nextInt(1) + 0, an amount of 0.
                                                            drops.add(createItem(
                                                                    mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                                    perm, // Permission
                                                                    entity, // Mob
                                                                    item, // Item name in config
                                                                    randomNumber(
                                                                            mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                                            mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                                            ));
                                                        }
                                                    } else {
                                                        // With no chance set, the item is always built.
                                                        drops.add(createItem(
                                                                mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                                perm, // Permission
                                                                entity, // Mob
                                                                item, // Item name in config
                                                                randomNumber(
                                                                        mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                                        mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                                        ));
                                                    }
                                                }
                                                // Money does not depend on id, so an entry may hold
                                                // money alone. useVault is read from the main plugin
                                                // config on every kill.
                                                if (Main.config.getBoolean("useVault") && mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money")) { // Is using economy enabled and does this mob drop money
                                                    if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money.chance")) {
                                                        // Money chance is read with getDouble and so uses
                                                        // the double overload. A chance of 12.5 passes when
                                                        // nextDouble is at most 0.125.
                                                        if (randomChance(mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.chance"))) {
                                                            // A missing money.value deposits 0.
                                                            EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                                            if (r.transactionSuccess()) {
                                                                // economy.format renders the amount reported in the
                                                                // response in the economy's own currency style.
                                                                p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                                            } else {
                                                                // A failed deposit gives the player the economy's
                                                                // error text instead; the rest of the entries still
                                                                // run.
                                                                p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                                            }
                                                        }
                                                    } else {
                                                        // With no money.chance set, the deposit always
                                                        // happens.
                                                        EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                                        if (r.transactionSuccess()) {
                                                            p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                                        } else {
                                                            p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Leaves this entry here, so a slime entry never reaches the
                                    // unsized handling below.
                                    continue;
                                } // Slime else
                                // Any other mob goes through the same tool, item and money steps
                                // as above, without the size check.
                                for (Integer tool : mobConfig.getIntegerList("classes." + perm + "." + entity + ".drops." + item + ".tools")) {
                                    if (p.getEquipment().getItemInMainHand().getTypeId() == tool) { // Is the tool specific item
                                        if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".id")) { // Does the item have an id
                                            if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".chance")) {
                                                if (randomChance(mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".chance"))) {
                                                    drops.add(createItem(
                                                            mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                            perm, // Permission
                                                            entity, // Mob
                                                            item, // Item name in config
                                                            randomNumber(
                                                                    mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                                    mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                                    ));
                                                }
                                            } else {
                                                drops.add(createItem(
                                                        mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                        perm, // Permission
                                                        entity, // Mob
                                                        item, // Item name in config
                                                        randomNumber(
                                                                mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                                mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                                ));
                                            }
                                        }
                                        // Same money rules as the slime branch: an optional
                                        // percentage chance, then a deposit and a message for each
                                        // entry.
                                        if (Main.config.getBoolean("useVault") && mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money")) { // Is using economy enabled and does this mob drop money
                                            if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money.chance")) {
                                                if (randomChance(mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.chance"))) {
                                                    EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                                    if (r.transactionSuccess()) {
                                                        p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                                    } else {
                                                        p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                                    }
                                                }
                                            } else {
                                                EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                                if (r.transactionSuccess()) {
                                                    p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                                } else {
                                                    p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else { // Else not tool specific
                            // Not tool specific: the held item is ignored and every entry can
                            // drop.
                            drops.clear(); // Clears drops left over from earlier kills
                            for (String item : mobConfig.getConfigurationSection("classes." + perm + "." + entity + ".drops").getKeys(false)) {
                                if (entity.equalsIgnoreCase("slime")) { // Slimes have sizes (small/medium/large)
                                    // Same size rule as the tool-specific slime branch; entries
                                    // for other sizes give neither items nor money.
                                    if (((Slime) en).getSize() == mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".size")) {
                                        if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".id")) { // Does the item have an id
                                            if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".chance")) {
                                                if (randomChance(mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".chance"))) {
                                                    drops.add(createItem(
                                                            mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                            perm, // Permission
                                                            entity, // Mob
                                                            item, // Item name in config
                                                            randomNumber(
                                                                    mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                                    mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                                    ));
                                                }
                                            } else {
                                                drops.add(createItem(
                                                        mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                        perm, // Permission
                                                        entity, // Mob
                                                        item, // Item name in config
                                                        randomNumber(
                                                                mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                                mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                                ));
                                            }
                                        }
                                        // Money is paid for each entry, so three entries with
                                        // money make three separate deposits and send three
                                        // messages.
                                        if (Main.config.getBoolean("useVault") && mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money")) { // Is using economy enabled and does this mob drop money
                                            if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money.chance")) {
                                                if (randomChance(mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.chance"))) {
                                                    EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                                    if (r.transactionSuccess()) {
                                                        p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                                    } else {
                                                        p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                                    }
                                                }
                                            } else {
                                                EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                                if (r.transactionSuccess()) {
                                                    p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                                } else {
                                                    p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                                }
                                            }
                                        }
                                    }
                                    // Keeps slime entries out of the unsized path below.
                                    continue;
                                } // Slime else
                                // Any other mob: the item and money follow the same chance rules
                                // as the other branches, with no tool or size check.
                                if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".id")) { // Does the item have an id
                                    if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".chance")) {
                                        if (randomChance(mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".chance"))) {
                                            drops.add(createItem(
                                                    mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                    perm, // Permission
                                                    entity, // Mob
                                                    item, // Item name in config
                                                    randomNumber(
                                                            mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                            mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                            ));
                                        }
                                    } else {
                                        drops.add(createItem(
                                                mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".id"), // Item ID
                                                perm, // Permission
                                                entity, // Mob
                                                item, // Item name in config
                                                randomNumber(
                                                        mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".max"),
                                                        mobConfig.getInt("classes." + perm + "." + entity + ".drops." + item + ".min")) // Amount
                                        ));
                                    }
                                }
                                // Runs even when the entry had no id or its item chance failed,
                                // because the money roll is separate from the item roll.
                                if (Main.config.getBoolean("useVault") && mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money")) { // Is using economy enabled and does this mob drop money
                                    if (mobConfig.isSet("classes." + perm + "." + entity + ".drops." + item + ".money.chance")) {
                                        if (randomChance(mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.chance"))) {
                                            EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                            if (r.transactionSuccess()) {
                                                p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                            } else {
                                                p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                            }
                                        }
                                    } else {
                                        EconomyResponse r = economy.depositPlayer(p, mobConfig.getDouble("classes." + perm + "." + entity + ".drops." + item + ".money.value"));
                                        if (r.transactionSuccess()) {
                                            p.sendMessage(ChatColor.GREEN + String.format("%s has been added to your account!", economy.format(r.amount)));
                                        } else {
                                            p.sendMessage(ChatColor.RED + String.format("An error occured: %s", r.errorMessage));
                                        }
                                    }
                                }
                            }
                        }
                        // Runs once for each matching class after its entries are processed.
                        // Because cancelDefaultDrops clears the list before this point, the custom
                        // items always survive that clear.
                        e.getDrops().addAll(drops);
                    }
                }
            }
        }
    }

    /**
     * Builds one stack from a numeric item id and applies the optional section at
     * classes.<class>.<mob>.drops.<item>.meta. Name and lore are read before path is changed to
     * the enchantments subsection, so moving those checks after that change would read the wrong
     * keys.
     */
    public ItemStack createItem(int id, String perm, String entity, String item, int amount) {
        String path = "classes." + perm + "." + entity + ".drops." + item + ".meta";
        ItemStack itemDrop = new ItemStack(id);
        if (mobConfig.isSet(path)) {
            ItemMeta meta = itemDrop.getItemMeta();
            if (mobConfig.isSet(path + ".name")) {
                // The name is used as written; no color codes are translated here.
                meta.setDisplayName(mobConfig.getString(path + ".name"));
            }
            if (mobConfig.isSet(path + ".lore")) {
                // The configured strings are copied into a new list before being set as lore.
                List<String> lore = new ArrayList<>();
                for (String line : mobConfig.getStringList(path + ".lore")) {
                    lore.add(line);
                }
                meta.setLore(lore);
            }
            if (mobConfig.isSet(path + ".enchantments")) {
                path = path + ".enchantments";
                for (String enchant : mobConfig.getConfigurationSection(path).getKeys(false)) {
                    // Each enchantment child gives a numeric id and a level. The true flag lets
                    // the level go past the enchantment's normal maximum.
                    meta.addEnchant(Enchantment.getById(mobConfig.getInt(path + "." + enchant + ".id")), mobConfig.getInt(path + "." + enchant + ".level"), true); // Add Enchantments
                }
            }
            // getItemMeta returns a copy, so it must be set back for the name, lore and
            // enchantments to take effect.
            itemDrop.setItemMeta(meta);
        }
        // Replaces the stack size of 1 given by new ItemStack(id) with the rolled amount.
        itemDrop.setAmount(amount); // Amount to drop
        return itemDrop;
    }

    /**
     * Takes a percentage. It divides by 100 and compares with a uniform draw in [0, 1), so 100 or
     * more always passes, and 0 passes only on a draw of exactly 0. Item chances read as int use
     * this version.
     */
    boolean randomChance(float chance) {
        Random r = new Random();
        float n = r.nextFloat();
        if (n <= chance / 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same percentage rule in double precision, used for money chances read with getDouble.
     */
    boolean randomChance(double chance) {
        Random r = new Random();
        double n = r.nextDouble();
        if (n <= chance / 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a value from minNumber to maxNumber inclusive. For maxNumber 3 and minNumber 1,
     * nextInt(3) gives 0..2, so the result is 1..3. If maxNumber is less than minNumber, nextInt
     * throws because the bound is not positive.
     */
    int randomNumber(int maxNumber, int minNumber) {
        Random r = new Random();
        return r.nextInt(maxNumber - minNumber + 1) + minNumber;
    }
}
