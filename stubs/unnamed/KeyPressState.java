/* Stand-in for media3's record of a media-button press: when the key went down. */
package unnamed;

public class KeyPressState {
    public long pressTime;
}
