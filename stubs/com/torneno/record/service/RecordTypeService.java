// Stand-in for the host platform's RecordTypeService: record types from the "recordTypes" of the stand-in host's data.
package com.torneno.record.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.host.StandInHost;
import com.torneno.record.domain.RecordType;

public class RecordTypeService {
  public RecordType get(String uuid) throws ObjectNotFoundException {
    JsonNode type = entry(uuid);
    return new RecordType(type.path("uuid").asText(), type.path("pluralName").asText(), type.path("titleExpression").asText());
  }

  /** The record type's entry in the data file. */
  static JsonNode entry(String uuid) throws ObjectNotFoundException {
    for (JsonNode type : StandInHost.data().path("recordTypes")) {
      if (type.path("uuid").asText().equalsIgnoreCase(uuid)) {
        return type;
      }
    }
    throw new ObjectNotFoundException("No record type " + uuid);
  }
}
