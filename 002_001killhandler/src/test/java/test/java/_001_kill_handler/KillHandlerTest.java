/*
 * Checks the kill handler: init registers words for NPC 20001, and each kill stores the killer in
 * the user value self and runs every word listed for that NPC.
 */
package test.java._001_kill_handler;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import l2f.gameserver.GameServer;
import l2f.gameserver.model.L2Player;
import ru.weldador.JBForth;
import ru.weldador.jbforth.Word;

public class KillHandlerTest {
	private final JBForth jb = new JBForth(null);

	private void kill(Object killer) {
		jb.st.push(killer);
		jb.execp("TO self");
		for (Object word : (List<?>) GameServer.getNpcOnKillMap().get(20001))
			((Word) word).execp(jb);
	}

	@Test
	public void aKillByAPlayerGivesItOneItem57() {
		// self is defined first, starting as null.
		jb.execp("null UVALUE self");
		new KillHandler().init();
		L2Player player = new L2Player(7);

		kill(player);
		assertEquals("[item 57 count 1 of owner 7]", player.getInventory().getItems().toString());
		assertEquals("[ItemList [item 57 count 1 of owner 7], SystemMessage 53 [item 57, 1]]", player.getSentPackets().toString());

		// A killer that is no player gets nothing: the counts stay at 1 item and 2 packets.
		kill("NPC 20002");
		assertEquals(1, player.getInventory().getItems().size());
		assertEquals(2, player.getSentPackets().size());
	}
}
