// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.serverpackets;

import java.util.ArrayList;
import java.util.List;

/**
 * A system message by its number, with the values that fill it in.
 */
public class SystemMessage extends ServerPacket {
	private final int id;
	private final List<String> values = new ArrayList<String>();

	public SystemMessage(int id) {
		this.id = id;
	}

	public SystemMessage addItemName(int itemId) {
		values.add("item " + itemId);
		return this;
	}

	public SystemMessage addNumber(int number) {
		values.add("" + number);
		return this;
	}

	@Override
	public String toString() {
		return "SystemMessage " + id + " " + values;
	}
}
