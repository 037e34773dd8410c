/*
 * Stand-in for media3's PlaybackParameters: playback speed (the pitch is not kept).
 */
package unnamed;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1.0F);

    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }

    public PlaybackParameters(float speed, float pitch) {
        this(speed);
    }
}
