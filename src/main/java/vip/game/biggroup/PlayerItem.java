/*
 * Builds one player row in a list: a background, a name whose colour depends on VIP status, either
 * rank stars or a single star, an amount, sex and state icons, the game title, a scrolling
 * rich-text message and a photo that is loaded later. The constructor unpacks the state byte and
 * formats the amount from shared screen state (userInfo.flags and pendingRequest.command). It lays
 * every node out relative to the background and decides whether the message is wider than its
 * window. Selection tints the background and the two side slices, ending a selection scrolls a
 * too-wide message across and back, and onAppear attaches the photo once it can be found.
 */
package vip.game.biggroup;

import app.board.BoardScreen;
import app.social.MenuActions;
import app.social.PhotoManager;
import app.input.ListItem2;
import app.input.RichTextLabel;

public class PlayerItem extends ListItem2{
    n.a.h.j_2 background;
    n.a.h.j_2 photo;
    RichTextLabel messageLabel;
    n.a.h.j_2 messageBgLeft;
    n.a.h.j_2 messageBgRight;
    
    /**
     * The label's starting position component, which each scroll returns to.
     */
    float messageX;
    /**
     * How much of the message's extent fits between the two side slices; anything beyond this is
     * scrolled by onEndSelect.
     */
    float scrollLimit;
    /**
     * Decided once in the constructor from the message's size when it was built.
     */
    boolean scrollable;
    
    public int playerId;
    public String playerName;
    public byte sex;
    public byte state;
    /**
     * Taken from the high bit of the state byte passed to the constructor.
     */
    public boolean isActive;
    public int rank;
    /**
     * Follows the same rules as the amount label's string but is kept as a field.
     */
    public String amountText;
    public int photoId;
    public String message;
    private boolean showStars;
    public byte gameId;
    public byte flags;

    /**
     * Builds no child nodes, so background, photo and the message nodes stay null.
     */
    public PlayerItem() {
    }

    public PlayerItem(int playerId, String playerName, byte sex, byte state,
                      int rank, int money, int photoId, String message, byte gameId, byte flags, boolean showStars) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.sex = sex;
        // low 7 bits hold the state, the high bit the active flag
        this.state = (byte)(state & 0x7f);
        // A wire value of 0x85 arrives as byte -123. Both masks work on the int-promoted value,
        // which gives state 5 and isActive true.
        this.isActive = (state & 0x80) == 0x80;
        this.rank = rank;
        if(showStars){
            // When the current user's 0x40 flag is set, the amount is not shown as money and the
            // text becomes 0 diem.
            if((GameBigOneScreen.userInfo.flags & 0x40) == 0)
            this.amountText = ByteUtils.getDisplayAmount(money, '.') + "$";
            else
                this.amountText = "0 diem";
        }else{
            this.amountText = ByteUtils.getDisplayAmount(money, '.');
            // Under pending command 750 the amount is shown as a distance. Money 999 gives the
            // display form of 999 plus m, while 2999 becomes 2 by integer division and gives the
            // display form of 2 plus km.
            if(GameBigOneScreen.pendingRequest.command == 750){
                if(money < 1000){
                    this.amountText = this.amountText + " m";
                }else{
                    int k = (money) / 1000;
                    this.amountText = ByteUtils.getDisplayAmount(k, '.');
                    this.amountText = this.amountText + " km";
                }
            }
        }
        this.photoId = photoId;
        this.message = ByteUtils.adaptEmotionText(message);
        this.gameId = gameId;
        this.flags = flags;
        this.showStars = showStars;
        background = n.a.h.j_2.sprite("bg_player.png");
        background.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        background.setPosition(n.a.m.c_2.ccp(0, 0));
        addChild(background, -2);
        setContentSize(n.a.m.f_2.make(background.getContentSize().a, background.getContentSize().b));
        // A row is VIP only when it has a non-zero state and bit 8 of flags. A VIP name is red and
        // also gets the vip badge below; every other name is yellow.
        boolean vip = (this.state > 0 && (this.flags & 8) > 0) ;
        n.a.h.d_2 name = n.a.h.d_2.makeLabel(playerName, "ArialMT", 14f);
        name.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        name.setPosition(n.a.m.c_2.ccp(MenuActions.defaultWidth + 4, background.getContentSize().b*GameBigOneScreen.designScale- 23));
        if(vip){
            name.setColor(n.a.m.j_2.ccc3(200, 0, 0));
        }else{
            name.setColor(n.a.m.j_2.ccc3(200, 200, 0));
        }
        if(this.showStars) {
            n.a.h.j_2 stars = n.a.h.j_2.sprite("rank_stars.png");
            float stt = stars.getContentSize().a / 3;
            // Uses the same rank split as the ranking rows: rank 7 gives (6 % 3) + 1 = 1 star of
            // style 6 / 3 = 2.
            int starCount = ((rank - 1) % 3) + 1;
            int starType = (rank - 1) / 3;
            n.a.h.h_2 starsNode = n.a.h.h_2.node();
            // The stars overlap. Each star after the first adds stt minus 9 scaled by
            // animationSpeed, so with stt 20 and a factor of 1, three stars span 2 * 11 + 20 = 42.
            starsNode.setContentSize(n.a.m.f_2.make((starCount - 1) * (stt - 9 * GameBigOneScreen.animationSpeed) + stt, stars.getContentSize().b));
            for(int i = 0; i < starCount; ++i) {
                n.a.h.j_2 star = n.a.h.j_2.sprite("rank_stars.png");

                star.setTextureRect(n.a.m.d_2.make(starType * stt, 0, stt, stars.getContentSize().b));
                star.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
                star.setPosition(n.a.m.c_2.ccp(i * (stt* GameBigOneScreen.designScale - 9), 0));
                starsNode.addChild(star);
            }

            starsNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            // The node is placed 3 in from the row's end minus its own scaled extent, so the stars
            // finish flush with that end.
            starsNode.setPosition(n.a.m.c_2.ccp(background.getContentSize().a* GameBigOneScreen.designScale - starsNode.getContentSize().a* GameBigOneScreen.designScale - 3,
                    background.getContentSize().b* GameBigOneScreen.designScale - 20));
            addChild(starsNode);
        }else{
            // Without rank stars, a single star.png takes the same end position, offset by 24
            // instead of 20.
            n.a.h.j_2 star = n.a.h.j_2.sprite("star.png");
            star.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            star.setPosition(n.a.m.c_2.ccp(background.getContentSize().a* GameBigOneScreen.designScale - star.getContentSize().a* GameBigOneScreen.designScale - 3,
                    background.getContentSize().b* GameBigOneScreen.designScale - 24));
            addChild(star);
        }

