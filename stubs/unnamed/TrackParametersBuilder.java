/*
 * Stand-in for media3's TrackSelectionParameters.Builder.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public final class TrackParametersBuilder {
    public final HashSet<Integer> disabledTrackTypes = new HashSet<>();
    public final HashMap<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
    public String preferredTextLanguage;

    public TrackParametersBuilder() {
    }

    public TrackParametersBuilder(SelectorParameters parameters) {
        disabledTrackTypes.addAll(parameters.disabledTrackTypes);
        overrides.putAll(parameters.overrides);
        preferredTextLanguage = parameters.preferredTextLanguage;
    }

    public TrackParametersBuilder setTrackTypeDisabled(int trackType, boolean disabled) {
        if (disabled) disabledTrackTypes.add(trackType);
        else disabledTrackTypes.remove(trackType);
        return this;
    }

    public TrackParametersBuilder setPreferredTextLanguage(String language) {
        // Stored as given, whereas media3 normalizes the language code and keeps it as a one-entry
        // list.
        preferredTextLanguage = language;
        return this;
    }

    public SelectorParameters build() {
        return new SelectorParameters(this);
    }
}
