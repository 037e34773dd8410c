package unnamed;

/**
 * Immutable Metadata value holding the creation and modification times with their timescale, as
 * three raw longs. equals requires all three to match. hashCode folds the three hashLong values
 * into a seed of 17 with multiplier 31, so equal instances always hash alike. toString prints all
 * three fields.
 */
public final class Mp4Timestamp implements Metadata {
    public final long creationTime;
    public final long modificationTime;
    public final long timescale;

    public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = timescale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The pattern binding needs no separate cast, and because the class is final only another
        // Mp4Timestamp can match.
        if (!(other instanceof Mp4Timestamp timestamp)) {
            return false;
        }
        return creationTime == timestamp.creationTime && modificationTime == timestamp.modificationTime && timescale == timestamp.timescale;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = (31 * result) + Long.hashCode(creationTime);
        result = (31 * result) + Long.hashCode(modificationTime);
        result = (31 * result) + Long.hashCode(timescale);
        return result;
    }

    @Override
    public String toString() {
        return "Mp4Timestamp: creation time=" + creationTime + ", modification time=" + modificationTime + ", timescale=" + timescale;
    }
}
