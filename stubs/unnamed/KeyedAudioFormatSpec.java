/*
 * Stands in for the values a KeyedAudioFormat is made from: the four base values of its
 * ComparableFormat and its channel count, label, locale and mode.
 */
package unnamed;

import java.util.Locale;

public final class KeyedAudioFormatSpec {
    public Object baseFirst;
    public Object baseSecond;
    public Object baseThird;
    public Object baseFourth;
    public int channelCount;
    public String label;
    public Locale locale;
    public int mode;
}
