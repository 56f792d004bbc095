// Stand-in for the highlight library's position callbacks (not served): a guide layout placed beside its target
// with a gap of offset pixels.
package highlight;

public abstract class PosCallback implements HighLightGuide.OnPosCallback {
    protected final float offset;

    protected PosCallback() {
        this(0);
    }

    protected PosCallback(float offset) {
        this.offset = offset;
    }
}
