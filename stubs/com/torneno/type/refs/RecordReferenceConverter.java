// Stand-in for the host platform's RecordReferenceConverter: a record type and record id to a record reference.
package com.torneno.type.refs;

import com.torneno.record.domain.RecordType;
import com.torneno.suiteapi.type.TypedValue;

public class RecordReferenceConverter {
  public RecordReferenceRef toRecordRef(RecordType recordType, TypedValue recordId) {
    return new RecordReferenceRef(recordType.getUuid(), String.valueOf(recordId.getValue()));
  }
}
