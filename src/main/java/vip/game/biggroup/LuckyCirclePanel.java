/*
 * Declares an empty subclass that adds no members to its base class.
 */
package vip.game.biggroup;

import n.a.f.c_2;

public class LuckyCirclePanel extends c_2 {
}
