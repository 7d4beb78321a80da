/*
 * Shows one or more text messages on a full-screen background. Several messages become tabs; a
 * single message goes inside one panel. Because the instance is cached, setText first removes the
 * previous call's content by tag and then builds new content. Each message is a wrapping text
 * label in a container that grows to fit the label, shown through a scroll view of fixed size.
 */
package vip.game.biggroup;

import n.a.f.b_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.input.RichTextLabel;
import app.input.TabBar;

public class MessagePanel extends BaseScreen {
    private static MessagePanel instance = null;

    public MessagePanel() {
        screenId = 20;
        j_2 bg = j_2.sprite("background.jpg");
        float w = getWidth();
        float h = getHeight();
        bg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        bg.setPosition(c_2.ccp(w / 2.0f, h / 2.0f));
        addChild(bg);
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Creates the panel on first call and returns that same object until clearInstance resets it.
     */
    public static MessagePanel getInstance() {
        if (instance == null) {
            instance = new MessagePanel();
        }
        return instance;
    }

    /**
     * titles and contents must hold at least count entries; a count of 0 or less only clears the
     * old content.
     */
    public void setText(int count, String[] titles, String[] contents) {
        // 16384272 tags the tab bar and 16384273 the single panel, so either layout from an
        // earlier call is removed.
        removeChildByTag(16384272, true);
        removeChildByTag(16384273, true);
        if (count > 1) {
            TabBar tabBar = new TabBar("bg_panel1.png", "tab2.png", 0.0f);
            // Each tab gets an equal share of the scaled bar width, e.g. a 600-wide bar with 3
            // messages gives 200 per tab.
            tabBar.setTabInfo(0.0f, 0.0f, false, (tabBar.getContentSize().a * GameBigOneScreen.designScale) / count);
            h_2 frontPanel = tabBar.getFrontPanel();
            for (int idx = 0; idx < count; idx++) {
                b_2 container = b_2.node_2();
                container.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
                container.setPosition(c_2.ccp(0.0f, 0.0f));
                container.setContentSize(frontPanel.getContentSize());

                RichTextLabel label = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 15, container.getContentSize().a, 10000.0f, 20);
                label.setEmoParse(true);
                label.setText(contents[idx]);
                container.addChild(label);

                // Grows the container when the label height plus animationSpeed × 14 is larger, so
                // the scroll view has room to scroll; otherwise the front panel's height is kept.
                if (container.getContentSize().b < label.getContentSize().b + GameBigOneScreen.animationSpeed * 14) {
                    container.setContentSize(f_2.make(container.getContentSize().a, label.getContentSize().b + GameBigOneScreen.animationSpeed * 14));
                }

                label.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
                // Pins the label's top 10 below the container's scaled top: with container 300,
                // label 200 and scale 1, y is 90.
                label.setPosition(c_2.ccp(0.0f, (container.getContentSize().b * GameBigOneScreen.designScale) - 10.0f - (label.getContentSize().b * GameBigOneScreen.designScale)));

                n.a.d.a.b_2 scroller = ByteUtils.createScrollViewForNode(container, f_2.make(frontPanel.getContentSize().a, frontPanel.getContentSize().b));
                // Tab ids start at 1.
                tabBar.addTab(titles[idx], scroller, idx + 1);
            }
            tabBar.onActivate();
            tabBar.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            tabBar.setPosition(c_2.ccp((getContentSize().a - (tabBar.getContentSize().a * GameBigOneScreen.designScale)) / 2.0f, 7.0f));
            tabBar.setTag(16384272);
            addChild(tabBar);
        } else if (count == 1) {
            j_2 panel = j_2.sprite("help_panel.png");
            panel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            panel.setPosition(c_2.ccp((getContentSize().a - (panel.getContentSize().a * GameBigOneScreen.designScale)) / 2.0f,
                    (getContentSize().b - (panel.getContentSize().b * GameBigOneScreen.designScale)) / 2.0f));
            addChild(panel);
            panel.setTag(16384273);

            b_2 container = b_2.node_2();
            container.setContentSize(panel.getContentSize());
            // The view size is taken before the container can grow, so the scroll view keeps the
            // panel's size while its content may be taller.
            f_2 viewSize = f_2.make(container.getContentSize().a, container.getContentSize().b);
            container.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            container.setPosition(c_2.ccp((getContentSize().a - (container.getContentSize().a * GameBigOneScreen.designScale)) / 2.0f,
                    (getContentSize().b - (container.getContentSize().b * GameBigOneScreen.designScale)) / 2.0f));

            RichTextLabel label = new RichTextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 15, container.getContentSize().a, 50000.0f, 20);
            label.setEmoParse(true);
            label.setText(contents[0]);
            container.addChild(label);

            if (container.getContentSize().b < label.getContentSize().b + GameBigOneScreen.animationSpeed * 14) {
                container.setContentSize(f_2.make(container.getContentSize().a, label.getContentSize().b + GameBigOneScreen.animationSpeed * 14));
            }

            label.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            label.setPosition(c_2.ccp(0.0f, (container.getContentSize().b * GameBigOneScreen.designScale) - 10.0f - (label.getContentSize().b * GameBigOneScreen.designScale)));

            n.a.d.a.b_2 scroller = ByteUtils.createScrollViewForNode(container, viewSize);
            // Gets the same tag as the panel it is added to.
            scroller.setTag(16384273);
            panel.addChild(scroller);
        }
    }
}
