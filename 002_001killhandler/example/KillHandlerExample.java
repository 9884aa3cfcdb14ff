// The host's part: what the game server does with the kill-handler plug-in, here against the
// stand-in of the game server in stubs/.
import java.util.List;

import l2f.gameserver.GameServer;
import l2f.gameserver.model.L2Player;
import ru.weldador.JBForth;
import ru.weldador.jbforth.Word;
import test.java._001_kill_handler.KillHandler;

public class KillHandlerExample {
	public static void main(String[] args) {
		JBForth jb = new JBForth(null);
		// Defined first, so the TO self in kill finds it.
		jb.execp("null UVALUE self");
		new KillHandler().init();

		L2Player player = new L2Player(268435457);
		System.out.println("NPC 20001 killed by player " + player.getObjectId());
		kill(jb, player);
		print(player);
		System.out.println("NPC 20001 killed by NPC 20002, no player");
		kill(jb, "NPC 20002");
		print(player);
	}

	/** NPC 20001 is killed: self is the killer, and every word registered for it runs. */
	static void kill(JBForth jb, Object killer) {
		jb.st.push(killer);
		// Set before the handler's words run, so they see this killer.
		jb.execp("TO self");
		// init registers the handler's words under NPC id 20001.
		for (Object word : (List<?>) GameServer.getNpcOnKillMap().get(20001))
			((Word) word).execp(jb);
	}

	static void print(L2Player player) {
		System.out.println("  inventory: " + player.getInventory().getItems());
		System.out.println("  packets:   " + player.getSentPackets());
	}
}
