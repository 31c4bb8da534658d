// Stand-in for the host platform's RecordReferenceRef: a reference to one record (record type UUID and record id).
package com.torneno.type.refs;

public class RecordReferenceRef {
  private final String recordTypeUuid;
  private final String recordId;

  public RecordReferenceRef(String recordTypeUuid, String recordId) {
    this.recordTypeUuid = recordTypeUuid;
    this.recordId = recordId;
  }

  public String getRecordTypeUuid() {
    return recordTypeUuid;
  }

  public String getRecordId() {
    return recordId;
  }
}
