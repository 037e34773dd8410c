/*
 * Stands in for a track format of four base values; isSameFormat holds when another format has
 * equal base values.
 */
package unnamed;

import java.util.Objects;

public class ComparableFormat {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ComparableFormat(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public boolean isSameFormat(ComparableFormat other) {
        return other != null
                && Objects.equals(first, other.first)
                && Objects.equals(second, other.second)
                && Objects.equals(third, other.third)
                && Objects.equals(fourth, other.fourth);
    }
}
