package vip.game.biggroup;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.net.packet.PacketReader;
import app.net.packet.PacketWriter;
import v.a.a.a.e_2;

/**
 * The socket to the game server. A packet is built at once on the caller's thread, so the sequence
 * of a request is known when c_request records it, and the connection's own thread writes the
 * packets in order once it has opened the socket; NetworkThread reads what comes back.
 * Items of a request and the arguments of each sendXxx method (each is one command of its own, 200
 * to 237) are written in order by type: Integer writeInt, Short writeShort, Byte writeByte, Boolean
 * one byte (1 or 0), String writeUTF, byte[] an int length and the bytes, a list (Object[] or List)
 * a short count and then its items.
 */
public class ServerConnection implements Runnable {
	// The socket's read timeout in milliseconds; a read that times out lets NetworkThread see
	// that it must stop or that the connection was closed.
	static final int READ_POLL = 200;

	// Counts the messages received since initB1.
	public static int messageCounter;
	// Every connection opened and not yet closed, a connection still connecting too.
	private static Vector openConnections = new Vector();

	public volatile boolean connected;
	volatile boolean closed;
	volatile boolean lost;
	volatile boolean wasConnected;
	// Set once MessageDispatcher has shown that the connection was lost.
	boolean lostReported;
	// A ping is out and nothing has come back since.
	boolean pingPending;
	// Bytes written since WaitingBox sent its last request: that request and the raw data after it.
	public volatile int uploadedBytes;

	private String host;
	private int port;
	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private Vector outbox = new Vector();

	public ServerConnection(String host, int port) {
		this.host = host;
		this.port = port;
		openConnections.addElement(this);
		Thread thread = new Thread(this, "ServerConnection " + host + ":" + port);
		// The process may end while the connection is open.
		thread.setDaemon(true);
		thread.start();
	}

	public static void closeAllPendingConnection() {
		Object[] connections = openConnections.toArray();
		for (int i = 0; i < connections.length; i++) {
			((ServerConnection) connections[i]).closeConnection(-1);
		}
	}

	/**
	 * Opens the socket, then writes the queued packets in order until the connection is closed or
	 * lost.
	 */
	public void run() {
		try {
			Socket newSocket = new Socket();
			synchronized (this) {
				if (closed) {
					return;
				}
				// Kept before connecting, so that closing the connection also ends a connect
				// that is still waiting.
				socket = newSocket;
			}
			int timeout = GameBigOneScreen.connectTimeout > 0 ? GameBigOneScreen.connectTimeout : 20000;
			newSocket.connect(new InetSocketAddress(host, port), timeout);
			newSocket.setSoTimeout(READ_POLL);
			newSocket.setTcpNoDelay(true);
			input = newSocket.getInputStream();
			output = newSocket.getOutputStream();
			synchronized (this) {
				if (closed) {
					return;
				}
				wasConnected = true;
				connected = true;
			}
			NetworkThread reader = GameBigOneScreen.connectionThread;
			if (reader != null) {
				reader.onResume();
			}
			while (true) {
				byte[] packet;
				synchronized (outbox) {
					while (outbox.isEmpty() && !closed && !lost) {
						outbox.wait();
					}
					if (closed || lost) {
						return;
					}
					packet = (byte[]) outbox.remove(0);
				}
				// written in pieces so that the wait box can show how much of an upload went out
				for (int offset = 0; offset < packet.length; offset += 4096) {
					int length = Math.min(4096, packet.length - offset);
					output.write(packet, offset, length);
					uploadedBytes += length;
				}
				output.flush();
			}
		} catch (Exception e) {
			connectionLost();
		}
	}

	/**
	 * Closes the socket and drops the packets not yet written. Callers pass -1; a connection closed
	 * this way is not reported as lost.
	 */
	public void closeConnection(int reason) {
		synchronized (this) {
			closed = true;
			connected = false;
			closeSocket();
		}
		synchronized (outbox) {
			outbox.removeAllElements();
			outbox.notifyAll();
		}
		openConnections.removeElement(this);
	}

	public void stop() {
		closeConnection(-1);
	}

	/**
	 * False once the connection is closed or lost; WaitingBox then opens a new one.
	 */
	boolean isOpen() {
		return !closed && !lost;
	}

