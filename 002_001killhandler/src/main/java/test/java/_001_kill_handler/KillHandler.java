/*
 * Hooks this word into the server's on-kill map under NPC id 20001; when run, it gives the player
 * held in the interpreter's "self" variable one item of id 57.
 */
package test.java._001_kill_handler;

import java.util.ArrayList;

import l2f.gameserver.GameServer;
import l2f.gameserver.model.L2Player;
import l2f.gameserver.model.instances.L2ItemInstance;
import l2f.gameserver.serverpackets.ItemList;
import l2f.gameserver.serverpackets.SystemMessage;
import l2f.gameserver.tables.ItemTable;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Word;

public class KillHandler extends Word {

    public KillHandler() {
        this.name = "KillHandlerTest1";
    }

    public void exec(JBForth jbf) {
        Object attacker = jbf.uvget("self");
        // Anything other than an L2Player, null included, returns without giving an item.
        if (!(attacker instanceof L2Player)) {
            return;
        }
        L2Player player = (L2Player) attacker;
        L2ItemInstance item = ItemTable.getInstance().createItem((short) 57, player.getObjectId(), 0, "TestKillHandler");
        item.setCount(1l);
        player.getInventory().addItem(item);
        // Resends the whole item list so the client shows the added item.
        player.sendPacket(new ItemList(player, false));
        player.sendPacket(new SystemMessage(53).addItemName(57).addNumber(1));
    }

    public void init() {
        Integer npc_id = 20001;
        ArrayList<Word> words = (ArrayList<Word>) GameServer.getNpcOnKillMap().get(npc_id);
        // A fresh list is stored by the put below; calling init twice registers this word twice.
        if (words == null) {
            words = new ArrayList<Word>();
        }
        words.add(this);
        GameServer.getNpcOnKillMap().put(npc_id, words);
    }

}
