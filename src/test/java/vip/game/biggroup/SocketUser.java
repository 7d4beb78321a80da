package vip.game.biggroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second user in a test: a plain socket client speaking the game server's protocol (README): a
 * request's items are written by their type as the app writes them; an answer's data comes back
 * after its status byte. Messages the server sends unasked are kept for next().
 */
class SocketUser implements AutoCloseable {
	/** One packet from the server: its command, sequence and payload after the status byte. */
	static class Message {
		/**
		 * Sequence 0 marks a message the server sent unasked; an answer carries its request's
		 * sequence.
		 */
		int command;
		int sequence;
		byte status;
		DataInputStream data;
	}

	private final Socket socket;
	private final DataOutputStream out;
	private final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
	/**
	 * Only the test thread touches this list; the reader thread only feeds the queue.
	 */
	private final List<Message> unasked = new ArrayList<Message>();
	private int sequence;
	int userId;
	String name;

	SocketUser(int port) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		out = new DataOutputStream(socket.getOutputStream());
		// A daemon thread, so a socket left open does not keep the JVM running.
		Thread reader = new Thread(this::read, "SocketUser reader");
		reader.setDaemon(true);
		reader.start();
	}

	/** A new account, registered and logged in (login mode 2). */
	static SocketUser register(int port, String name, String password) throws Exception {
		SocketUser user = new SocketUser(port);
		DataInputStream data = user.request(1, (byte) 2, name, password, "android", "test");
		user.userId = data.readInt();
		user.name = data.readUTF();
		return user;
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				// The length counts its own 4 bytes. The header after it takes 13 bytes and the
				// status 1, so data starts 18 bytes into a packet.
				byte[] rest = new byte[in.readInt() - 4];
				in.readFully(rest);
				DataInputStream packet = new DataInputStream(new ByteArrayInputStream(rest));
				Message message = new Message();
				message.command = packet.readShort();
				packet.readByte();
				message.sequence = packet.readInt();
				packet.readInt();
				packet.readShort();
				message.status = packet.readByte();
				message.data = packet;
				received.add(message);
			}
		} catch (IOException e) {
			// closed
		}
	}

	/** Sends a request and returns its answer's data; a refusal fails with the server's text. */
	DataInputStream request(int command, Object... items) throws Exception {
		int seq = send(command, items);
		Message answer = take(m -> m.command == command && m.sequence == seq, "answer to " + command);
		if (answer.status != 0)
			throw new AssertionError("refused: " + answer.data.readUTF());
		return answer.data;
	}

	/** Sends a request or a ServerConnection command; returns its sequence. */
	int send(int command, Object... items) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		for (Object item : items) {
			if (item instanceof Integer)
				data.writeInt((Integer) item);
			else if (item instanceof Short)
				data.writeShort((Short) item);
			else if (item instanceof Byte)
				data.writeByte((Byte) item);
			else if (item instanceof Boolean)
				data.writeByte((Boolean) item ? 1 : 0);
			else if (item instanceof String)
				data.writeUTF((String) item);
			else if (item instanceof byte[]) {
				// A byte array goes out as an int length and then its bytes, so an empty array is
				// the 4 bytes of 0.
				data.writeInt(((byte[]) item).length);
				data.write((byte[]) item);
			}
		}
		byte[] payload = bytes.toByteArray();
		synchronized (out) {
			// Taken under the lock so sequences go out in wire order. They start at 1, so an
			// answer never looks like an unasked message.
			int seq = ++sequence;
			// 17 = 4 for the length itself + 2 command + 1 + 4 sequence + 4 + 2; an empty request
			// is 17 bytes.
			out.writeInt(17 + payload.length);
			out.writeShort(command);
			out.writeByte(0);
			out.writeInt(seq);
			out.writeInt(0);
			out.writeShort(0);
			out.write(payload);
			out.flush();
			return seq;
		}
	}

	/** The next message of that command that the server sent unasked (sequence 0). */
	Message next(int command) throws Exception {
		return take(m -> m.command == command && m.sequence == 0, "message " + command);
	}

	private Message take(java.util.function.Predicate<Message> wanted, String what) throws Exception {
		// Iterates over a copy because the match is removed from the list inside the loop.
		for (Message m : new ArrayList<Message>(unasked))
			if (wanted.test(m)) {
				unasked.remove(m);
				return m;
			}
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Message m = received.poll(100, TimeUnit.MILLISECONDS);
			if (m == null)
				continue;
			if (wanted.test(m))
				return m;
			// Messages for other waits are kept so a later take() or next() can still find them.
			unasked.add(m);
		}
		throw new AssertionError("no " + what + " from the server");
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
