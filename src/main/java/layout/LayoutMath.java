package layout;

/** Arithmetic of the flow layouts. */
public class LayoutMath {

    /** The top of an item centred in its line: the line's top plus 1/divisor of the free height. */
    public static float centeredTop(float lineHeight, float itemHeight, int divisor, float lineTop) {
        return lineTop + (lineHeight - itemHeight) / divisor;
    }
}
