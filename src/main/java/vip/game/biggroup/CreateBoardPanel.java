/*
 * Builds one reusable form for a bet, player count, password and game, and on confirm sends either
 * a create-board request or a challenge to an opponent. The constructor lays out the rows once.
 * setTable must then fill the default bet, the game selection and the player-count list, which
 * stays empty until then. isCreateBoard decides which request is sent, and setOpponentId clears
 * it, so setIsCreateBoard(true) must come after setOpponentId when both are called. The cached
 * instance keeps opponentId and isCreateBoard between uses until clearInstance drops it.
 */
package vip.game.biggroup;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.board.BoardScreen;
import app.input.EditTextField;
import app.input.ItemSpinner;
import app.input.ClosablePopup;
import app.input.SpriteButton;

public class CreateBoardPanel extends h_2 {
    private EditTextField betField;
    private EditTextField passwordField;
    private ItemSpinner gameSelector;
    private ItemSpinner playerCountSelector;
    /**
     * -1 means no opponent; setTable reads this to enable the password field and lock the game
     * selector.
     */
    private int opponentId;
    private boolean isCreateBoard;
    private static CreateBoardPanel instance = null;

    public CreateBoardPanel() {
        n.a.h.j_2 bg = n.a.h.j_2.sprite("single_frame.png");
        bg.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        bg.setPosition(c_2.ccp(0.0f, 0.0f));
        setContentSize(f_2.make(bg.getContentSize().a, bg.getContentSize().b));
        addChild(bg);

        d_2 betLabel = d_2.makeLabel("Tiền cược:", "ArialMT", 15.0f);
        betLabel.setColor(j_2.ccc3(0, 0, 0));
        betLabel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Rows are laid out top-down from here: the first row sits 60 below the scaled frame
        // height and each later label 35 below the one before.
        betLabel.setPosition(c_2.ccp(13.0f, bg.getContentSize().b * GameBigOneScreen.designScale - 60.0f));
        addChild(betLabel);

        betField = new EditTextField("ArialMT");
        betField.setTextType(2);
        // Inputs start 10 past the scaled label width and 3 below the label's y; the password
        // field and game selector reuse betField's x so those columns line up.
        betField.setPosition(c_2.ccp(
            betLabel.getPosition().a + betLabel.getContentSize().a * GameBigOneScreen.designScale + 10.0f,
            betLabel.getPosition().b - 3.0f));
        addChild(betField);

        d_2 playersLabel = d_2.makeLabel("Số lượng người chơi:", "ArialMT", 15.0f);
        playersLabel.setColor(j_2.ccc3(0, 0, 0));
        playersLabel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        playersLabel.setPosition(c_2.ccp(13.0f, betLabel.getPosition().b - 35.0f));
        addChild(playersLabel);

        playerCountSelector = new ItemSpinner();
        playerCountSelector.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        playerCountSelector.setPosition(c_2.ccp(
            playersLabel.getPosition().a + playersLabel.getContentSize().a * GameBigOneScreen.designScale + 10.0f,
            playersLabel.getPosition().b - 3.0f));
        addChild(playerCountSelector);

        d_2 passwordLabel = d_2.makeLabel("Mật khẩu:", "ArialMT", 15.0f);
        passwordLabel.setColor(j_2.ccc3(0, 0, 0));
        passwordLabel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        passwordLabel.setPosition(c_2.ccp(13.0f, playersLabel.getPosition().b - 35.0f));
        addChild(passwordLabel);

        passwordField = new EditTextField("ArialMT");
        passwordField.setLimit(20);
        passwordField.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        passwordField.setPosition(c_2.ccp(betField.getPosition().a, passwordLabel.getPosition().b - 3.0f));
        addChild(passwordField);

        d_2 gameLabel = d_2.makeLabel("Trò chơi:", "ArialMT", 15.0f);
        gameLabel.setColor(j_2.ccc3(0, 0, 0));
        gameLabel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        gameLabel.setPosition(c_2.ccp(13.0f, passwordLabel.getPosition().b - 35.0f));
        addChild(gameLabel);

        gameSelector = new ItemSpinner("spin2.png");
        // Game ids run 1 to 22 and only supported ones are added, each keyed by its id, so the
        // selector's current value is the game id itself.
        for (int i = 0; i < 22; i++) {
            if (BoardScreen.isGameSupported(i + 1)) {
                gameSelector.addItem(i + 1, BoardScreen.getGameTitleAgg(i + 1));
            }
        }
        gameSelector.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        gameSelector.setPosition(c_2.ccp(passwordField.getPosition().a, gameLabel.getPosition().b - 3.0f));
        addChild(gameSelector);

        SpriteButton confirmBtn = new SpriteButton("bt.png", 1);
        confirmBtn.setClickTarget(this, "onBtCreateBoardClick");
        confirmBtn.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        confirmBtn.setPosition(c_2.ccp(15.0f, gameLabel.getPosition().b - 45.0f));
        confirmBtn.setTitle("Đồng ý");
        addChild(confirmBtn);

        opponentId = -1;
        isCreateBoard = false;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Creates the panel on first call and returns that same object until clearInstance resets it.
     */
    public static CreateBoardPanel getInstance() {
        if (instance == null) {
            instance = new CreateBoardPanel();
        }
        return instance;
    }

    /**
     * Requires the parent to be a ClosablePopup; the cast throws otherwise.
     */
    public void closePanel() {
        ((ClosablePopup) getParent()).hidePopup();
    }

    public void onBtCreateBoardClick(Object sender) {
        int betAmount = 0;
        // Empty or unparsable text leaves betAmount at 0, which then goes through the same range
        // checks.
        try {
            betAmount = Integer.parseInt(betField.getText().trim());
        } catch (Exception e) {
        }

        boolean valid = false;
        // Level 0 accepts 0 to 1,000,000,000 inclusive; other levels use the bounds from
        // getBetRange.
        if (GameBigOneScreen.userInfo.level == 0) {
            valid = (betAmount >= 0 && betAmount <= 1000000000);
            if (!valid) {
                GameBigOneScreen.showCNotifyMessage(-1, "Tiền cược không hợp lệ", null);
            }
        } else {
            int[] betBounds = GameBigOneScreen.getBetRange(GameBigOneScreen.userInfo.level);
            int minBet = betBounds[0];
            int maxBet = betBounds[1];
            // Certain flag bits raise the maximum bet
            if ((GameBigOneScreen.userInfo.flags & 0x200) > 0) {
                maxBet *= 10;
            } else if ((GameBigOneScreen.userInfo.flags & 0x100) > 0) {
                maxBet *= 5;
            } else if ((GameBigOneScreen.userInfo.flags & 0x80) > 0) {
                maxBet *= 2;
            }
            // An out-of-range bet shows a message naming the limit and leaves the form open.
            if (betAmount < minBet) {
                GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không nhỏ hơn " + minBet + "$", null);
                valid = false;
            } else if (betAmount > maxBet) {
                GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không lớn hơn " + maxBet + "$", null);
                valid = false;
            } else {
                valid = true;
            }
        }

        if (valid) {
            // The chained assignment also stores the game id in selectedTableId, so the next
            // setTable preselects it.
            int gameTableId = GameBigOneScreen.selectedTableId = gameSelector.getCurrentValue();
            int playerCount = playerCountSelector.getCurrentValue();
            String password = passwordField.getText();
            BoardScreen.betAmount = betAmount;
            BoardScreen.maxPlayerCount = playerCount;
            if (isCreateBoard) {
                // hasPassword is set only when creating a board; a challenge leaves it as it was.
                BoardScreen.hasPassword = password.length() > 0;
                // A create request carries bet, password and player count. The challenge below
                // carries opponent, bet, game id and player count instead.
                GameBigOneScreen.c_request(null, 16, false, new Object[] { betAmount, password, playerCount });
            } else {
                GameBigOneScreen.c_request(null, 7, true, new Object[] { opponentId, betAmount, gameTableId, playerCount });
            }
            // Closes only after a request was sent; invalid input keeps the form shown.
            closePanel();
        }
    }

    /**
     * Rebuilds the player-count list when the game selector changes, through the target that
     * setTable registers.
     */
    public void onGameSelectChange(Object sender) {
        int selectedGame = gameSelector.getCurrentValue();
        int maxPlayers = BoardScreen.maxPlayerCountGame(selectedGame);
        playerCountSelector.removeAll();
        for (int i = 2; i <= maxPlayers; i++) {
            playerCountSelector.addItem(i, String.valueOf(i));
        }
        // Selects the last entry, so the largest count is the default: maxPlayers 4 gives items 2,
        // 3, 4 and picks 4.
        playerCountSelector.selectItem(playerCountSelector.itemCount() - 1);
    }

    public void setIsCreateBoard(boolean isCreate) {
        isCreateBoard = isCreate;
    }

    /**
     * Also switches the panel to challenge mode.
     */
    public void setOpponentId(int id) {
        opponentId = id;
        isCreateBoard = false;
    }

    public void setTable() {
        int level = GameBigOneScreen.userInfo.level;
        // Level 0 borrows level 1's range only to pick a default bet.
        if (level == 0) level = 1;
        int[] betBounds = GameBigOneScreen.getBetRange(level);
        int defaultBet = ByteUtils.getMinBet(betBounds[0]);
        betField.setText(String.valueOf(defaultBet));

        int selectedGame = GameBigOneScreen.selectedTableId;
        // The change target is registered before the selections below.
        gameSelector.setValueChangeTarget(this, "onGameSelectChange");
        gameSelector.selectItem(0);

        // A stored id outside 1 to 22 keeps the first item selected, and the player count is then
        // based on game 1.
        if (GameBigOneScreen.selectedTableId >= 1 && GameBigOneScreen.selectedTableId <= 22) {
            gameSelector.selectItemById(GameBigOneScreen.selectedTableId);
        } else {
            selectedGame = 1;
        }

        // Counts run from 2 up to the game's maximum, with the maximum preselected; if the maximum
        // is below 2, no item is added.
        int maxPlayers = BoardScreen.maxPlayerCountGame(selectedGame == -1 ? 1 : selectedGame);
        playerCountSelector.removeAll();
        for (int i = 2; i <= maxPlayers; i++) {
            playerCountSelector.addItem(i, String.valueOf(i));
        }
        playerCountSelector.selectItem(playerCountSelector.itemCount() - 1);

        // Creating a board allows a password; a challenge allows choosing the game
        if (opponentId == -1) {
            passwordField.setTBEnable(true);
            gameSelector.enabled = false;
        } else {
            passwordField.setTBEnable(false);
            gameSelector.enabled = true;
        }
    }
}
