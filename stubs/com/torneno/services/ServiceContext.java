// Stand-in for the host platform's ServiceContext: a user's identity and i18n settings for service calls.
package com.torneno.services;

import java.util.Locale;
import java.util.TimeZone;

public class ServiceContext {
  private final String username;
  private Locale locale = Locale.US;
  private TimeZone timeZone = TimeZone.getTimeZone("UTC");
  private String calendarID = "gregorian";

  public ServiceContext(String username) {
    this.username = username;
  }

  public String getUsername() {
    return username;
  }

  public Locale getLocale() {
    return locale;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public String getCalendarID() {
    return calendarID;
  }

  void setI18nSettings(Locale locale, TimeZone timeZone, String calendarID) {
    this.locale = locale;
    this.timeZone = timeZone;
    this.calendarID = calendarID;
  }
}
