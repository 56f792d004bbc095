package app.core.common;

import com.prisafen.baidumap.R;

/** Attribute arrays the custom views read: the R.styleable values. */
public final class Styleables {
    public static final int[] TitleView = R.styleable.TitleView;
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
}
