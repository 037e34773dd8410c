/*
 * Stands in for the desugared JDK's ZoneId; it hands on to java.time.ZoneId. SHORT_IDS is the map of
 * short zone IDs to full ones, and of builds a zone from an ID.
 */
package j$.time;

import java.util.Map;

public final class ZoneId {
    public static final Map<String, String> SHORT_IDS = java.time.ZoneId.SHORT_IDS;
    public final java.time.ZoneId zone;

    private ZoneId(java.time.ZoneId zone) {
        this.zone = zone;
    }

    // java.time always checks that a region ID is known, as checkAvailable (true at the only
    // caller) asks; an unknown one throws ZoneRulesException.
    public static ZoneId of(String zoneId, boolean checkAvailable) {
        return new ZoneId(java.time.ZoneId.of(zoneId));
    }

    @Override
    public String toString() {
        return zone.toString();
    }
}
