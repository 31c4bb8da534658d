// Stand-in for the host platform's TypeService: looks types up by id in the "types" section of the stand-in host's data.
package com.torneno.suiteapi.type;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.host.StandInHost;

import javax.xml.namespace.QName;

public class TypeService {
  /** The type with this id; an id the data does not list is an error. */
  public Datatype getType(Long id) {
    for (JsonNode type : StandInHost.data().path("types")) {
      if (type.path("id").asLong() == id) {
        JsonNode typeof = type.path("typeof");
        return new Datatype(id, QName.valueOf(type.path("name").asText()), type.path("system").asBoolean(),
            typeof.isMissingNode() ? null : typeof.asLong());
      }
    }
    throw new IllegalArgumentException("No type has the id " + id);
  }
}
