// Stand-in for the host platform's CustomBranding: the branding the site is set up with (the email accent colour).
package com.torneno.suite.cfg;

public class CustomBranding {
  private final String emailAccentColor;

  public CustomBranding(String emailAccentColor) {
    this.emailAccentColor = emailAccentColor;
  }

  public String getEmailAccentColor() {
    return emailAccentColor;
  }
}
