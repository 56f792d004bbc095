// Stand-in for the highlight library's rectangle light shape (not served): the target's rect grown by dx, dy
// (negative values grow it), with blurred edges when a blur radius is given.
package highlight;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectLightShape {
    private final float dx;
    private final float dy;
    private final float blurRadius;

    public RectLightShape(float dx, float dy, float blurRadius) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
    }

    public void draw(Canvas canvas, Paint paint, RectF viewRect) {
        RectF rect = new RectF(viewRect);
        rect.inset(dx, dy);
        paint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
        canvas.drawRect(rect, paint);
    }
}
