// Stand-in for the host platform's CalendarUtils: date-time display formats for a user's locale, time zone
// and calendar, on ICU4J.
package com.torneno.globalization;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.TimeZone;

public final class CalendarUtils {
  private CalendarUtils() {
  }

  /** A medium date and short time format in the locale, time zone and calendar (e.g. gregorian, buddhist). */
  public static DateFormat getDatetimeDisplayFormatter(Locale locale, TimeZone timeZone, String calendarId) {
    ULocale uLocale = ULocale.forLocale(locale).setKeywordValue("calendar", calendarId);
    Calendar calendar = Calendar.getInstance(com.ibm.icu.util.TimeZone.getTimeZone(timeZone.getID()), uLocale);
    return DateFormat.getDateTimeInstance(calendar, DateFormat.MEDIUM, DateFormat.SHORT, uLocale);
  }

  public static String format(Timestamp timestamp, DateFormat dateFormat) {
    return dateFormat.format(timestamp);
  }
}
