package vip.game.biggroup;

/**
 * A node of a tree that NodeBinding links to its children.
 */
public class TreeNode {
}
