// Stand-in for the highlight library's left-of-the-target position (not served): top aligned with the target.
package highlight;

import android.graphics.RectF;

public class LeftPosCallback extends PosCallback {
    public LeftPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLightGuide.MarginInfo info) {
        info.c = rightMargin + rectF.width() + offset;
        info.a = rectF.top;
    }
}
