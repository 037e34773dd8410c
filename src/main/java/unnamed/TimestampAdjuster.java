/*
 * Maps stream timestamps onto an output timeline by adding one offset, fixed when the first sample
 * is adjusted. All methods are synchronized on this object. -9223372036854775807 marks unset times
 * and offsets, and is passed through unchanged. A first timestamp of Long.MAX_VALUE disables
 * adjustment with offset 0. 9223372036854775806 means the first timestamp comes from a value
 * stored by sharedInitializeOrWait. The 90 kHz entry points first place a 33-bit PTS in the
 * wraparound that suits the last timestamp, then convert it to microseconds.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    public long firstSampleTimestampUs;
    public long timestampOffsetUs;
    public long lastUnadjustedTimestampUs;
    /**
     * Thread-local, so the first adjustment must happen on the thread that stored the value; on
     * any other thread get returns null and getClass throws.
     */
    public final ThreadLocal nextSampleTimestampUs = new ThreadLocal<>();

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.reset(firstSampleTimestampUs);
    }

    public final synchronized long adjustSampleTimestamp(long timeUs) {
        if(timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }

        // Example: with a first timestamp of 0, a first call with 5000 sets the offset to −5000
        // and returns 0; a later call with 6000 returns 1000.
        if(!this.isTimestampAdjusted()) {
            long desiredSampleTimestampUs = this.firstSampleTimestampUs;
            if(desiredSampleTimestampUs == 9223372036854775806L) {
                Long sharedTimestampUs = (Long) this.nextSampleTimestampUs.get();
                sharedTimestampUs.getClass();
                desiredSampleTimestampUs = sharedTimestampUs;
            }

            this.timestampOffsetUs = desiredSampleTimestampUs - timeUs;
            // Wakes threads blocked in sharedInitializeOrWait now that the offset is known.
            this.notifyAll();
        }

        this.lastUnadjustedTimestampUs = timeUs;
        return timeUs + this.timestampOffsetUs;
    }

    public final synchronized long getCurrentTimestamp() {
        long firstSample = this.firstSampleTimestampUs;
        // Both special modes report unset, because the real first timestamp is not stored in the
        // field.
        return firstSample == Long.MAX_VALUE || firstSample == 9223372036854775806L ? -9223372036854775807L : firstSample;
    }

    public final synchronized long getLastAdjustedTimestamp(long pts90Khz) {
        if(pts90Khz == -9223372036854775807L) {
            return -9223372036854775807L;
        }

        long lastUnadjusted = this.lastUnadjustedTimestampUs;
        if(lastUnadjusted != -9223372036854775807L) {
            long lastPts = MediaUtil.scaleLargeValue(lastUnadjusted, 90000L, 1000000L, RoundingMode.DOWN);
            // Pick the wraparound of the 33-bit PTS that lies closest to the last timestamp.
            long closestWrapCount = (4294967296L + lastPts) / 8589934592L;
            long ptsWrapBelow = (closestWrapCount - 1L) * 8589934592L + pts90Khz;
            pts90Khz = closestWrapCount * 8589934592L + pts90Khz;
            if(Math.abs(ptsWrapBelow - lastPts) < Math.abs(pts90Khz - lastPts)) {
                pts90Khz = ptsWrapBelow;
            }
        }

        return this.adjustSampleTimestamp(MediaUtil.scaleLargeValue(pts90Khz, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long getNextAdjustedTimestamp(long pts90Khz) {
        if(pts90Khz == -9223372036854775807L) {
            return -9223372036854775807L;
        }

        long lastUnadjusted = this.lastUnadjustedTimestampUs;
        if(lastUnadjusted != -9223372036854775807L) {
            long lastPts = MediaUtil.scaleLargeValue(lastUnadjusted, 90000L, 1000000L, RoundingMode.DOWN);
            // Use the first wraparound of the 33-bit PTS that is not before the last timestamp.
            long wrapCount = lastPts / 8589934592L;
            long ptsSameWrap = wrapCount * 8589934592L + pts90Khz;
            pts90Khz = (wrapCount + 1L) * 8589934592L + pts90Khz;
            if(ptsSameWrap >= lastPts) {
                pts90Khz = ptsSameWrap;
            }
        }

        return this.adjustSampleTimestamp(MediaUtil.scaleLargeValue(pts90Khz, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized boolean isTimestampAdjusted() {
        return this.timestampOffsetUs != -9223372036854775807L;
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        // Long.MAX_VALUE means no adjustment at all, so the offset is fixed at 0 straight away.
        this.timestampOffsetUs = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastUnadjustedTimestampUs = -9223372036854775807L;
    }

    /**
     * Only valid in shared mode. A caller allowed to initialize stores its timestamp for its own
     * thread and returns. Other callers block until some adjustment sets the offset, and the loop
     * guards against spurious wakeups.
     */
    public final synchronized void sharedInitializeOrWait(long nextSampleTimestampUs, boolean canInitialize) throws InterruptedException {
        Preconditions.checkState(this.firstSampleTimestampUs == 9223372036854775806L);
        if(this.isTimestampAdjusted()) {
            return;
        }

        if(canInitialize) {
            this.nextSampleTimestampUs.set(Long.valueOf(nextSampleTimestampUs));
            return;
        }

        while(!this.isTimestampAdjusted()) {
            this.wait();
        }
    }
}
