// Stands for org.cocos2d.actions.instant.CCInstantAction: an action that acts once, at its first step.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCInstantAction extends CCFiniteTimeAction {
    @Override
    public void step(float dt) {
        update(1);
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
