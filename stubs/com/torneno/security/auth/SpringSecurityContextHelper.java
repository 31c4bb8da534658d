// Stand-in for the host platform's SpringSecurityContextHelper: the signed-in user (the setting user), their profile and runAs.
package com.torneno.security.auth;

import com.torneno.host.StandInHost;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;

import java.util.concurrent.Callable;

public final class SpringSecurityContextHelper {
  private static final ThreadLocal<String> RUN_AS = new ThreadLocal<>();

  private SpringSecurityContextHelper() {
  }

  public static String getCurrentUsername() {
    String username = RUN_AS.get();
    return username != null ? username : StandInHost.setting("user");
  }

  /** The current user's profile; null when the data file has no such user. */
  public static UserProfile getCurrentUserProfile() {
    UserProfile[] profiles = UserProfileService.find("username", getCurrentUsername());
    return profiles.length == 0 ? null : profiles[0];
  }

  /** Runs the callable as the given user on this thread, then restores the previous user. */
  public static <T> T runAs(String username, Callable<T> callable) {
    String previous = RUN_AS.get();
    RUN_AS.set(username);
    try {
      return callable.call();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      RUN_AS.set(previous);
    }
  }
}