	void connectionLost() {
		synchronized (this) {
			if (closed || lost) {
				return;
			}
			lost = true;
			connected = false;
			closeSocket();
		}
		synchronized (outbox) {
			outbox.notifyAll();
		}
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Reads one packet: its header (the layout PacketWriter.writeHeader writes) and its payload.
	 * Returns null when no packet began within the socket's read timeout.
	 */
	e_2 readMessage(NetworkThread reader) throws IOException {
		byte[] head = new byte[4];
		if (!readFully(head, reader, true)) {
			return null;
		}
		int length = ((head[0] & 255) << 24) | ((head[1] & 255) << 16) | ((head[2] & 255) << 8) | (head[3] & 255);
		// 17 is the header alone: length, command, zero byte, sequence, index, hash
		if (length < 17) {
			throw new IOException("bad packet length " + length);
		}
		byte[] rest = new byte[length - 4];
		readFully(rest, reader, false);
		PacketReader packet = new PacketReader(rest);
		e_2 message = new e_2();
		message.a = packet.readShort();
		packet.readByte();
		message.b = packet.readInt();
		packet.readInt();
		packet.readShort();
		message.c = packet.readBytes(length - 17);
		message.d = this;
		return message;
	}

	/**
	 * A read timeout before the first byte returns false when mayBeIdle is set; in the middle of
	 * a packet the read goes on unless the connection was closed or the reader is stopping.
	 */
	private boolean readFully(byte[] buffer, NetworkThread reader, boolean mayBeIdle) throws IOException {
		int done = 0;
		while (done < buffer.length) {
			try {
				int count = input.read(buffer, done, buffer.length - done);
				if (count < 0) {
					throw new EOFException();
				}
				done += count;
			} catch (SocketTimeoutException e) {
				if (done == 0 && mayBeIdle) {
					return false;
				}
				if (closed || !reader.isRuning()) {
					throw e;
				}
			}
		}
		return true;
	}

	private void send(byte[] bytes) {
		if (isOpen()) {
			synchronized (outbox) {
				outbox.addElement(bytes);
				outbox.notifyAll();
			}
		}
	}

	/**
	 * Sends command with its items. rawLength counts the bytes that the caller sends next with
	 * sendData: they belong to this packet, whose length includes them.
	 */
	public void sendRequest(int command, Object[] items, int rawLength) {
		PacketWriter writer = PacketWriter.getInstance();
		byte[] packet;
		synchronized (writer) {
			writer.reset();
			writer.writeHeader((short) command);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					writeItem(writer, items[i]);
				}
			}
			packet = writer.getBytes(rawLength);
		}
		send(packet);
	}

	private static void writeItem(PacketWriter writer, Object item) {
		if (item instanceof Integer) {
			writer.writeInt(((Integer) item).intValue());
		} else if (item instanceof Short) {
			writer.writeShort(((Short) item).shortValue());
		} else if (item instanceof Byte) {
			writer.writeByte(((Byte) item).byteValue());
		} else if (item instanceof Boolean) {
			writer.writeByte((byte) (((Boolean) item).booleanValue() ? 1 : 0));
		} else if (item instanceof String) {
			writer.writeUTF((String) item);
		} else if (item instanceof byte[]) {
			byte[] bytes = (byte[]) item;
			writer.writeBytes(bytes.length, bytes);
		} else if (item instanceof Object[]) {
			Object[] list = (Object[]) item;
			writer.writeShort((short) list.length);
			for (int i = 0; i < list.length; i++) {
				writeItem(writer, list[i]);
			}
		} else if (item instanceof List) {
			List list = (List) item;
			writer.writeShort((short) list.size());
			for (int i = 0; i < list.size(); i++) {
				writeItem(writer, list.get(i));
			}
		} else {
			throw new IllegalArgumentException("a request item cannot be " + item);
		}
	}

	/**
	 * Raw bytes that follow a request (uploads).
	 */
	public void sendData(byte[] bytes) {
		send(bytes);
	}

	/**
	 * Only one ping is out at a time: the next goes once something has come back.
	 */
	public void sendPingReq() {
		if (!pingPending) {
			pingPending = true;
			sendRequest(200, null, 0);
		}
	}

	/**
	 * Counts the try in GameBigOneScreen.retryAttempts, which the board checks before asking
	 * again.
	 */
	public void sendReconnectReq(boolean b) {
		GameBigOneScreen.retryAttempts++;
		sendRequest(201, new Object[] { Boolean.valueOf(b) }, 0);
	}

	/**
	 * A move at the table: code (sent as one byte, so 128 arrives as -128), the move's bytes, and
	 * the turn it answers.
	 */
	public void sendTurnPos(int code, byte[] data, int turnPos) {
		sendRequest(202, new Object[] { Byte.valueOf((byte) code), data, Integer.valueOf(turnPos) }, 0);
	}

	public void sendTurnPosReceivedConfirm(int turnPos) {
		sendRequest(203, new Object[] { Integer.valueOf(turnPos) }, 0);
	}

	public void sendReadyPlay() {
		sendRequest(204, null, 0);
	}

	public void sendChatOnBoard(String text) {
		sendRequest(205, new Object[] { text }, 0);
	}

	public void sendChangeBet(int money) {
		sendRequest(206, new Object[] { Integer.valueOf(money) }, 0);
	}

	public void sendEndGame(int type, int result, byte[] data) {
		sendRequest(207, new Object[] { Byte.valueOf((byte) type), Byte.valueOf((byte) result), data }, 0);
	}

	public void sendEndGameRequest(int type) {
		sendRequest(208, new Object[] { Byte.valueOf((byte) type) }, 0);
	}

	public void sendEndGameRsp(int answer) {
		sendRequest(209, new Object[] { Integer.valueOf(answer) }, 0);
	}

	public void sendTurnBackReq() {
		sendRequest(210, null, 0);
	}

	public void sendTurnBackAcceptCnf(boolean accept) {
		sendRequest(211, new Object[] { Boolean.valueOf(accept) }, 0);
	}

	public void sendOnOffMessageOnBoardReq(int off) {
		sendRequest(212, new Object[] { Byte.valueOf((byte) off) }, 0);
	}

	public void sendOnOffChatOnBoardReq(int off, int playerId) {
		sendRequest(213, new Object[] { Byte.valueOf((byte) off), Integer.valueOf(playerId) }, 0);
	}

	public void sendInvitePlayGame(int playerId, int bet, int gameId, int tableId) {
		sendRequest(214, new Object[] { Integer.valueOf(playerId), Integer.valueOf(bet), Integer.valueOf(gameId),
				Integer.valueOf(tableId) }, 0);
	}

	public void sendInvitePlayGameRsp(int contactId, int gameId, boolean accept) {
		sendRequest(215, new Object[] { Integer.valueOf(contactId), Integer.valueOf(gameId), Boolean.valueOf(accept) }, 0);
	}

	public void sendStopInviteNext() {
		sendRequest(216, null, 0);
	}

	public void sendKickPlayer(int playerId) {
		sendRequest(217, new Object[] { Integer.valueOf(playerId) }, 0);
	}

	public void sendAddToContactList(int playerId) {
		sendRequest(218, new Object[] { Integer.valueOf(playerId) }, 0);
	}

	public void sendMakeFriendRequestReq(int userId, int playerId) {
		sendRequest(219, new Object[] { Integer.valueOf(userId), Integer.valueOf(playerId) }, 0);
	}

	public void sendDeleteFriendReq(int userId, int friendId) {
		sendRequest(220, new Object[] { Integer.valueOf(userId), Integer.valueOf(friendId) }, 0);
	}

	public void sendGetGamePlayerInfo(int playerId, byte gameId) {
		sendRequest(221, new Object[] { Integer.valueOf(playerId), Byte.valueOf(gameId) }, 0);
	}

	public void sendGetGameRoomInfo(int tableId) {
		sendRequest(222, new Object[] { Integer.valueOf(tableId) }, 0);
	}

	public void sendReceiveBonusTimeTreasureReq() {
		sendRequest(223, null, 0);
	}

	public void sendJoinGroupReq(int userId, int groupId, byte mode) {
		sendRequest(224, new Object[] { Integer.valueOf(userId), Integer.valueOf(groupId), Byte.valueOf(mode) }, 0);
	}

	public void sendBlogDeleteObjectReq(int objectId, int ownerId, byte type) {
		sendRequest(225, new Object[] { Integer.valueOf(objectId), Integer.valueOf(ownerId), Byte.valueOf(type) }, 0);
	}

	public void sendBlogMainmenuReq(int userId) {
		sendRequest(226, new Object[] { Integer.valueOf(userId) }, 0);
	}

	public void sendBlogUpdateNotificationReq(int notificationId, byte type, byte action) {
		sendRequest(227, new Object[] { Integer.valueOf(notificationId), Byte.valueOf(type), Byte.valueOf(action) }, 0);
	}

	public void sendTurnBackMainMenu() {
		sendRequest(228, null, 0);
	}

	public void sendGetPhotoReq(int photoNodeId, byte dimensionType, short width, short height) {
		sendRequest(229, new Object[] { Integer.valueOf(photoNodeId), Byte.valueOf(dimensionType), Short.valueOf(width),
				Short.valueOf(height) }, 0);
	}

	public void sendListExistGame(int mode, String packages) {
		sendRequest(230, new Object[] { Integer.valueOf(mode), packages }, 0);
	}

	public void sendCardInput(short kind, String[] fields) {
		sendRequest(231, new Object[] { Short.valueOf(kind), fields }, 0);
	}

	public void sendFacebookResult(int type, String result, ArrayList items) {
		sendRequest(232, new Object[] { Integer.valueOf(type), result, items }, 0);
	}

	public void sendGooglePlusResult(int requestCode, int resultCode) {
		sendRequest(233, new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode) }, 0);
	}

	public void sendCoupAllTakePiecesReq() {
		sendRequest(234, null, 0);
	}

	public void sendRollLuckyCircleEx() {
		sendRequest(235, null, 0);
	}

	public void sendQuestionSelectRsp(int questionId, byte index, int elapsed) {
		sendRequest(236, new Object[] { Integer.valueOf(questionId), Byte.valueOf(index), Integer.valueOf(elapsed) }, 0);
	}

	public void sendQuestionYesNoRsp(int questionId, byte answer) {
		sendRequest(237, new Object[] { Integer.valueOf(questionId), Byte.valueOf(answer) }, 0);
	}
}
