// The stand-in server's start: plays the game server's part so the plug-ins in SERVER_DIR/plugins
// can be run by hand. Not the real server.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Runner {
	private static final String USAGE = "usage: java -jar server-standin.jar SERVER_DIR [--op] [--creative]"
			+ " [--perm PERMISSION]... [--hand ITEM_ID] ACTION...\n  where ACTION is: break BLOCK_ID | kill ENTITY_TYPE [SIZE]";

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println(USAGE);
			System.exit(2);
		}
		boolean op = false;
		GameMode gameMode = GameMode.SURVIVAL;
		Set<String> permissions = new HashSet<>();
		int hand = 0;
		List<String[]> actions = new ArrayList<>();
		try {
			for (int i = 1; i < args.length; i++) {
				switch (args[i]) {
				case "--op":
					op = true;
					break;
				case "--creative":
					gameMode = GameMode.CREATIVE;
					break;
				case "--perm":
					permissions.add(args[++i]);
					break;
				case "--hand":
					hand = Integer.parseInt(args[++i]);
					break;
				case "break":
					actions.add(new String[] { "break", String.valueOf(Integer.parseInt(args[++i])) });
					break;
				case "kill":
					String type = args[++i];
					actions.add(i + 1 < args.length && args[i + 1].matches("\\d+") ? new String[] { "kill", type, args[++i] }
							: new String[] { "kill", type });
					break;
				default:
					throw new IllegalArgumentException("unknown argument " + args[i]);
				}
			}
		} catch (RuntimeException e) {
			System.err.println(e instanceof IndexOutOfBoundsException ? "a value is missing" : e.getMessage());
			System.err.println(USAGE);
			System.exit(2);
		}

		Server server = new Server();
		Economy economy = new MemoryEconomy();
		server.getServicesManager().register(Economy.class, economy);
		File pluginsFolder = new File(args[0], "plugins");
		pluginsFolder.mkdirs();
		File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		// Enables each plug-in as soon as its jar is loaded, taking the jars in file-name order;
		// the real server loads every plug-in first, orders them by the dependencies their
		// plugin.yml declares, and only then enables them.
		for (File jar : jars) {
			JavaPlugin plugin = server.getPluginManager()
					.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Runner.class.getClassLoader()), pluginsFolder);
			server.getPluginManager().enablePlugin(plugin);
			System.out.println(plugin.getName() + (plugin.isEnabled() ? " enabled" : " disabled") + ", data folder "
					+ plugin.getDataFolder());
		}

		Player player = new Player("Player", gameMode, op, permissions, new ItemStack(hand));
		List<Item> dropped = server.getWorld().getDroppedItems();
		for (String[] action : actions) {
			System.out.println("> " + String.join(" ", action));
			if (action[0].equals("break")) {
				server.breakBlock(player, Integer.parseInt(action[1]));
			} else {
				server.killEntity(player, action[1], action.length > 2 ? Integer.parseInt(action[2]) : 1);
			}
			for (Item item : dropped) {
				System.out.println("dropped " + item.getItemStack() + " at " + item.getLocation());
			}
			dropped.clear();
			for (String message : player.getReceivedMessages()) {
				System.out.println("message to " + player.getName() + ": " + message);
			}
			player.getReceivedMessages().clear();
			System.out.println("balance of " + player.getName() + ": " + economy.format(economy.getBalance(player)));
		}
	}
}
