// Stand-in for the highlight library's right-of-the-target position (not served): top aligned with the target.
package highlight;

import android.graphics.RectF;

public class RightPosCallback extends PosCallback {
    public RightPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLightGuide.MarginInfo info) {
        info.b = rectF.right + offset;
        info.a = rectF.top;
    }
}
