package com.torneno.sailcomponents.eventhistory;

/**
 * @param canAccessRecord         can the user being notified view the record
 * @param canViewUser             can the user being notified view author of comment's details
 * @param postedTimestamp         posted timestamp as a string
 * @param userContextComment      comment as prepared for the user being notified
 */
public record UserContextValues(
        boolean canAccessRecord,
        boolean canViewUser,
        String postedTimestamp,
        String userContextComment
){}
