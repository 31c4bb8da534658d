/*
 * Turns a collaboration event (a posted comment, or a subscribe or unsubscribe action on a record)
 * into notification mails. The mails are prepared on a background executor, so activate returns
 * TRUE at once. activate unpacks its seven arguments and then calls either
 * prepareAndSendSubscriptionMail or prepareAndSendMail, which choose the recipients and a
 * TEMPLATE. Each recipient goes through sendMailToUser, which checks record access as that user
 * and then calls sendDetailedMail or sendRestrictedMail. Failures are logged at each level rather
 * than thrown, so one bad recipient does not stop the rest.
 */
package com.torneno.sailcomponents.eventhistory;

import com.torneno.core.Constants;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.fn.security.SanitizeHtmlFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.CustomBrandingService;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.util.DateTimeUtils;
import com.google.common.collect.ImmutableMap;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.stream.Streams;
import org.apache.log4j.Logger;

public class NotifyCollaborationEventReaction implements ReactionFunction {

    public static final String NOTIFY_EVENT_REACTION_KEY = "notify_collaboration_event";
    private static final Logger LOG = Logger.getLogger(NotifyCollaborationEventReaction.class);
    private final CurrentUserFacade currentUserFacade;
    private final MentionUserService mentionUserService;
    private final Executor executor;
    private final LandingPageConfiguration landingPageConfiguration;
    private final SuiteConfiguration suiteConfiguration;
    private final CustomBrandingService customBrandingService;
    /**
     * Matches a landing page, prefixed with the context path, that contains a sites segment; group
     * 1 is that segment plus the next path element, so "/suite/sites/home" gives "sites/home".
     */
    private static final Pattern sitesPattern = Pattern.compile(String.format("/.+/(%s/?[^/]*).*", "sites"));
    private static final String UNSUBSCRIBE_EVENT = "unsubscribe";
    private static final String SUBSCRIBE_EVENT = "subscribe";
    /**
     * Passed to SanitizeHtmlFunction.sanitizeHtml as the formatting kinds allowed in the comment.
     */
    private static final String[] allowedHtmlFormats = new String[] {"BOLD", "ITALIC", "UNDERLINE", "STRIKETHROUGH", "LINK", "NUMBERED_LIST", "BULLETED_LIST"};

    /**
     * Uses the single-thread executor from newExecutor; the other constructor takes the executor
     * from the caller instead.
     */
    public NotifyCollaborationEventReaction(CurrentUserFacade currentUserFacade,
            MentionUserService mentionUserService,
            LandingPageConfiguration landingPageConfiguration,
            SuiteConfiguration suiteConfiguration,
            CustomBrandingService customBrandingService) {
        this(currentUserFacade, mentionUserService, newExecutor(), landingPageConfiguration, suiteConfiguration, customBrandingService);
    }

    public NotifyCollaborationEventReaction(CurrentUserFacade currentUserFacade,
            MentionUserService mentionUserService,
            Executor executor,
            LandingPageConfiguration landingPageConfiguration,
            SuiteConfiguration suiteConfiguration,
            CustomBrandingService customBrandingService) {
        this.currentUserFacade = currentUserFacade;
        this.mentionUserService = mentionUserService;
        this.executor = executor;
        this.landingPageConfiguration = landingPageConfiguration;
        this.suiteConfiguration = suiteConfiguration;
        this.customBrandingService = customBrandingService;
    }

    /**
     * One worker thread fed by an unbounded queue, so queued notifications run one at a time in
     * submission order. allowCoreThreadTimeOut lets that thread end after 15 idle minutes, and a
     * new one is started for the next task.
     */
    private static Executor newExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Return the key for this function.
     *
     * @return The key for this function.
     */
    @Override
    public String getKey() {
        return NOTIFY_EVENT_REACTION_KEY;
    }

