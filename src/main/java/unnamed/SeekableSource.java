/*
 * Contract for a source read in steps, with a duration, a seekable microsecond position and an end
 * flag.
 */
package unnamed;

public interface SeekableSource {
  long getDurationUs();

  long getPositionUs();

  void setPositionUs(long timeUs);

  boolean isEnded();

  boolean read(LoadProgress progress);
}
