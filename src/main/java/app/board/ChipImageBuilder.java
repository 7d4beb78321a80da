/*
 * Turns an amount into chip sprites. init fills the denomination list from chipValues and must run
 * before buildChipImages, which splits the amount greedily from the largest value down and cuts
 * one sprite per chip from a 5 by 5 grid image. getInst keeps a single shared instance.
 */
package app.board;

import java.util.Vector;

public class ChipImageBuilder extends n.a.h.h_2 {
    static ChipImageBuilder instance = null;
    Vector chips = new Vector();
    // So menh gia
    int[] chipValues = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
            10000, 20000, 50000, 100000, 200000, 500000, 1000000,
            2000000, 5000000, 10000000, 20000000, 50000000};

    /**
     * Copies the fields, so the returned list does not change when the shared ChipInfo entries are
     * reused on the next call.
     */
    public static ChipInfo clone(ChipInfo info) {
        ChipInfo chip = new ChipInfo();
        chip.index = info.index;
        chip.value = info.value;
        chip.count = info.count;
        return chip;
    }

    public static ChipImageBuilder getInst() {
        if (instance == null) {
            instance = new ChipImageBuilder();
        }
        return instance;
    }

    /**
     * Greedy split: 370 gives one each of 200, 100, 50 and 20. Each denomination yields at most
     * two sprites, so 150000000 gives three 50000000 chips but only two sprites. Zero or negative
     * amounts, or an empty chips list, give an empty vector; an exception returns what was built
     * so far, or null if it happened during the split.
     */
    public Vector buildChipImages(int amount) {
        Vector result = null;
        Vector vector = new Vector();
        try {
            for (int i = this.chips.size() - 1; i >= 0; i--) {
                ChipInfo chip = (ChipInfo) this.chips.elementAt(i);
                chip.index = i;
                chip.count = amount / chip.value;
                amount %= chip.value;
                if (chip.count > 0) {
                    vector.addElement(clone(chip));
                }
            }
            result = new Vector();
            int arraySize = vector.size();
            // chip.png is a 5x5 grid, one frame per chip value
            n.a.h.j_2 sprite = n.a.h.j_2.sprite("chip.png");
            float frameWidth = sprite.getContentSize().a / 5.0f;
            float frameHeight = sprite.getContentSize().b / 5.0f;
            for (int i = 0; i < arraySize; i++) {
                ChipInfo chip = (ChipInfo) vector.get(i);
                int chipCount = chip.count > 2 ? 2 : chip.count;
                // Index i maps to row i / 5 and column i % 5, so index 12 is row 2, column 2.
                int row = chip.index / 5;
                int col = chip.index % 5;
                for (int j = 0; j < chipCount; j++) {
                    n.a.h.j_2 chipSprite = n.a.h.j_2.sprite("chip.png",
                            n.a.m.d_2.make(col * frameWidth, row * frameHeight,
                                    frameWidth, frameHeight));
                    result.addElement(chipSprite);
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public void deInitChip() {
    }

    public void init() {
        this.chips = new Vector();
        for (int i = 0; i < chipValues.length; i++) {
            ChipInfo chip = new ChipInfo();
            chip.value = chipValues[i];
            this.chips.addElement(chip);
        }
    }
}
