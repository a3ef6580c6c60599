// Stand-in for Crosswalk's XWalkView (a web renderer that can't be had here): inflated from a layout, it
// loads its pages in android.webkit.WebView.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
