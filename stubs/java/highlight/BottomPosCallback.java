// Stand-in for the highlight library's below-the-target position (not served): aligned with the target's nearer side.
package highlight;

import android.graphics.RectF;

public class BottomPosCallback extends PosCallback {
    public BottomPosCallback() {
    }

    public BottomPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLightGuide.MarginInfo info) {
        info.a = rectF.bottom + offset;
        if (rectF.centerX() > (rectF.right + rightMargin) / 2) {
            info.c = rightMargin;
        } else {
            info.b = rectF.left;
        }
    }
}
