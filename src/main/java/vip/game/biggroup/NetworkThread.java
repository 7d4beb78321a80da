package vip.game.biggroup;

import java.io.IOException;

import org.cocos2d.actions.CCScheduler;

import v.a.a.a.e_2;

/**
 * Reads the packets of the current connection (GameBigOneScreen.connection) and queues each as a
 * message on GameBigOneScreen.pendingMessages; MessageDispatcher takes them from there on the
 * engine's thread, each frame. While there is no open connection the thread waits on its lock,
 * which a connection that has just connected wakes (onResume).
 */
public class NetworkThread extends Thread {
	private Object lock;
	private volatile boolean running;

	public NetworkThread(Object lock) {
		super("NetworkThread");
		this.lock = lock;
		// The process may end while the thread is reading.
		setDaemon(true);
		// Runs on the engine's thread (initB1): the director's frame loop hands the queued
		// messages to the screens.
		CCScheduler.sharedScheduler().schedule("dispatch", MessageDispatcher.getInstance(), 0, false);
	}

	public void setRunning(boolean running) {
		this.running = running;
		onResume();
	}

	public boolean isRuning() {
		return running;
	}

	public void onResume() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void run() {
		while (running) {
			ServerConnection connection = GameBigOneScreen.connection;
			if (connection == null || !connection.connected) {
				synchronized (lock) {
					try {
						lock.wait(100);
					} catch (InterruptedException e) {
					}
				}
				continue;
			}
			try {
				e_2 message = connection.readMessage(this);
				if (message != null) {
					ServerConnection.messageCounter++;
					GameBigOneScreen.pendingMessages.addElement(message);
				}
			} catch (IOException e) {
				// A connection closed by the client ends its read too; that one is not lost.
				if (running) {
					connection.connectionLost();
				}
			}
		}
	}
}
