/*
 * Implements the mention record and mail operations by resolving a record type from its UUID
 * through RecordTypeService and then reading record data, evaluating the title expression,
 * building an opaque record link, or reading the plural name. Record ids arrive as expression
 * Values and are rewrapped as TypedValue using the value's long type id. sendMail builds a mail
 * request for a single recipient from a modern email template path and executes it.
 */
package com.torneno.sailcomponents.eventhistory;

import com.torneno.core.expr.portable.Value;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.process.engine.MailBody;
import com.torneno.process.engine.MailRequest;
import com.torneno.process.engine.MailRequestBuilder;
import com.torneno.process.expression.ExpressionCastResult;
import com.torneno.process.expression.RecordExpressionCastImpl;
import com.torneno.record.domain.RecordType;
import com.torneno.record.service.RecordDataReadService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.refs.RecordReferenceConverter;
import com.torneno.type.refs.RecordReferenceRef;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;

public class MentionUserServiceImpl implements MentionUserService {

  private static final Logger LOG = Logger.getLogger(CurrentUserFacadeImpl.class);
  private final RecordTypeService recordTypeService;
  private final RecordDataReadService recordDataReadService;
  private final MailRequestBuilder mailRequestBuilder;
  private final TypeService typeService;
  private final OpaqueUrlBuilder opaqueUrlBuilder;
  private final RecordReferenceConverter recordReferenceConverter;


  public MentionUserServiceImpl(RecordTypeService recordTypeService,
                                RecordDataReadService recordDataReadService,
                                MailRequestBuilder mailRequestBuilder,
                                TypeService typeService,
                                OpaqueUrlBuilder opaqueUrlBuilder,
                                RecordReferenceConverter recordReferenceConverter
                                ) {
    this.recordTypeService = recordTypeService;
    this.recordDataReadService = recordDataReadService;
    this.mailRequestBuilder = mailRequestBuilder;
    this.typeService = typeService;
    this.opaqueUrlBuilder = opaqueUrlBuilder;
    this.recordReferenceConverter = recordReferenceConverter;
  }

  @Override
  public TypedValue getRecordData(String recordTypeUuid, Value<?> recordId) throws ObjectNotFoundException,
      InsufficientPrivilegesException {
    // Resolves the type, then delegates to the RecordType overload so both paths read data the
    // same way.
    RecordType recordType = recordTypeService.get( recordTypeUuid );
    return getRecordData( recordType, recordId );
  }

  /**
   * Callers that already hold a RecordType use this overload to skip the lookup. The read passes
   * the title expression as its only requested field, so the returned data is shaped for
   * getTitleForRecord.
   */
  public TypedValue getRecordData(RecordType recordType, Value<?> recordId) throws ObjectNotFoundException {
    return ( TypedValue ) recordDataReadService.getRecord( recordType,
        new TypedValue(recordId.getLongType(), recordId.getValue()), Collections.singletonList( recordType.getTitleExpression() ) );
  }

  @Override
  public String getTitleForRecord(String recordTypeUuid, Value<?> recordId, ServiceContext serviceContext) throws
      ObjectNotFoundException,
      InsufficientPrivilegesException {
    RecordType recordType = recordTypeService.get(recordTypeUuid);
    // castSafe evaluates the title expression over a one-element list built from the fetched
    // record, under the given service context, so there is one title per record.
    ExpressionCastResult<String> titles = new RecordExpressionCastImpl(this.typeService, serviceContext)
        .castSafe(
            Lists.newArrayList(getRecordData(recordType, recordId)),
            String.class, recordType.getTitleExpression()
        );
    // Takes the first result, which with the one-record list above is this record's title; an
    // empty result would make next() throw NoSuchElementException.
    return titles.getResults().iterator().next();
  }

  @Override
  public void sendMail(String username, String fallbackSubject, String templateType, Map<String, Object> emailProps) {
    LOG.debug( String.format( "Sending email to %s", username ) );
    // The recipient array holds only the one username; MailBody maps templateType to the template
    // path.
    MailRequest mailRequest = mailRequestBuilder.buildMailRequest( new String[]{username} ,
        fallbackSubject,
        MailBody.getModernEmailPath( templateType ),
        emailProps );
    mailRequest.execute();
  }

  @Override
  public String getRecordPluralName(String recordTypeUuid) throws  InsufficientPrivilegesException, ObjectNotFoundException{
    // Any failure of the type lookup propagates to the caller; no record data is read here.
    RecordType recordType = recordTypeService.get(recordTypeUuid);
    return recordType.getPluralName();
  }

  @Override
  public String getOpaqueUrlFromRecordTypeAndRecordId(String recordTypeUuid, Value<?> recordId)
      throws InsufficientPrivilegesException, ObjectNotFoundException {
    RecordType recordType = recordTypeService.get(recordTypeUuid);
    // The id is wrapped the same way as in getRecordData, then converted into a reference of the
    // resolved type before it is made opaque.
    RecordReferenceRef recordRef = recordReferenceConverter.toRecordRef(recordType, new TypedValue(
        recordId.getLongType(), recordId.getValue()));
    return opaqueUrlBuilder.makeRecordReferenceOpaque(recordRef);
  }
}
