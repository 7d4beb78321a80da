/*
 * Links an owner TreeNode to a target TreeNode at a given int index.
 */
package vip.game.biggroup;

public class NodeBinding {

    final TreeNode owner;
    public TreeNode target;
    public int index;

    public NodeBinding(TreeNode parent, int id, TreeNode child) {
        this.owner = parent;
        this.index = id;
        this.target = child;
    }
}
