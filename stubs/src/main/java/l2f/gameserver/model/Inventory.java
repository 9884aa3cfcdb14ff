// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.model;

import java.util.ArrayList;
import java.util.List;

import l2f.gameserver.model.instances.L2ItemInstance;

public class Inventory {
	private final List<L2ItemInstance> items = new ArrayList<L2ItemInstance>();

	public void addItem(L2ItemInstance item) {
		items.add(item);
	}

	public List<L2ItemInstance> getItems() {
		return items;
	}
}