        addChild(name);
        String amountString;
        // Recomputes the amountText rules to get the label's own string.
        if(showStars) {
            if((GameBigOneScreen.userInfo.flags & 0x40) == 0)
            amountString = ByteUtils.getDisplayAmount(money, '.') + "$";
            else
                amountString = "0 diem";
        } else {
            amountString = ByteUtils.getDisplayAmount(money, '.');
            if(GameBigOneScreen.pendingRequest.command == 750){
                if(money < 1000){
                    amountString += " m";
                }else{
                    int k = (money) / 1000;
                    amountString = ByteUtils.getDisplayAmount(k, '.');
                    amountString += " km";
                }
            }
        }
        // The label is added only when the 0x40 flag is clear, so the 0 diem text is stored in
        // amountText but never drawn here.
        if((GameBigOneScreen.userInfo.flags & 0x40) == 0){
            n.a.h.d_2 amount = n.a.h.d_2.makeLabel(amountString, "ArialMT", 14f);
            amount.setAnchorPoint(n.a.m.c_2.ccp(1, 0));
            amount.setPosition(n.a.m.c_2.ccp(background.getContentSize().a* GameBigOneScreen.designScale - 35,
                    background.getContentSize().b* GameBigOneScreen.designScale - 23));
            amount.setColor(n.a.m.j_2.ccc3(0, 255, 255));
            addChild(amount);
        }

        n.a.h.j_2 statesS = n.a.h.j_2.sprite("sex.png");
        float w = statesS.getContentSize().a / 3;
        // sex.png has three slices, and the slice is picked by sex + 1, so sex 0 shows the middle
        // slice and -1 the first.
        statesS.setTextureRect(n.a.m.d_2.make(w * (sex + 1), 0, w, statesS.getContentSize().b));
        statesS.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        statesS.setPosition(n.a.m.c_2.ccp(name.getPosition().a, 7));
        addChild(statesS);

        if(vip){
            n.a.h.j_2 vipS = n.a.h.j_2.sprite("vip.png");
            vipS.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            vipS.setPosition(n.a.m.c_2.ccp(statesS.getPosition().a + 20, 7));
            addChild(vipS, 1);
        }
        
        n.a.h.j_2 states = n.a.h.j_2.sprite("states.png");
        float ww = states.getContentSize().a / 6;
        // states.png has six slices indexed by the unpacked state, so states 0 to 5 each have
        // their own icon.
        states.setTextureRect(n.a.m.d_2.make(ww * this.state, 0, ww, states.getContentSize().b));
        states.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        states.setPosition(n.a.m.c_2.ccp(background.getContentSize().a* GameBigOneScreen.designScale - states.getContentSize().a* GameBigOneScreen.designScale - 3,
                17));
        addChild(states);
        n.a.h.d_2 gameTitle = n.a.h.d_2.makeLabel(BoardScreen.getGameTitle(gameId), "ArialMT", 14.0f);
        gameTitle.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        gameTitle.setAnchorPoint(n.a.m.c_2.ccp(1, 0));
        gameTitle.setPosition(n.a.m.c_2.ccp(background.getContentSize().a* GameBigOneScreen.designScale - states.getContentSize().a* GameBigOneScreen.designScale - 10,
                22));
        // The title is always added but hidden under the 0x40 flag, whereas the amount label above
        // is not added at all in that case.
        if((GameBigOneScreen.userInfo.flags & 0x40) > 0)
            gameTitle.setVisible(false);
        addChild(gameTitle);
        
