/*
 * Runnable that refreshes the title logo: it removes root-layer children tagged 3189788, then adds
 * a new sprite under that same tag, right-aligned at y 0 using designScale.
 */
package app.board;

import utils.NodeUtil;

import vip.game.biggroup.GameBigOneScreen;

import n.a.h.j_2;

class TitleTask implements Runnable {

	final BoardScreen board;

	TitleTask(BoardScreen board) {
		this.board = board;
	}

	@Override
	public void run() {
		NodeUtil.removeAllChildByTag(GameBigOneScreen.rootLayer, 3189788, true);
		j_2 logo = j_2.sprite("title_gamebigone.png");
		logo.setAnchorPoint(0, 0);
		logo.setPosition(GameBigOneScreen.getWidth() - logo.getContentSize().a
				* GameBigOneScreen.designScale, 0);
		GameBigOneScreen.rootLayer.addChild(logo, 1, 3189788);
	}
}
