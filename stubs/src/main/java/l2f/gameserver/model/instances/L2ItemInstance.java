// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.model.instances;

public class L2ItemInstance {
	private final int itemId;
	private final int ownerId;
	private long count;

	public L2ItemInstance(int itemId, int ownerId, long count) {
		this.itemId = itemId;
		this.ownerId = ownerId;
		this.count = count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "item " + itemId + " count " + count + " of owner " + ownerId;
	}
}
