/*
 * Plain holder for one thumb's progress, indicator text, and whether it sits at the minimum or
 * maximum.
 */
package widget.rangeseek;

public class ThumbState {

    public float progress;
    public String indicatorText;
    public boolean minReached;
    public boolean maxReached;

    @Override
    public String toString() {
        // progress is left out of the string; only the indicator text and the two flags appear.
        StringBuilder builder = new StringBuilder();
        builder.append("indicatorText: ")
                .append(indicatorText)
                .append(" ,isMin: ")
                .append(minReached)
                .append(" ,isMax: ")
                .append(maxReached);

        return builder.toString();
    }
}
