// Stands for org.cocos2d.menus.CCMenuItemSprite: a menu item showing a normal image, a selected image
// while pressed and, when disabled, a disabled image (if it has one). Its size is the normal image's.
package n.a.g;

import n.a.h.h_2;
import org.cocos2d.menus.CCMenuItem;

public class f_2 extends CCMenuItem {
    protected h_2 normalImage, selectedImage, disabledImage;

    protected f_2(h_2 normal, h_2 selected, h_2 disabled, Object target, String aSelector) {
        super(target, aSelector);
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        for (h_2 image : new h_2[] {normal, selected, disabled}) {
            if (image != null) {
                image.setAnchorPoint(0, 0);
                image.setPosition(0, 0);
                addChild(image);
            }
        }
        if (normal != null) {
            setContentSize(normal.getContentSize());
        }
        showImages();
    }

    public static f_2 item(h_2 normal, h_2 selected, Object target, String selector) {
        return new f_2(normal, selected, null, target, selector);
    }

    public static f_2 item(h_2 normal, h_2 selected, h_2 disabled, Object target, String selector) {
        return new f_2(normal, selected, disabled, target, selector);
    }

    @Override
    public void selected() {
        super.selected();
        showImages();
    }

    @Override
    public void unselected() {
        super.unselected();
        showImages();
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        showImages();
    }

    /** Shows the one image that fits the state: disabled, else selected, else normal. */
    private void showImages() {
        h_2 shown = normalImage;
        if (!isEnabled && disabledImage != null) {
            shown = disabledImage;
        } else if (isEnabled && isSelected && selectedImage != null) {
            shown = selectedImage;
        }
        for (h_2 image : new h_2[] {normalImage, selectedImage, disabledImage}) {
            if (image != null) {
                image.setVisible(image == shown);
            }
        }
    }
}
