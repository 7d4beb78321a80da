// Part of the game server stand-in (not the client): where a game's own rules plug into the table
// (AtTable). Each table holds one TableGame, made by of(gameId) when the table is made. This plain
// one deals nothing and passes each move on to the others as it came; a game with rules of its own
// extends it and gets a case in of. All its calls come with the Lobby object's lock held.
package gameserver;

import java.io.IOException;

public class TableGame {
    /** The game of a table: one object per table, so a game may keep the hand's state in its fields. */
    static TableGame of(int gameId) {
        switch (gameId) {
        // the games whose boards have no play in the client (TLMB, TLMN, Phom, Lieng, TL dem la, Xam)
        case 4:
        case 5:
        case 6:
        case 9:
        case 19:
        case 20:
            return new TableGame(false);
        case 12:
        case 22:
            return new Chan(gameId);
        // the games ranked as poker hands (Hands)
        case 10:
            return new BettingGame(false);
        case 17:
            return new BettingGame(true);
        case 11:
            return new BinhGame();
        case 2: // Cờ tướng
        case 21: // Cờ úp
            return new Chess(gameId == 21);
        case 7:
            return new BaCay();
        case 8:
            return new XiDach();
        default:
            return new TableGame(true);
        }
    }

    /** False for a game with no play: its tables never start a hand. */
    public final boolean plays;

    public TableGame(boolean plays) {
        this.plays = plays;
    }

    /**
     * Every seated player is ready, two or more: the seats are playing (state 2) and their data and
     * the board's are empty. Deal here: set table.data and each seat's data; AtTable then sends the
     * start of the hand (HAND_START) to each viewer, and gives the stand-in's player its turn.
     */
    public void start(Table table) throws IOException {
    }

    /** The seat's data as the viewer sees it (their own cards, the others' backs): the data itself here. */
    public byte[] seatData(Table table, Table.Seat seat, Account viewer) {
        return seat.data;
    }

    /** A move (202 {code, data, turnPos}) from a playing seat, or from the stand-in's player: passed on as it came. */
    public void move(Table table, Table.Seat seat, int code, byte[] data, int turnPos) throws IOException {
        AtTable.sendMove(table, seat, code, data, turnPos);
    }

    /**
     * The stand-in's player may move: after the start of a hand and after each move. It makes the
     * plainest move the game allows when its turn has come (through move); here it passes.
     */
    public void botTurn(Table table, Table.Seat bot) throws IOException {
    }

    /** The seat resigns or leaves mid-hand (AtTable.resign), before the end of the hand goes out: nothing here. */
    public void resign(Table table, Table.Seat seat) {
    }

    /** An undo (210) that the other player granted: the game takes back the seat's last move. */
    public void undo(Table table, Table.Seat seat) throws IOException {
    }
}
