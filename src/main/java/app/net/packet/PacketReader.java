/*
 * Reads big-endian ints and shorts, single bytes, length-prefixed modified UTF-8 strings and
 * fixed-size byte runs from an in-memory array, each call taking the next field in order.
 */
package app.net.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class PacketReader {
	DataInputStream input;

	private PacketReader() {
	}

	public PacketReader(byte[] data) {
		this.input = new DataInputStream(new ByteArrayInputStream(data));
	}

	public byte readByte() throws IOException {
		return this.input.readByte();
	}

	/**
	 * Loops because read may return fewer bytes than asked, and fills exactly length bytes or
	 * throws EOFException if the data ends first; length 0 returns an empty array without reading.
	 */
	public byte[] readBytes(int length) throws IOException {
		byte[] temp = new byte[length];
		int totalRead = 0;
		while (totalRead < temp.length) {
			int len = this.input.read(temp, totalRead, temp.length - totalRead);
			if (len != -1) {
				totalRead += len;
			} else {
				throw new EOFException();
			}
		}
		return temp;
	}

	public int readInt() throws IOException {
		return this.input.readInt();
	}

	public short readShort() throws IOException {
		return this.input.readShort();
	}

	public String readUTF() throws IOException {
		return this.input.readUTF();
	}
}
