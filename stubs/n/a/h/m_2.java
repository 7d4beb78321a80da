// Stands for org.cocos2d.nodes.CCSpriteFrameCache: sprite frames by name.
package n.a.h;

import java.util.HashMap;

public class m_2 {
    private static final m_2 shared = new m_2();
    private final HashMap<String, l_2> frames = new HashMap<>();

    public static m_2 sharedSpriteFrameCache() {
        return shared;
    }

    public void addSpriteFrame(l_2 frame, String name) {
        frames.put(name, frame);
    }

    public l_2 getSpriteFrame(String name) {
        return frames.get(name);
    }
}
