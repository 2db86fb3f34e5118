// Console host for the stand-in server (see README, stubs/): does a server's part so the plugin can be played by hand.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Starts the stand-in server in the data folder named by the first argument, loads the plugin,
 * plays one line of standard input after another with 20 ticks between them, and disables the
 * plugin at the end of input.
 */
public class ConsoleHost {

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		server.load(new File(args.length > 0 ? args[0] : "run"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				run(server, line);
			} catch (RuntimeException e) {
				System.out.println("? " + line + ": " + e);
			}
			server.tick(20);
		}
		server.stop();
	}

	/** Plays one line; the README lists them. A blank line does nothing. */
	public static void run(Server server, String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "":
			break;
		case "set":
			server.getWorld("world").setTypeAt(number(w, 1), number(w, 2), number(w, 3), Material.valueOf(w[4]));
			break;
		case "join":
			server.join(w[1], Arrays.copyOfRange(w, 2, w.length));
			break;
		case "hold":
			server.player(w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2])));
			break;
		case "right":
			server.rightClick(server.player(w[1]), number(w, 2), number(w, 3), number(w, 4));
			break;
		case "look":
			look(server, server.player(w[1]));
			break;
		case "click":
			server.click(server.player(w[1]), number(w, 2));
			break;
		case "break":
			server.breakBlock(server.player(w[1]), number(w, 2), number(w, 3), number(w, 4));
			break;
		case "explode":
			server.explode(number(w, 1), number(w, 2), number(w, 3), number(w, 4));
			break;
		case "push":
		case "pull":
			server.piston(w[0].equals("push"), number(w, 1), number(w, 2), number(w, 3), number(w, 4), number(w, 5), number(w, 6));
			break;
		case "cmd":
			server.dispatch(w[1].equals("console") ? server.console : server.player(w[1]), line.trim().split("\\s+", 3)[2]);
			break;
		case "quit":
			server.quit(w[1]);
			break;
		default:
			throw new IllegalArgumentException("unknown action " + w[0]);
		}
	}

	private static int number(String[] words, int index) {
		return Integer.parseInt(words[index]);
	}

	private static void look(Server server, Player player) {
		Inventory inventory = player.getOpenInventory();
		if (inventory == null) {
			server.print(player.getName() + " has no inventory open");
			return;
		}
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) server.print(slot + " " + item.getType() + " " + item.getAmount() + " " + item.getItemMeta().getDisplayName());
		}
	}
}
