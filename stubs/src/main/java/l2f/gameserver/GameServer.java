// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	private static final Map<Integer, Object> npcOnKillMap = new ConcurrentHashMap<Integer, Object>();

	/**
	 * By NPC id, the list of words that run when that NPC is killed.
	 */
	public static Map<Integer, Object> getNpcOnKillMap() {
		return npcOnKillMap;
	}
}
