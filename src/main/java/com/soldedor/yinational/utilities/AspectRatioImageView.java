/*
 * Sizes an ImageView to the full width it is offered and to a height that keeps its drawable's
 * proportions; without a usable drawable, it measures like a plain ImageView.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Height follows the drawable's aspect ratio at the measured width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no drawable, or a non-positive intrinsic size, there is no ratio, so normal
        // measurement is kept and a zero divisor is avoided.
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0 || getDrawable().getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The width spec's size is used whatever its mode, and the height spec is ignored.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision under integer division: a 400x200 drawable
        // at width 300 gives 200*300/400 = 150.
        int height = getDrawable().getIntrinsicHeight() * width / getDrawable().getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
