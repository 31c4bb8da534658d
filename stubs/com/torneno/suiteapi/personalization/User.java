// Stand-in for the host platform's User: a user known by UUID.
package com.torneno.suiteapi.personalization;

public class User {
  private final String uuid;

  public User(String uuid) {
    this.uuid = uuid;
  }

  public String getUuid() {
    return uuid;
  }
}
