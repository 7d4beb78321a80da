package v.a.a.a;

import vip.game.biggroup.ServerConnection;

/**
 * One message received from the game server, as NetworkThread queues it on
 * GameBigOneScreen.pendingMessages for MessageDispatcher: a is the command id, b the sequence of
 * the request it answers (0 for a message the server sends unasked), c the payload (the status
 * byte, then the data or the server's text), d the connection it came in on.
 */
public class e_2 {
	public int a;
	public int b;
	/**
	 * Index 0 is the status byte, so the data proper starts at index 1.
	 */
	public byte[] c;
	public ServerConnection d;
}
