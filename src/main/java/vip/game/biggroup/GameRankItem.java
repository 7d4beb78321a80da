/*
 * Builds one row of a game ranking list: a background and, for a supported game id, the game's
 * icon, title, a row of rank stars, the seat count, the score with a Điểm caption and a rotated Vị
 * trí badge that starts hidden. Everything is positioned relative to the background's scaled
 * content size, and the row takes that size. Selection tints the background green, and ending a
 * selection toggles the badge, which cancelMove and setNoticeVisible can also hide or set
 * directly.
 */
package vip.game.biggroup;

import app.board.BoardScreen;
import app.input.ListItem2;

public class GameRankItem extends ListItem2 {
    n.a.h.j_2 background;
    /**
     * Created only on the supported-game path; every method that touches it checks for null first.
     */
    n.a.h.j_2 noticeIcon;
    int gameId;
    public GameRankItem(int gameId, int rank, int score, byte seats) {
        this.gameId = gameId;
        background = n.a.h.j_2.sprite("rank_bg.png");
        background.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        background.setPosition(n.a.m.c_2.ccp(0, 0));
        addChild(background);
        // For an unsupported game noticeIcon stays null, so cancelMove, onEndSelect,
        // getNoticeVisible and setNoticeVisible then leave the notice alone.
        if(BoardScreen.isGameSupported(gameId)){
            // The image name is built from the id, so game 7 loads ig7.png; it is drawn at 0.7
            // scale, 5 in from the row's start.
            n.a.h.j_2 icon = n.a.h.j_2.sprite("ig" + gameId + ".png");
            icon.setAnchorPoint(n.a.m.c_2.ccp(0, 0.5f));
            icon.setScale(0.7f);
            icon.setPosition(n.a.m.c_2.ccp(5, background.getContentSize().b*GameBigOneScreen.designScale/2 + 2));
            addChild(icon);

            n.a.h.d_2 game = n.a.h.d_2.makeLabel(BoardScreen.getGameTitleAgg(gameId), "Arial-BoldMT", 14f);
            game.setAnchorPoint(n.a.m.c_2.ccp(0, 0.5f));
            // The title starts at 8 plus the icon's 0.7-scaled extent, so it sits about 3 past the
            // icon, which began at 5.
            game.setPosition(n.a.m.c_2.ccp(8 + icon.getContentSize().a*0.7f*GameBigOneScreen.designScale, background.getContentSize().b*GameBigOneScreen.designScale/2 + 3));
            game.setColor(n.a.m.j_2.ccc3(0, 0, 0));
            addChild(game);

            n.a.h.j_2 stars = n.a.h.j_2.sprite("rank_stars.png");
            // rank_stars.png is cut into three equal slices, one per star style, and stt is the
            // extent of one slice.
            float stt = stars.getContentSize().a / 3;
            // Ranks cycle through 1, 2 and 3 stars and then move to the next style: rank 5 gives
            // (4 % 3) + 1 = 2 stars of style 4 / 3 = 1, so ranks 1 to 9 use slices 0 to 2. Rank 0
            // gives (-1 % 3) + 1 = 0 stars and style 0, because Java division truncates toward
            // zero, so the node stays empty.
            int starCount = ((rank - 1) % 3) + 1;
            int starType = (rank - 1) / 3;
            n.a.h.h_2 starsNode = n.a.h.h_2.node();
            // The node is exactly starCount slices wide, so the (1, 0.5) anchor set below makes
            // the stars end at the middle of the background.
            starsNode.setContentSize(n.a.m.f_2.make(starCount * stt, stars.getContentSize().b));
            for(int i = 0; i < starCount; ++i) {
                n.a.h.j_2 star = n.a.h.j_2.sprite("rank_stars.png");

                star.setTextureRect(n.a.m.d_2.make(starType * stt, 0, stt, stars.getContentSize().b));
                star.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
                star.setPosition(n.a.m.c_2.ccp(i * stt*GameBigOneScreen.designScale, 0));
                starsNode.addChild(star);
            }
            starsNode.setAnchorPoint(n.a.m.c_2.ccp(1, 0.5f));
            starsNode.setPosition(n.a.m.c_2.ccp(background.getContentSize().a*GameBigOneScreen.designScale/2, background.getContentSize().b*GameBigOneScreen.designScale/2 + 3));
            addChild(starsNode);

            n.a.h.d_2 seatsLabel = n.a.h.d_2.makeLabel(""+(int)seats, "ArialMT", 14f);
            seatsLabel.setAnchorPoint(n.a.m.c_2.ccp(0, 0.5f));
            // The seat count starts 5 past the middle, just after the point where the stars end.
            seatsLabel.setPosition(n.a.m.c_2.ccp(5 + background.getContentSize().a*GameBigOneScreen.designScale/2, background.getContentSize().b*GameBigOneScreen.designScale/2 +3));
            seatsLabel.setColor(n.a.m.j_2.ccc3(0, 0, 0));
            addChild(seatsLabel);
            n.a.h.d_2 scoreLabel = n.a.h.d_2.makeLabel("" + score, "ArialMT", 14f);
            scoreLabel.setAnchorPoint(n.a.m.c_2.ccp(1, 0.5f));
            // The score and the caption are both anchored at their right edge, 55 and 15 in from
            // the row's end, so longer scores grow toward the stars and do not run into the
            // caption.
            scoreLabel.setPosition(n.a.m.c_2.ccp(background.getContentSize().a*GameBigOneScreen.designScale -55, background.getContentSize().b*GameBigOneScreen.designScale/2 + 3));
            scoreLabel.setColor(n.a.m.j_2.ccc3(150, 20, 20));
            addChild(scoreLabel);
            n.a.h.d_2 pointsLabel = n.a.h.d_2.makeLabel("Điểm", "ArialMT", 14f);
            pointsLabel.setAnchorPoint(n.a.m.c_2.ccp(1, 0.5f));
            pointsLabel.setPosition(n.a.m.c_2.ccp(background.getContentSize().a*GameBigOneScreen.designScale -15, background.getContentSize().b*GameBigOneScreen.designScale/2 + 3));
            pointsLabel.setColor(n.a.m.j_2.ccc3(0, 0, 50));
            addChild(pointsLabel);
            noticeIcon = n.a.h.j_2.sprite("notice_item.png");
            noticeIcon.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
            // The badge is centred 100 past the middle and holds its own centred caption. It is
            // tilted by -30 and added hidden.
            noticeIcon.setPosition(n.a.m.c_2.ccp(background.getContentSize().a*GameBigOneScreen.designScale/2+100, background.getContentSize().b*GameBigOneScreen.designScale/2 + 4));
            n.a.h.d_2 rankL = n.a.h.d_2.makeLabel("Vị trí", "ArialMT", 14f);
            rankL.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
            rankL.setPosition(n.a.m.c_2.ccp(noticeIcon.getContentSize().a*GameBigOneScreen.designScale/2, noticeIcon.getContentSize().b*GameBigOneScreen.designScale/2));
            rankL.setColor(n.a.m.j_2.ccc3(200, 0,50));
            noticeIcon.addChild(rankL);
            noticeIcon.setRotation(-30);
            noticeIcon.setVisible(false);
            addChild(noticeIcon);
        }
        // Both kinds of row take the background's size, so an unsupported game still fills a whole
        // row with only the background shown.
        setContentSize(background.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();
        if(noticeIcon == null) return;
        // After the base method runs, the badge is cleaned up and hidden, so a cancelled move
        // always leaves it hidden whatever its state was.
        noticeIcon.cleanup();
        noticeIcon.setVisible(false);
    }
    
    public int getGame(){
        return this.gameId;
    }
    
    public boolean getNoticeVisible(){
        // Returns false both when the badge is hidden and when the game is unsupported.
        return this.noticeIcon != null && this.noticeIcon.getVisible();
    }
    
    public void onBeginSelect() {
        super.onBeginSelect();
        background.setColor(n.a.m.j_2.ccc3(190, 255, 190));
    }

    public void onEndSelect() {
        super.onEndSelect();
        background.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        if(noticeIcon == null) return;
        // toggles the notice; when shown it scales down from double size
        if(noticeIcon.getVisible()){
            // Cleanup runs before hiding, so a shrink that is still running does not carry on
            // while the badge is hidden.
            noticeIcon.cleanup();
            noticeIcon.setVisible(false);
        }else{
            // The scale is reset to 2 before every showing, so each appearance replays the same
            // shrink to 1 over 0.3, whatever scale an earlier run left behind.
            noticeIcon.setScale(2);
            n.a.a.d.k_2 scaleAction = n.a.a.d.k_2.action(0.3f, 1);
            noticeIcon.setVisible(true);
            noticeIcon.runAction(scaleAction);
        }
    }

    public void resetState() {
        super.resetState();
        // Restores the tint that onBeginSelect set and leaves the badge as it is.
        background.setColor(n.a.m.j_2.ccc3(255, 255, 255));
    }
    
    public void setNoticeVisible(boolean f){
        if(noticeIcon != null) noticeIcon.setVisible(f);
    }
}
