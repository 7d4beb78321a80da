package app.net.packet.model;

/**
 * Plain holder for a packet's short type, int length and payload bytes.
 */
public class BinaryPacket {
	public short type;
	public int length;
	public byte[] payload;
}
