// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.model;

import java.util.ArrayList;
import java.util.List;

import l2f.gameserver.serverpackets.ServerPacket;

/**
 * A player that keeps its inventory and every packet it was sent.
 */
public class L2Player {
	private final int objectId;
	private final Inventory inventory = new Inventory();
	private final List<ServerPacket> sentPackets = new ArrayList<ServerPacket>();

	public L2Player(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectId() {
		return objectId;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void sendPacket(ServerPacket packet) {
		sentPackets.add(packet);
	}

	public List<ServerPacket> getSentPackets() {
		return sentPackets;
	}
}
