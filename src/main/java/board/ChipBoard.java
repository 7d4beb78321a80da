package board;

import java.util.Vector;

import app.board.ChipImageBuilder;
import app.board.ScoreLabel;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;

/**
 * The pot in the middle of the table: a pile of chips for the amount at one place, with the
 * amount counted up beside it.
 */
public class ChipBoard extends h_2 {
	private c_2 potPos;
	private Vector chips = new Vector();
	private ScoreLabel scoreLabel;

	public ChipBoard(c_2 potPos) {
		// A new point, so later changes to the caller's point do not move the pot.
		this.potPos = c_2.make(potPos.a, potPos.b);
		scoreLabel = new ScoreLabel(0);
		scoreLabel.setScale(0.7f);
		scoreLabel.setPosition(potPos.a + 25, potPos.b - 10);
		addChild(scoreLabel, 1);
	}

	/** Shows the chips for amount and counts the label to it. */
	public void renderChipAndUpdateScore(int amount) {
		// The old chips are removed first; otherwise each call would leave another pile behind.
		removeChips();
		chips = ChipImageBuilder.getInst().buildChipImages(amount);
		// A null from the builder counts as no chips, so removeChips can still go over the list.
		if (chips == null) {
			chips = new Vector();
		}
		for (int i = 0; i < chips.size(); i++) {
			j_2 chip = (j_2) chips.get(i);
			// Each chip sits 3 units above the one before, so the tenth is 27 above the pot. The
			// chips are at z 0, under the label at z 1.
			chip.setPosition(potPos.a, potPos.b + 3 * i);
			addChild(chip, 0);
		}
		updateScore(amount);
	}

	public void updateScore(int amount) {
		scoreLabel.updateScore(amount);
	}

	/** Empties the pot and hides it. */
	public void invisible() {
		removeChips();
		scoreLabel.resetScore();
		setVisible(false);
	}

	private void removeChips() {
		for (int i = 0; i < chips.size(); i++) {
			((j_2) chips.get(i)).removeFromParentAndCleanup(true);
		}
		chips.clear();
	}
}
