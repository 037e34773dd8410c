/*
 * Stand-in for media3's TrackSelectionParameters: disabled track types, per-group overrides and
 * the preferred text language.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Three settings only; media3's TrackSelectionParameters holds many more, with text languages as a
 * list.
 */
public final class SelectorParameters {
    public static final SelectorParameters DEFAULT = new SelectorParameters(new TrackParametersBuilder());

    public final ImmutableSet<Integer> disabledTrackTypes;
    public final ImmutableMap<TrackGroup, TrackSelectionOverride> overrides;
    public final String preferredTextLanguage;

    public SelectorParameters(TrackParametersBuilder builder) {
        disabledTrackTypes = ImmutableSet.copyOf(builder.disabledTrackTypes);
        overrides = ImmutableMap.copyOf(builder.overrides);
        preferredTextLanguage = builder.preferredTextLanguage;
    }

    public TrackParametersBuilder buildUpon() {
        return new TrackParametersBuilder(this);
    }
}
