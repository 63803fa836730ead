/*
 * A square LinearLayout: it measures with the width spec for both axes, sets its height equal to
 * its measured width, and publishes that width minus 10 pixels in a static field.
 */
package lorrenex.app.datarecovery.images;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DImagesHeightAdjusterUni extends LinearLayout {
    public static int adjustedSize;

    public DImagesHeightAdjusterUni(Context context) {
        super(context);
    }

    public DImagesHeightAdjusterUni(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DImagesHeightAdjusterUni(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        //Keeps the layout square (uses the measured width for both dimensions)

        super.onMeasure(wMeasureSpec, wMeasureSpec);// keep us square
        // Repeats the width as the height, so a grid cell's height follows its column width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        // Static, so it holds the value from whichever instance measured last; a 530-pixel cell
        // gives 520.
        adjustedSize = getMeasuredWidth() - 10;
    }
}
