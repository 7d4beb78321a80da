/*
 * Runnable that closes the shared GameBigOneScreen.spamSocket, if one is set, and then clears the
 * field; an IOException from close is ignored and leaves the field set.
 */
package vip.game.biggroup;

import java.io.IOException;

class SocketCloser implements Runnable {
    final GameBigOneScreen owner;

    SocketCloser(GameBigOneScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (GameBigOneScreen.spamSocket != null) {
                GameBigOneScreen.spamSocket.close();
                GameBigOneScreen.spamSocket = null;
            }
            return;
        } catch (IOException e) {
        }
    }
}
