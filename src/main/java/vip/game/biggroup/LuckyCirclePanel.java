package vip.game.biggroup;

import org.cocos2d.layers.CCScene;

/**
 * Empty scene type with no members of its own.
 */
public class LuckyCirclePanel extends CCScene {
}
