// Part of the game server stand-in (not the client): the payload of a packet to the client, which
// starts with a status byte: 0, then the data the client's screen method takes, in its parameter
// order (a list: a short count, then each item's fields); not 0, then a UTF text the client shows.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Answer {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final DataOutputStream out = new DataOutputStream(bytes);

    private Answer() {
    }

    /** Status 0; the caller writes the data to out. */
    public static Answer ok() throws IOException {
        Answer answer = new Answer();
        answer.out.writeByte(0);
        return answer;
    }

    public static Answer error(String text) throws IOException {
        Answer answer = new Answer();
        answer.out.writeByte(1);
        answer.out.writeUTF(text);
        return answer;
    }

    byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
