/*
 * Converts a TimeZone to a ZoneId. It replaces the zone's ID with its entry in the ZoneId.SHORT_IDS map
 * when there is one, otherwise keeps the ID, and passes the result with true to ZoneId.of.
 */
package j$.util;

import j$.time.ZoneId;

import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public final class TimeZoneRetargetClass {
  // Convert java.util.TimeZone instances to ZoneId
  public static ZoneId toZoneId(TimeZone timeZone) {
    // The time zone id is translated to its preferred form through the alias map.
    String zoneId = timeZone.getID();
    Map aliasMap = ZoneId.SHORT_IDS;
    // The ID is null-checked here, before the map lookup uses it as a key.
    Objects.requireNonNull(zoneId, "zoneId");
    Objects.requireNonNull(aliasMap, "aliasMap");
    String preferredZoneId = (String) aliasMap.get(zoneId);
    return ZoneId.of(preferredZoneId != null ? preferredZoneId : zoneId, true);
  }
}