    /**
     * Activate this reaction. The notification mails are prepared and sent asynchronously.
     *
     * @param args The arguments provided for this function via the published interface, with
     *             default values applied for any unspecified arguments, in order.
     *
     * @return The {@code Value} returned by this reaction.
     */
    @Override
    public Value activate(Value[] args) {
        // Requires exactly seven arguments, in this order: comment, record type UUID, record id,
        // posted timestamp, notification URL, subscriber usernames and action type.
        ParameterCountException.check(args, 7, 7);
        // The author is resolved on the calling thread before the hand-off, and the lambda uses
        // that one profile for every mail it sends.
        UserProfile author = currentUserFacade.getCurrentUserProfile();
        executor.execute(() -> {
            String comment =         ((String) args[0].getValue());
            // Sanitizing happens before the newline conversion, so the <br/> tags added here are
            // not passed through the sanitizer; the sanitized text is also what mentions are later
            // read from.
            String sanitizedComment = SanitizeHtmlFunction.sanitizeHtml(comment,
                allowedHtmlFormats, true,
                Constants.getDefaultAllowedProtocols(), null).replace("\n", "<br/>");
            String recordTypeUuid =  ((String) args[1].getValue());
            Value<?> recordId =      args[2].getRuntimeValue();
            Timestamp postedTimestamp = DateTimeUtils.toTimestamp(
                    Type.TIMESTAMP.castStorage(args[3], null));

            // A null or empty display name falls back to the first name, a space and the last
            // name.
            String authorDisplayName = StringUtils.isEmpty(author.getDisplayName()) ?
                            author.getFirstName() + " " + author.getLastName() : author.getDisplayName();

            String notificationUrl = ((String) args[4].getValue());
            // Collecting into a set merges a username listed twice, so it is looked up only once.
            Set<String> subscribers = Streams.of(Type.LIST_OF_STRING.castStorage(args[5], null))
                    .collect(Collectors.toSet());
            String actionType = ((String) args[6].getValue());
            // Action types are compared case-insensitively: "UNSUBSCRIBE" selects
            // SUBSCRIBER_REMOVED and "subscribe" selects SUBSCRIBER_ADDED. Any other value,
            // including null, is treated as a posted comment.
            if (SUBSCRIBE_EVENT.equalsIgnoreCase(actionType) || UNSUBSCRIBE_EVENT.equalsIgnoreCase(actionType))   {
                prepareAndSendSubscriptionMail(recordTypeUuid, recordId, author.getUsername(),
                        authorDisplayName, notificationUrl, subscribers, UNSUBSCRIBE_EVENT.equalsIgnoreCase(actionType) ?
                                TEMPLATE.SUBSCRIBER_REMOVED : TEMPLATE.SUBSCRIBER_ADDED);
            } else {
                prepareAndSendMail(sanitizedComment, recordTypeUuid, recordId, postedTimestamp,
                        author.getUsername(), authorDisplayName, notificationUrl, subscribers);
            }
        });
        // Returned as soon as the task is queued, so it says nothing about whether any mail was
        // sent.
        return Value.TRUE;
    }

    private void prepareAndSendSubscriptionMail(String recordTypeUuid,
                                                Value<?> recordId,
                                                String authorUsername,
                                                String authorDisplayName,
                                                String notificationUrl,
                                                Set<String> subscribers,
                                                TEMPLATE template) {
        try {
            // The author gets no mail about their own subscription change; if they were the only
            // listed subscriber, nothing is looked up or sent.
            subscribers.remove(authorUsername);
            if (!subscribers.isEmpty()) {
                String recordTitle = mentionUserService.getTitleForRecord(recordTypeUuid, recordId, currentUserFacade.getServiceContext());
                UserProfile[] subscriberProfiles = currentUserFacade.getUsersByUsernames(subscribers.toArray(new String[] {}));
                for (UserProfile subscriberProfile : subscriberProfiles) {
                    // Subscription mails pass a null timestamp, a null comment and an empty plural
                    // name.
                    sendMailToUser(recordTypeUuid, recordId, null, authorUsername, authorDisplayName,
                            subscriberProfile, "", null, notificationUrl, recordTitle, template);
                }
            }
        } catch (Exception e) {
            LOG.error("Failed to send subscription mail", e);
        }
    }

