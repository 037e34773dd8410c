/*
 * Stand-in for media3's MediaItem.ClippingConfiguration.Builder. An end of Long.MIN_VALUE means
 * the end of the source.
 */
package unnamed;

public final class ClippingConfigurationBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
    public boolean relativeToLiveWindow;
    public boolean relativeToDefaultPosition;
    public boolean startsAtKeyFrame;

    public ClippingConfigurationBuilder() {
    }

    public ClippingConfigurationBuilder(ClippingConfiguration c) {
        startPositionMs = c.startPositionMs;
        endPositionMs = c.endPositionMs;
        relativeToLiveWindow = c.relativeToLiveWindow;
        relativeToDefaultPosition = c.relativeToDefaultPosition;
        startsAtKeyFrame = c.startsAtKeyFrame;
    }
}
