/*
 * Builds one outgoing packet at a time in a single shared buffer. A caller writes a header, then
 * the fields, then takes the bytes with getBytes, which patches the leading 4-byte length; reset
 * empties the buffer before the next packet. The singleton and the static sequence counter are
 * shared by every caller.
 */
package app.net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import vip.game.biggroup.GameBigOneScreen;
import vip.game.biggroup.ByteUtils;

public class PacketWriter {
	private static PacketWriter me;
	/**
	 * Each writeHeader call increments this and writes the new value into that header; the
	 * constructor sets it to zero.
	 */
	public static int sequence = 0;
	private ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	private DataOutputStream dataStream = new DataOutputStream(this.byteStream);

	private PacketWriter() {
		sequence = 0;
	}

	public static PacketWriter getInstance() {
		if (me == null) {
			me = new PacketWriter();
		}
		return me;
	}

	// Stores the total length in the 4-byte placeholder written at the start of the header.
	public byte[] getBytes() {
		byte[] result = this.byteStream.toByteArray();
		int totalLen = result.length;
		// Big-endian: a 300-byte packet stores 0, 0, 1, 44. The buffer must already hold at least
		// 4 bytes, which a header provides.
		result[0] = (byte) ((totalLen >> 24) & 255);
		result[1] = (byte) ((totalLen >> 16) & 255);
		result[2] = (byte) ((totalLen >> 8) & 255);
		result[3] = (byte) (totalLen & 255);
		return result;
	}

	/**
	 * Same as getBytes, but the stored length adds i: a 20-byte buffer with i = 8 stores 28,
	 * counting i bytes beyond this buffer.
	 */
	public byte[] getBytes(int i) {
		byte[] result = this.byteStream.toByteArray();
		int totalLen = result.length + i;
		result[0] = (byte) ((totalLen >> 24) & 255);
		result[1] = (byte) ((totalLen >> 16) & 255);
		result[2] = (byte) ((totalLen >> 8) & 255);
		result[3] = (byte) (totalLen & 255);
		return result;
	}

	/**
	 * Returns the buffer as is, with the length placeholder left unpatched.
	 */
	public byte[] getBytesTest() {
		return this.byteStream.toByteArray();
	}

	public void reset() {
		this.byteStream.reset();
	}

	public void writeByte(byte v) {
		try {
			this.dataStream.writeByte(v);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes a 4-byte prefix, then the whole array; iLength is not checked against byData.length.
	 */
	public void writeBytes(int iLength, byte[] byData) {
		try {
			this.dataStream.writeInt(iLength);
			this.dataStream.write(byData);
		} catch (Exception e) {
		}
	}

	public void writeBytes(byte[] byData) {
		try {
			this.dataStream.write(byData);
		} catch (Exception e) {
		}
	}

	/**
	 * Layout: 4-byte length placeholder, 2-byte command id, one zero byte, 4-byte sequence, 4-byte
	 * selected index, then a 2-byte value hashed from the selected seat and the new sequence, 17
	 * bytes in all.
	 */
	public synchronized void writeHeader(short cmdId) {
		writeInt(0);
		writeShort(cmdId);
		writeByte((byte) 0);
		sequence++;
		writeInt(sequence);
		writeInt(GameBigOneScreen.selectedIndex);
		writeShort(ByteUtils.hashCodeShort(GameBigOneScreen.selectedSeat, sequence));
	}

	/**
	 * Same 17-byte layout, but the last value is hashed from str instead of the sequence number.
	 */
	public synchronized void writeHeader(short cmdId, String str) {
		writeInt(0);
		writeShort(cmdId);
		writeByte((byte) 0);
		sequence++;
		writeInt(sequence);
		writeInt(GameBigOneScreen.selectedIndex);
		writeShort(ByteUtils.hashCodeShort(GameBigOneScreen.selectedSeat, str));
	}

	public void writeInt(int v) {
		try {
			this.dataStream.writeInt(v);
		} catch (Exception e) {
		}
	}

	public void writeShort(short v) {
		try {
			this.dataStream.writeShort(v);
		} catch (Exception e) {
		}
	}

	public void writeUTF(String str) {
		try {
			this.dataStream.writeUTF(str);
		} catch (Exception e) {
		}
	}
}
