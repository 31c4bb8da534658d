/*
 * Declares the user operations the event-history code needs: who is signed in, running work as
 * another user, localized timestamps, per-entry access values, and bulk user lookup by UUID or
 * username.
 */
package com.torneno.sailcomponents.eventhistory;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.personalization.UserProfile;

import java.sql.Timestamp;
import java.util.concurrent.Callable;

public interface CurrentUserFacade {

	String getCurrentUsername();

	UserProfile getCurrentUserProfile();

	/**
	 * The callable is typed to return UserContextValues, so callers compute those values under the
	 * named user's identity.
	 */
	UserContextValues runAs(String username, Callable<UserContextValues> callable);

	ServiceContext getServiceContext();

	String getLocalTimestampString(Timestamp timestamp);

	UserContextValues getUserContextValues(UserContextValuesInput userContextValuesInput);

	UserProfile[] getUsersByUuid(String[] userUuids) throws InvalidUserException;

	UserProfile[] getUsersByUsernames(String[] usernames) throws InvalidUserException;

}
