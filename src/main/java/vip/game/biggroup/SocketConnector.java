/*
 * Runnable that replaces the shared GameBigOneScreen.spamSocket with a new connection to host and
 * port and writes the payload to it.
 */
package vip.game.biggroup;

import java.io.IOException;
import java.net.Socket;

class SocketConnector implements Runnable {
    final GameBigOneScreen owner;
    private final String host;
    private final int port;
    private final String payload;

    SocketConnector(GameBigOneScreen owner, String host, int port, String payload) {
        this.owner = owner;
        this.host = host;
        this.port = port;
        this.payload = payload;
    }

    @Override
    public void run() {
        Socket localSocket;
        try {
            // Any earlier socket is closed first. If that close throws, the field stays set; if
            // connecting throws, the field stays null.
            if (GameBigOneScreen.spamSocket != null) {
                GameBigOneScreen.spamSocket.close();
                GameBigOneScreen.spamSocket = null;
            }
            localSocket = new Socket(host, port);
            GameBigOneScreen.spamSocket = localSocket;
            // The payload is encoded with the platform default charset, and the socket stays open
            // in the shared field after the write.
            GameBigOneScreen.spamSocket.getOutputStream().write(payload.getBytes());
        } catch (IOException e) {        	
        }
    }
}
