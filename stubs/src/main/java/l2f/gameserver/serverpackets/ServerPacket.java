// Stand-in of the game server: not the server itself, only what the kill-handler plug-in calls.
package l2f.gameserver.serverpackets;

/**
 * A packet that the server sends a player.
 */
public abstract class ServerPacket {
}
