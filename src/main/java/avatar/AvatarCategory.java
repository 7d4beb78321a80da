package avatar;

/**
 * An avatar shop category; only the parameter type of TopupShopPanel.showAvatarCategory, which
 * shows nothing.
 */
public class AvatarCategory {
}
