// Stand-in for the host platform's UserProfileService: user profiles from the users of the stand-in host's data.
package com.torneno.suiteapi.personalization;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.host.StandInHost;

import java.util.ArrayList;
import java.util.List;

public class UserProfileService {
  /** The profiles of these UUIDs in one batch, in the order given; an unknown UUID is left out. */
  public UserProfile[] getUsersByUuid(String[] uuids) {
    return find("uuid", uuids);
  }

  /** The profiles of the users whose field (uuid or username, case-insensitive) has one of these values. */
  public static UserProfile[] find(String field, String... values) {
    List<UserProfile> profiles = new ArrayList<>();
    for (String value : values) {
      JsonNode user = user(field, value);
      if (user != null) {
        profiles.add(new UserProfile(user.path("uuid").asText(), user.path("username").asText(),
            user.path("firstName").asText(), user.path("lastName").asText(), user.path("displayName").asText()));
      }
    }
    return profiles.toArray(new UserProfile[0]);
  }

  /** The user's entry in the data file, or null. */
  protected static JsonNode user(String field, String value) {
    for (JsonNode user : StandInHost.data().path("users")) {
      if (user.path(field).asText().equalsIgnoreCase(value)) {
        return user;
      }
    }
    return null;
  }
}
