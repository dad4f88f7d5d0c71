package com.obraren.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lies over a web page and holds the ads the page places (BaseWebInterface).
 */
public class FeedAdContainerView extends FrameLayout {

    /**
     * There is only this constructor, so the view is made from layout XML. Ads are added as
     * children at run time.
     */
    public FeedAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
