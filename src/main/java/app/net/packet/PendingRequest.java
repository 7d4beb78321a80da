package app.net.packet;

/**
 * The request that c_request sent last and whose answer is awaited: its command, the packet
 * sequence it went out with, the selected index at that time, and its state (0 while the answer is
 * awaited, 1 once MessageDispatcher has taken it; -1 before any request).
 */
public class PendingRequest {
	public int command;
	public int sequence;
	public int index;
	public int state;

	public PendingRequest(int command, int sequence, int index, int state) {
		set(command, sequence, index, state);
	}

	/**
	 * All four fields are written together, and the constructor goes through here too, so they
	 * always describe one request.
	 */
	public void set(int command, int sequence, int index, int state) {
		this.command = command;
		this.sequence = sequence;
		this.index = index;
		this.state = state;
	}
}
