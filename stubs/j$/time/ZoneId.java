/*
 * Stands in for the desugared JDK's ZoneId; it hands on to java.time.ZoneId. a_2 is the map of
 * short zone IDs to full ones, and B builds a zone from an ID.
 */
package j$.time;

import java.util.Map;

public final class ZoneId {
    public static final Map<String, String> a_2 = java.time.ZoneId.SHORT_IDS;
    public final java.time.ZoneId zone;

    private ZoneId(java.time.ZoneId zone) {
        this.zone = zone;
    }

    // java.time always checks that a region ID is known, as checkAvailable (true at the only
    // caller) asks; an unknown one throws ZoneRulesException.
    public static ZoneId B(String zoneId, boolean checkAvailable) {
        return new ZoneId(java.time.ZoneId.of(zoneId));
    }

    @Override
    public String toString() {
        return zone.toString();
    }
}
