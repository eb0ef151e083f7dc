/*
 * A Button whose measured height always equals the width its parent allows, so it lays out as a
 * square.
 */
package org.vv.calc.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class SquareButton extends Button {
    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures with the width for both dimensions so the button stays square.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) returns the spec's size for EXACTLY or AT_MOST and 0 for
        // UNSPECIFIED, so an unconstrained width yields a 0×0 button.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Both dimensions are fixed to that width.
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // The parent's height spec is dropped: a 300px-wide slot with 120px height yields 300×300.
        super.onMeasure(childWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY));
    }
}
