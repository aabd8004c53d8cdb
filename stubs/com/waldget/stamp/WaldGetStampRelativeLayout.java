// Stand-in for the com.waldget.stamp library, which no registry here serves.
package com.waldget.stamp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A plain RelativeLayout that a layout can hold.
 */
public class WaldGetStampRelativeLayout extends RelativeLayout {
    public WaldGetStampRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