    private void prepareAndSendMail(String sanitizedComment, String recordTypeUuid, Value<?> recordId,
            Timestamp postedTimestamp, String authorUsername, String authorDisplayName,
            String notificationUrl, Set<String> subscribers) {
        try {
            // Mentions are read from the sanitized comment and looked up by UUID. The plural name
            // and title are fetched once and reused for every recipient.
            Collection<String> mentions = MentionsUtil.getMentions(sanitizedComment);
            Set<String> mentionedUsernames = new HashSet<>();

            String recordPluralName = mentionUserService.getRecordPluralName(recordTypeUuid);

            String recordTitle = mentionUserService.getTitleForRecord(recordTypeUuid, recordId, currentUserFacade.getServiceContext());

            // Mentioned users get the MENTION template, and their usernames are collected so they
            // are not mailed again as subscribers. Example: subscribers {a, b, c}, author a, and a
            // comment mentioning b: b gets MENTION, c gets SUBSCRIPTION and a gets nothing.
            if (!mentions.isEmpty()) {
                UserProfile[] mentionedUsers = currentUserFacade.getUsersByUuid(mentions.toArray(new String[] {}));
                for (UserProfile mentionedUser : mentionedUsers) {
                    sendMailToUser(recordTypeUuid, recordId, postedTimestamp, authorUsername,
                            authorDisplayName, mentionedUser, recordPluralName, sanitizedComment, notificationUrl, recordTitle, TEMPLATE.MENTION);
                    mentionedUsernames.add(mentionedUser.getUsername());
                }
            }
            // remove the mentioned users
            subscribers.removeAll(mentionedUsernames);
            subscribers.remove(authorUsername);

            if (!subscribers.isEmpty()) {
                UserProfile[] subscriberProfiles = currentUserFacade.getUsersByUsernames(subscribers.toArray(new String[] {}));
                for (UserProfile subscriberProfile : subscriberProfiles) {
                    sendMailToUser(recordTypeUuid, recordId, postedTimestamp, authorUsername, authorDisplayName,
                            subscriberProfile, recordPluralName, sanitizedComment, notificationUrl, recordTitle, TEMPLATE.SUBSCRIPTION);
                }
            }
        } catch (Exception e) {
            // Keep exceptions from being thrown to avoid killing the thread
            LOG.error("Failed to send comment posted mail", e);
        }
    }

    private void sendMailToUser(String recordTypeUuid, Value<?> recordId, Timestamp postedTimestamp, String authorUsername,
            String authorDisplayName, UserProfile mailRecipient, String recordPluralName,
            String sanitizedComment, String notificationUrl, String recordTitle, TEMPLATE template) {
        // Caught per recipient, so the loops in the calling methods go on to the next recipient.
        try {

            // runAs evaluates the access check and the user-context values with the recipient's
            // permissions. A null record, or any exception from getRecordData, counts as no
            // access, and the recipient then gets the restricted mail instead of an error.
            UserContextValues userContextValues = currentUserFacade.runAs(mailRecipient.getUsername(), () -> {
                // Run in the context of the mail recipient to check whether they can access the record
                boolean canAccessRecord;
                try {
                    canAccessRecord = mentionUserService.getRecordData(recordTypeUuid, recordId) != null;
                } catch (Exception e) {
                    canAccessRecord = false;
                }
                return currentUserFacade.getUserContextValues(new UserContextValuesInput(canAccessRecord,
                        authorUsername, postedTimestamp,
                        sanitizedComment));
            });

            String viewCommentUrl = notificationUrl;
            boolean isDirectUrl = true;
            // When the caller gives no URL, a link is built from the record's opaque URL and
            // isDirectUrl is set to false, which the templates receive.
            if (StringUtils.isBlank(viewCommentUrl)) {
              String opaqueUrlForRecordSummary = mentionUserService
                  .getOpaqueUrlFromRecordTypeAndRecordId(recordTypeUuid, recordId);
              viewCommentUrl = getViewCommentUrl(opaqueUrlForRecordSummary);
              isDirectUrl = false;
            }

            // Recipients who may not view the author's details see the author's username instead
            // of the display name.
            String authorDisplayNameCheckedCanView = userContextValues.canViewUser() ?
                    authorDisplayName : authorUsername;

            // Record access decides the template. The full template carries the comment, record
            // title and plural name; the minimal one carries only the author, time and link.
            if (userContextValues.canAccessRecord()) {
                sendDetailedMail(mailRecipient, userContextValues.userContextComment(), recordPluralName,
                        authorDisplayNameCheckedCanView, userContextValues.postedTimestamp(), viewCommentUrl, isDirectUrl,
                        recordTitle, template);
            } else {
                sendRestrictedMail(mailRecipient, authorDisplayNameCheckedCanView, userContextValues.postedTimestamp(),
                        viewCommentUrl, isDirectUrl, template);
            }
        } catch (Exception e) {
            LOG.error(String.format("Failed to send %s mail to %s, author %s , record %s (id %s)", template.name(),
                    mailRecipient.getUsername(), authorUsername, recordTypeUuid, recordId.getValue()), e);
        }
    }

