// Stand-in for the host platform's ExtendedUserProfileService: profiles by username, and who may view whom
// (a user's "cannotView" list in the stand-in host's data).
package com.torneno.ag;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;

public class ExtendedUserProfileService extends UserProfileService {
  public UserProfile[] getUsers(String[] usernames) {
    return find("username", usernames);
  }

  /** Returns when the current user may view the given user; throws when either is unknown or that user is hidden from them. */
  public void canViewUser(String username) throws InvalidUserException, InsufficientPrivilegesException {
    String viewer = SpringSecurityContextHelper.getCurrentUsername();
    JsonNode viewerEntry = user("username", viewer);
    if (viewerEntry == null || user("username", username) == null) {
      throw new InvalidUserException("Unknown user: " + (viewerEntry == null ? viewer : username));
    }
    for (JsonNode hidden : viewerEntry.path("cannotView")) {
      if (hidden.asText().equalsIgnoreCase(username)) {
        throw new InsufficientPrivilegesException(viewer + " may not view " + username);
      }
    }
  }
}
