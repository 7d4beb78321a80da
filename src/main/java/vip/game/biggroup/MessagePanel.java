package vip.game.biggroup;

import engine.core.extensions.scroll.ScrollView;
import engine.core.layers.Layer;
import engine.core.nodes.Node;
import engine.core.nodes.Sprite;
import engine.core.types.Color;
import engine.core.types.Point;
import engine.core.types.Size;
import app.input.RichTextLabel;
import app.input.TabBar;

/**
 * Screen that shows one or more message texts, as tabs when there is more than one.
 */
public class MessagePanel extends BaseScreen {
    private static MessagePanel instance = null;

    public MessagePanel() {
        screenId = 20;
        Sprite bg = Sprite.sprite("background.jpg");
        float w = getWidth();
        float h = getHeight();
        bg.setAnchorPoint(Point.ccp(0.5f, 0.5f));
        bg.setPosition(Point.ccp(w / 2.0f, h / 2.0f));
        addChild(bg);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static MessagePanel getInstance() {
        if (instance == null) {
            instance = new MessagePanel();
        }
        return instance;
    }

    /**
     * Removes content from any earlier call by tag first, so repeated calls replace rather than
     * stack. A count of 0 or below leaves the screen empty, and titles and contents must hold at
     * least count entries.
     */
    public void setText(int count, String[] titles, String[] contents) {
        removeChildByTag(16384272, true);
        removeChildByTag(16384273, true);
        if (count > 1) {
            TabBar tabBar = new TabBar("bg_panel1.png", "tab2.png", 0.0f);
            // Tab width splits the bar width evenly, so three messages each get a third.
            tabBar.setTabInfo(0.0f, 0.0f, false, (tabBar.getContentSize().width * GameBigOneScreen.designScale) / count);
            Node frontPanel = tabBar.getFrontPanel();
            for (int idx = 0; idx < count; idx++) {
                Layer container = Layer.layer();
                container.setAnchorPoint(Point.ccp(0.0f, 0.0f));
                container.setPosition(Point.ccp(0.0f, 0.0f));
                container.setContentSize(frontPanel.getContentSize());

                RichTextLabel label = new RichTextLabel("ArialMT", Color.ccc3(255, 255, 255), 15, container.getContentSize().width, 10000.0f, 20);
                label.setEmoParse(true);
                label.setText(contents[idx]);
                container.addChild(label);

                // Grows the container to fit the label plus a margin so the scroll view can reach
                // the last line.
                if (container.getContentSize().height < label.getContentSize().height + GameBigOneScreen.animationSpeed * 14) {
                    container.setContentSize(Size.make(container.getContentSize().width, label.getContentSize().height + GameBigOneScreen.animationSpeed * 14));
                }

                label.setAnchorPoint(Point.ccp(0.0f, 0.0f));
                // Anchors the label 10 units below the container's top, since y grows upward from
                // the bottom.
                label.setPosition(Point.ccp(0.0f, (container.getContentSize().height * GameBigOneScreen.designScale) - 10.0f - (label.getContentSize().height * GameBigOneScreen.designScale)));

                ScrollView scroller = ByteUtils.createScrollViewForNode(container, Size.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height));
                tabBar.addTab(titles[idx], scroller, idx + 1);
            }
            tabBar.onActivate();
            tabBar.setAnchorPoint(Point.ccp(0.0f, 0.0f));
            tabBar.setPosition(Point.ccp((getContentSize().width - (tabBar.getContentSize().width * GameBigOneScreen.designScale)) / 2.0f, 7.0f));
            tabBar.setTag(16384272);
            addChild(tabBar);
        } else if (count == 1) {
            Sprite panel = Sprite.sprite("help_panel.png");
            panel.setAnchorPoint(Point.ccp(0.0f, 0.0f));
            panel.setPosition(Point.ccp((getContentSize().width - (panel.getContentSize().width * GameBigOneScreen.designScale)) / 2.0f,
                    (getContentSize().height - (panel.getContentSize().height * GameBigOneScreen.designScale)) / 2.0f));
            addChild(panel);
            // Both the panel and its scroller carry tag 16384273 so the next call finds it for
            // removal.
            panel.setTag(16384273);

            Layer container = Layer.layer();
            container.setContentSize(panel.getContentSize());
            // The view size is captured before the container may grow, so the scroll viewport
            // stays the panel's size while the content can be taller.
            Size viewSize = Size.make(container.getContentSize().width, container.getContentSize().height);
            container.setAnchorPoint(Point.ccp(0.0f, 0.0f));
            container.setPosition(Point.ccp((getContentSize().width - (container.getContentSize().width * GameBigOneScreen.designScale)) / 2.0f,
                    (getContentSize().height - (container.getContentSize().height * GameBigOneScreen.designScale)) / 2.0f));

            RichTextLabel label = new RichTextLabel("ArialMT", Color.ccc3(255, 255, 255), 15, container.getContentSize().width, 50000.0f, 20);
            label.setEmoParse(true);
            label.setText(contents[0]);
            container.addChild(label);

            if (container.getContentSize().height < label.getContentSize().height + GameBigOneScreen.animationSpeed * 14) {
                container.setContentSize(Size.make(container.getContentSize().width, label.getContentSize().height + GameBigOneScreen.animationSpeed * 14));
            }

            label.setAnchorPoint(Point.ccp(0.0f, 0.0f));
            label.setPosition(Point.ccp(0.0f, (container.getContentSize().height * GameBigOneScreen.designScale) - 10.0f - (label.getContentSize().height * GameBigOneScreen.designScale)));

            ScrollView scroller = ByteUtils.createScrollViewForNode(container, viewSize);
            scroller.setTag(16384273);
            panel.addChild(scroller);
        }
    }
}
