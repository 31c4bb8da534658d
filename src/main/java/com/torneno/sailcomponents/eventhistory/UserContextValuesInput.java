/*
 * Bundles the record-access flag, author username, posting time and comment that sendMailToUser
 * passes to getUserContextValues.
 */
package com.torneno.sailcomponents.eventhistory;

import java.sql.Timestamp;

public record UserContextValuesInput(boolean canAccessRecord,
                                     String usernameToCheckAccess,
                                     Timestamp postedTimestamp,
                                     String originalComment){}
