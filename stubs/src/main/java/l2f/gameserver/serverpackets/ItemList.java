// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.serverpackets;

import l2f.gameserver.model.L2Player;

/**
 * The player's items, as they were when the packet was made.
 */
public class ItemList extends ServerPacket {
	private final String items;
	private final boolean showWindow;

	public ItemList(L2Player player, boolean showWindow) {
		this.items = player.getInventory().getItems().toString();
		this.showWindow = showWindow;
	}

	@Override
	public String toString() {
		return "ItemList " + items + (showWindow ? " shown" : "");
	}
}
