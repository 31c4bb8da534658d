/*
 * Declares the record and mail operations that mention handling needs: reading a record's data,
 * plural name, title and opaque URL from a record type UUID and record id, and sending a templated
 * email to one user.
 */
package com.torneno.sailcomponents.eventhistory;

import com.torneno.core.expr.portable.Value;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Map;

public interface MentionUserService {

  TypedValue getRecordData(String recordTypeUuid, Value<?> recordId) throws ObjectNotFoundException,
      InsufficientPrivilegesException;

  String getRecordPluralName(String recordTypeUuid) throws ObjectNotFoundException,
      InsufficientPrivilegesException;

  /**
   * templateType selects the email template, fallbackSubject is passed along as the subject, and
   * emailProperties carries the values given to the template.
   */
  void sendMail(String username, String fallbackSubject, String templateType, Map<String, Object> emailProperties);

  String getTitleForRecord(String recordTypeUuid, Value<?> recordId, ServiceContext serviceContext) throws
      ObjectNotFoundException,
      InsufficientPrivilegesException;

  String getOpaqueUrlFromRecordTypeAndRecordId(String recordTypeUuid, Value<?> recordId) throws InsufficientPrivilegesException,
      ObjectNotFoundException;

}
