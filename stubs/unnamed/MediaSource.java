/* Stand-in for media3's MediaSource.MediaPeriodId: names one media period; it carries nothing here. */
package unnamed;

public class MediaSource {
}
