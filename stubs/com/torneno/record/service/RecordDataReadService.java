// Stand-in for the host platform's RecordDataReadService: reads a record of the stand-in host's data as the
// current user; a record that user may not read ("cannotRead") is not found.
package com.torneno.record.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.core.expr.portable.Type;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.record.domain.RecordType;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.type.TypedValue;

import java.util.List;

public class RecordDataReadService {
  /** The record's fields as a map value. The fields asked for only narrow what a database would load, so all are returned. */
  public Object getRecord(RecordType recordType, TypedValue recordId, List<String> fields) throws ObjectNotFoundException {
    String id = String.valueOf(recordId.getValue());
    String reader = SpringSecurityContextHelper.getCurrentUsername();
    for (JsonNode record : RecordTypeService.entry(recordType.getUuid()).path("records")) {
      if (record.path("id").asText().equals(id)) {
        for (JsonNode hiddenFrom : record.path("cannotRead")) {
          if (hiddenFrom.asText().equalsIgnoreCase(reader)) {
            throw new ObjectNotFoundException("No record " + id + " of " + recordType.getPluralName() + " for " + reader);
          }
        }
        return new TypedValue(Type.MAP.getId(), Type.MAP.fromJson(record.path("fields").toString()));
      }
    }
    throw new ObjectNotFoundException("No record " + id + " of " + recordType.getPluralName());
  }
}
