// Stand-in for the host platform's DesignerSystemCDTWhiteList: the system types that designers may use, from the stand-in host's data.
package com.torneno.exprdesigner;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.host.StandInHost;

import java.util.HashSet;
import java.util.Set;
import javax.xml.namespace.QName;

public final class DesignerSystemCDTWhiteList {
  private static Set<QName> names;

  private DesignerSystemCDTWhiteList() {
  }

  /** True when the qualified name ({namespace}local) is listed in the data's "systemCdtWhiteList". */
  public static synchronized boolean containsDatatype(QName qName) {
    if (names == null) {
      names = new HashSet<>();
      for (JsonNode name : StandInHost.data().path("systemCdtWhiteList")) {
        names.add(QName.valueOf(name.asText()));
      }
    }
    return names.contains(qName);
  }
}
