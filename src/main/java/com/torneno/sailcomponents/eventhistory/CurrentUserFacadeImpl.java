/*
 * Implements the current-user facade by delegating identity and runAs to the security context
 * helper, locale-aware formatting to ServiceContextFactory and CalendarUtils, and user lookups and
 * view checks to the extended user profile service. getUserContextValues combines these: it copies
 * the record-access flag, checks whether a user may be viewed, formats the posted time for the
 * caller, and rewrites mentions in the comment to display names.
 */
package com.torneno.sailcomponents.eventhistory;

import com.torneno.ag.ExtendedUserProfileService;
import com.torneno.globalization.CalendarUtils;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.personalization.UserProfile;
import com.ibm.icu.text.DateFormat;

import java.sql.Timestamp;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class CurrentUserFacadeImpl implements CurrentUserFacade {

	private static final Logger LOG = Logger.getLogger(CurrentUserFacadeImpl.class);
	
	private final ExtendedUserProfileService extendedUserProfileService;
	
	public CurrentUserFacadeImpl(ExtendedUserProfileService extendedUserProfileService) {
		this.extendedUserProfileService = extendedUserProfileService;
	}

	@Override
	public String getLocalTimestampString(Timestamp timestamp) {
		ServiceContext serviceContext = getServiceContext();
		// The formatter takes the current user's locale, time zone and calendar id, so the same
		// timestamp renders differently for different users.
		DateFormat dateFormat = CalendarUtils.getDatetimeDisplayFormatter(serviceContext.getLocale(), serviceContext.getTimeZone(), serviceContext.getCalendarID());
	    return CalendarUtils.format(timestamp, dateFormat);
	}
	
	@Override
	public ServiceContext getServiceContext() {
		// The context is keyed by the current username; the next call fills in the i18n settings
		// that getLocalTimestampString reads.
		ServiceContext serviceContext = ServiceContextFactory.getServiceContext(getCurrentUsername());
		return ServiceContextFactory.populateServiceContextI18nSettings(serviceContext);
	}
	
	@Override
	public UserProfile getCurrentUserProfile() {
		return SpringSecurityContextHelper.getCurrentUserProfile();
	}

	@Override
	public String getCurrentUsername() {
		return SpringSecurityContextHelper.getCurrentUsername();
	}

	@Override
	public UserContextValues runAs(String username, Callable<UserContextValues> c) {
		return SpringSecurityContextHelper.runAs(username, c);
	}
	
	@Override
	public UserContextValues getUserContextValues(UserContextValuesInput userContextValuesInput) {
		// A null timestamp or comment gives an empty string instead of a call that would receive
		// null.
		return new UserContextValues(
				userContextValuesInput.canAccessRecord(),
				canViewUser(userContextValuesInput.usernameToCheckAccess()),
				userContextValuesInput.postedTimestamp() != null ? getLocalTimestampString( userContextValuesInput.postedTimestamp()) : "", 
				userContextValuesInput.originalComment() != null ? MentionsUtil.replaceMentionContentWithDisplayName(userContextValuesInput.originalComment(), extendedUserProfileService) : ""
			);
	}

	@Override
	public UserProfile[] getUsersByUuid(String[] userUuids) {
		return extendedUserProfileService.getUsersByUuid(userUuids);
	}

	@Override
	public UserProfile[] getUsersByUsernames(String[] usernames) {
		return extendedUserProfileService.getUsers(usernames);
	}
	
	/**
	 * The service call's result is ignored; only whether it throws matters. Any exception of any
	 * type gives false, and a normal return gives true.
	 */
	private boolean canViewUser(String userNameToCheckAccess) {
		try {
			extendedUserProfileService.canViewUser(userNameToCheckAccess);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
