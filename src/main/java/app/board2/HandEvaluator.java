package app.board2;

import java.util.Vector;

import app.board.Card;

/**
 * The Xì dách hand rules. A card is row * 4 + column, row 0 the three up to row 11 the ace and
 * row 12 the two; the ten, jack, queen and king count 10, an ace 1, or 11 in a hand of two cards
 * (10 in a longer one) when that does not pass 21. Scores: 100 xì bàn (two aces), 99 xì dách
 * (an ace and a ten-card), 1 ngũ linh (five cards not past 21); otherwise the points, quắc
 * (bust) past 21.
 */
public class HandEvaluator {
	private static HandEvaluator instance;

	public static HandEvaluator getInstance() {
		if (instance == null) {
			instance = new HandEvaluator();
		}
		return instance;
	}

	/**
	 * { score, points still open to drawing }: the second is -1 for xì bàn and xì dách, 1 for a
	 * hand of five cards (no card more), otherwise the points. Cards shown face down are skipped.
	 */
	public int[] getCardPoint(Vector cards) {
		int count = 0;
		int aces = 0;
		int tens = 0;
		int points = 0;
		for (int i = 0; i < cards.size(); i++) {
			int value = ((Card) cards.get(i)).getValue();
			// Face-down cards are skipped, so count holds only the known cards.
			if (value < 0 || value > 51) {
				continue;
			}
			count++;
			int row = value / 4;
			if (row == 11) {
				aces++;
				points += 1;
			} else if (row == 12) {
				// The two (row 12) counts 2; rows 0..6 (three to nine) count row + 3.
				points += 2;
			} else if (row >= 7) {
				tens++;
				points += 10;
			} else {
				points += row + 3;
			}
		}
		if (count == 2 && aces == 2) {
			return new int[] { 100, -1 };
		}
		if (count == 2 && aces == 1 && tens == 1) {
			return new int[] { 99, -1 };
		}
		// An ace was already counted 1: +10 makes it 11 in two cards, +9 makes it 10 otherwise.
		// Ace-5 gives 16; ace-5-3 gives 18.
		int aceExtra = count == 2 ? 10 : 9;
		// Each ace is raised only while the total stays at 21 or less.
		for (int i = 0; i < aces && points + aceExtra <= 21; i++) {
			points += aceExtra;
		}
		if (count >= 5) {
			// A five-card hand past 21 keeps its points, so it reads as Quắc.
			return new int[] { points <= 21 ? 1 : points, 1 };
		}
		return new int[] { points, points };
	}

	/** The text for a score; at the end of a game a hand under 16 is non (too young). */
	public String showScoreCards(int score, boolean endGame) {
		if (score == 100) {
			return "Xì bàn";
		}
		if (score == 99) {
			return "Xì dách";
		}
		if (score == 1) {
			return "Ngũ linh";
		}
		if (score > 21) {
			return "Quắc";
		}
		if (endGame && score < 16) {
			return "Non";
		}
		return score + " điểm";
	}
}
