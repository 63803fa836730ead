/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view, using one
 * static corner radius shared by every instance.
 */
package lorrenex.app.datarecovery.images;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DRoundedImageViewUni extends ImageView {

    /**
     * Corner radius in pixels; because it is static, changing it affects all instances on their
     * next draw.
     */
    public static float cornerRadius = 10;

    public DRoundedImageViewUni(Context context) {
        super(context);
    }

    public DRoundedImageViewUni(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRoundedImageViewUni(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size, so it still fits after the view
        // is resized.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image is drawn inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);


    }

}
