package res;

import co.lorsalin.hookup.R;

/**
 * Attribute sets that the custom views read from their layout attributes (declared in
 * res/values/attrs.xml); the views index them in declaration order.
 */
public class StyleableIds {
    public static final int[] AvatarView = R.styleable.AvatarView;
    public static final int[] BannerIndicator = R.styleable.BannerIndicator;
    public static final int[] BubbleLayout = R.styleable.BubbleLayout;
    public static final int[] CommonItemLayout = R.styleable.CommonItemLayout;
    public static final int[] CountDownView = R.styleable.CountDownView;
    public static final int[] PagerIndicatorView = R.styleable.PagerIndicatorView;
    public static final int[] PlusItem = R.styleable.PlusItem;
    public static final int[] ProfileItem = R.styleable.ProfileItem;
    public static final int[] RadiusCardView = R.styleable.RadiusCardView;
    public static final int[] SelectorAttrs = R.styleable.SelectorAttrs;
    public static final int[] TopBarAttr = R.styleable.TopBarAttr;
}
