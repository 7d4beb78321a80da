// Stands for org.cocos2d.nodes.CCLabel.TextAlignment (a top-level enum here).
package n.a.h;

public enum f_2 {
    LEFT, CENTER, RIGHT
}
