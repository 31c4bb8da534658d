// Stand-in for the host platform's UserProfile: a user's username and names.
package com.torneno.suiteapi.personalization;

public class UserProfile extends User {
  private final String username;
  private final String firstName;
  private final String lastName;
  private final String displayName;

  public UserProfile(String uuid, String username, String firstName, String lastName, String displayName) {
    super(uuid);
    this.username = username;
    this.firstName = firstName;
    this.lastName = lastName;
    this.displayName = displayName;
  }

  public String getUsername() {
    return username;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getDisplayName() {
    return displayName;
  }
}
