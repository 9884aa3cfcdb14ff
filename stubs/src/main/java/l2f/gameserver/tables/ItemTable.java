// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.tables;

import l2f.gameserver.model.instances.L2ItemInstance;

public class ItemTable {
	private static final ItemTable instance = new ItemTable();

	public static ItemTable getInstance() {
		return instance;
	}

	/**
	 * A new item of the given id for the owner; process names what made it.
	 */
	public L2ItemInstance createItem(short itemId, int ownerId, long count, String process) {
		return new L2ItemInstance(itemId, ownerId, count);
	}
}