        messageLabel = new RichTextLabel("ArialMT",n.a.m.j_2.ccc3(255, 255, 255), 14, 6000* GameBigOneScreen.animationSpeed, 20* GameBigOneScreen.animationSpeed, 4);
        messageLabel.setEmoParse(true);
        messageLabel.setText(message);
        messageLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        messageLabel.setPosition(n.a.m.c_2.ccp(MenuActions.defaultWidth + 23, 6));
        addChild(messageLabel, -1);
        
        messageBgLeft = n.a.h.j_2.sprite("bg_player.png");
        // The left slice copies the first (defaultWidth + 23) * animationSpeed of the background
        // image, which reaches up to where the message starts.
        messageBgLeft.setTextureRect(n.a.m.d_2.make(0, 0, (MenuActions.defaultWidth + 23)*GameBigOneScreen.animationSpeed, messageBgLeft.getContentSize().b));
        messageBgLeft.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        messageBgLeft.setPosition(n.a.m.c_2.ccp(0, 0));
        addChild(messageBgLeft, -1);
        
        messageBgRight = n.a.h.j_2.sprite("bg_player.png");
        // The right slice copies the last 55 * animationSpeed of the image and is placed 55 in
        // from the row's end.
        messageBgRight.setTextureRect(n.a.m.d_2.make(messageBgRight.getContentSize().a - 55*GameBigOneScreen.animationSpeed, 0, 55*GameBigOneScreen.animationSpeed, messageBgRight.getContentSize().b));
        messageBgRight.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        messageBgRight.setPosition(n.a.m.c_2.ccp(background.getContentSize().a* GameBigOneScreen.designScale - 55, 0));
        addChild(messageBgRight, -1);
        
        messageX = messageLabel.getPosition().a;
        // For example, with the right slice at 300, a factor of 1 and a left slice of 70, 230 of
        // the message fits, so a message 400 wide is scrollable with 170 left over.
        scrollLimit = messageBgRight.getPosition().a*GameBigOneScreen.animationSpeed - messageBgLeft.getContentSize().a;
        
        // the message scrolls on selection when it is wider than the space between the backgrounds
        if( messageLabel.getContentSize().a > scrollLimit){
            scrollable = true;
        }else{
            scrollable = false;
        }
    }
    @Override
    public void onEndSelect() {
        super.onEndSelect();
        background.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        messageBgLeft.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        messageBgRight.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        if(scrollable)
        {
            // dy is the overflow past scrollLimit. It sets the length of the outward move at 3/170
            // per unit, so an overflow of 170 takes 3.
            float dy = messageLabel.getContentSize().a - scrollLimit;
            // The label is put back at messageX before the new sequence starts, so a repeated
            // selection always scrolls from the beginning and not from wherever an earlier run
            // stopped.
            messageLabel.cleanup();
            messageLabel.setPosition(n.a.m.c_2.ccp(messageX, messageLabel.getPosition().b));
            // The target is messageX minus the overflow scaled by designScale, which brings the
            // end of the message to scrollLimit.
            n.a.a.d.h_2 moveAway = n.a.a.d.h_2.action(dy*3/170, n.a.m.c_2.ccp(-messageLabel.getContentSize().a* GameBigOneScreen.designScale + scrollLimit* GameBigOneScreen.designScale + messageX, messageLabel.getPosition().b));
            n.a.a.d.c_2 delay = n.a.a.d.c_2.action_3(3f);
            n.a.a.d.h_2 moveBack = n.a.a.d.h_2.action(1, n.a.m.c_2.ccp(messageX, messageLabel.getPosition().b));
            // moveAway, the 3f step and moveBack run one after another and finish with the label
            // back at messageX after a move lasting 1.
            n.a.a.d.l_2 sequence = n.a.a.d.l_2.actions(moveAway, delay, moveBack);
            messageLabel.runAction(sequence);
        }
    }
    
    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        background.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        messageBgLeft.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        messageBgRight.setColor(n.a.m.j_2.ccc3(255, 255, 0));
    }

    @Override
    public void resetState() {
        // Restores only the white tints; the base class resetState is not called here.
        background.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        messageBgLeft.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        messageBgRight.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void cancelMove() {
        // Resets only the main background, so the side slices keep any tint left by onBeginSelect.
        background.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
        // The photo is looked up on every appearance until it is found. Once it is set, the null
        // check stops it from being added twice, and a photoId of -1 means no photo is ever
        // requested.
        if(this.photoId != -1 && photo == null) {
            photo = PhotoManager.getInstance().findCPhoto(this.photoId, (byte)1);
            if(photo != null) {
                photo.setAnchorPoint(n.a.m.c_2.ccp(0, 0.5f));
                photo.setPosition(n.a.m.c_2.ccp(0, this.getContentSize().b* GameBigOneScreen.designScale / 2 + 1));
                addChild(photo);
            }
        }
    }
}
