/*
 * Stand-in for typefaceview's TypefaceTextView (the library is not served): a TextView usable in
 * layouts, in the default typeface.
 */
package com.github.omadahealth.typefaceview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {
    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
