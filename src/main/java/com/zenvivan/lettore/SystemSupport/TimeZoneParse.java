/*
 * Converts a ZonedDateTime to the same instant in the Moscow zone or in the device's default zone,
 * changing only its zone and wall-clock fields.
 */
package com.zenvivan.lettore.SystemSupport;

import java.time.ZoneId;
import java.time.ZonedDateTime;

public class TimeZoneParse {
    public static ZonedDateTime parseToMoscow(ZonedDateTime dateTime) {
        return dateTime.withZoneSameInstant(ZoneId.of("Europe/Moscow"));
    }

    public static ZonedDateTime parseToLocal(ZonedDateTime dateTime) {
        ZoneId localZone = ZoneId.systemDefault();
        return dateTime.withZoneSameInstant(localZone);
    }
}
