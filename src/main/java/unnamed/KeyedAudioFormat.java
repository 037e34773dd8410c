/*
 * Extends a ComparableFormat with channel count, label, locale and mode copied from a
 * KeyedAudioFormatSpec. It widens isSameFormat so that two instances match only when the base
 * comparison passes and all four fields agree.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class KeyedAudioFormat extends ComparableFormat {
    public final int channelCount;

    public final String label;

    public final Locale locale;
    public final int mode;

    public KeyedAudioFormat(KeyedAudioFormatSpec spec) {
        super(spec.baseFirst, spec.baseSecond, spec.baseThird, spec.baseFourth);
        channelCount = spec.channelCount;
        label = spec.label;
        locale = spec.locale;
        mode = spec.mode;
    }

    @Override
    public boolean isSameFormat(ComparableFormat other) {
        // The base check runs first; an argument that passes it but is not a KeyedAudioFormat is
        // still rejected, so a plain base format never matches this one.
        if (!super.isSameFormat(other)) {
            return false;
        }
        if (!(other instanceof KeyedAudioFormat)) {
            return false;
        }
        KeyedAudioFormat af = (KeyedAudioFormat) other;
        // Objects.equals lets a null label or locale match another null, while the int fields
        // compare directly.
        return channelCount == af.channelCount
                && Objects.equals(label, af.label)
                && mode == af.mode
                && Objects.equals(locale, af.locale);
    }
}