    /**
     * Builds a relative link to the record summary. Example: context path "suite" and default
     * landing page "/sites/home" give "/suite/sites/home", which matches sitesPattern, so the link
     * is "sites/home/record/<opaque>/view/summary". A landing page such as "/tempo" does not match
     * and yields "tempo/records/item/<opaque>/view/summary".
     */
    private String getViewCommentUrl(String opaqueUrlForRecordSummary) {
        String defaultUrl = landingPageConfiguration.getDefaultLandingPage();
        // Resolve the default landing page against the context path before matching a site
        String defaultLandingPage = "/" + suiteConfiguration.getContextPath() + defaultUrl;
        Matcher matcher = sitesPattern.matcher(defaultLandingPage);
        if (matcher.matches()) {
            String site = matcher.group(1);
            return String.format("%s/record/%s/view/summary", site, opaqueUrlForRecordSummary);
        } else {
            return String.format("tempo/records/item/%s/view/summary", opaqueUrlForRecordSummary);
        }
    }


    /**
     * Uses the minimal template, which leaves out the comment, record title and plural name
     * because the recipient could not access the record.
     */
    private void sendRestrictedMail(UserProfile toUser, String senderDisplayName,
            String postedLocalTime, String viewCommentUrl, boolean isDirectUrl, TEMPLATE template) {
        Map<String, Object> emailProps = ImmutableMap.<String, Object> builder()
                .put("authorDisplayName", senderDisplayName)
                .put("userGreetingText", toUser.getFirstName())
                .put("postedTime", postedLocalTime)
                .put("viewCommentUrl", viewCommentUrl)
                .put("isDirectUrl", isDirectUrl)
                .build();
        mentionUserService.sendMail(toUser.getUsername(), template.getFallbackSubject(), template.getMinimalTemplateName(), emailProps);
    }

    private void sendDetailedMail(UserProfile toUser, String sanitizedComment, String recordPluralName,
            String senderDisplayName, String postedLocalTime, String viewCommentUrl,
            boolean isDirectUrl, String recordTitle, TEMPLATE template) {
        // The branding accent colour is put into a CSS style that replaceUuidsWithStylesInMentions
        // applies to the mentions in the comment.
        String emailAccentColor = customBrandingService.getCustomBranding().getEmailAccentColor();
        String style = "color: " + emailAccentColor + "; font-weight: 700; padding: 0px 2px;";
        // Guava's ImmutableMap rejects null values, which is why a blank recordTitle is replaced
        // by an empty string.
        Map<String, Object> emailProps = ImmutableMap.<String, Object> builder()
                .put("recordPluralName", recordPluralName)
                .put("authorDisplayName", senderDisplayName)
                .put("comment", MentionsUtil.replaceUuidsWithStylesInMentions(sanitizedComment, style))
                .put("userGreetingText", toUser.getFirstName())
                .put("postedTime", postedLocalTime)
                .put("viewCommentUrl", viewCommentUrl)
                .put("isDirectUrl", isDirectUrl)
                .put("recordTitle", StringUtils.isBlank(recordTitle) ? "":recordTitle)
                .build();
        mentionUserService.sendMail(toUser.getUsername(), template.getFallbackSubject(), template.getTemplateName(), emailProps);
    }

    /**
     * Each event kind has a full template, used when the recipient can access the record, a
     * minimal one for when they cannot, and a fallback subject that is passed to sendMail with
     * either.
     */
    enum TEMPLATE {
        MENTION("commentPosted", "commentPostedMinimal", "You've been mentioned in a comment"),
        SUBSCRIPTION("commentPostedSubscription", "commentPostedSubscriptionMinimal", "New conversation"),
        SUBSCRIBER_ADDED("subscriptionAdded", "subscriptionAddedMinimal", "You’ve been subscribed"),
        SUBSCRIBER_REMOVED("subscriptionRemoved", "subscriptionRemovedMinimal", "You’ve been unsubscribed");

        private final String templateName;
        private final String minimalTemplateName;
        private final String fallbackSubject;

        TEMPLATE(String templateName, String minimalTemplateName, String fallbackSubject) {
            this.templateName = templateName;
            this.minimalTemplateName = minimalTemplateName;
            this.fallbackSubject = fallbackSubject;
        }

        public String getTemplateName() { return templateName; }

        public String getMinimalTemplateName() { return minimalTemplateName; }

        public String getFallbackSubject() { return fallbackSubject; }

    }

}
