// Stand-in for the host platform's FontAwesomeIconResource: the icon names the rich-text editor knows, with aliases, from icon-names.json.
package com.torneno.common.fontawesome;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FontAwesomeIconResource {
  private static final Map<String, FontAwesomeIconInfoContainer> FRIENDLY_NAME_TO_INFO = load();

  private FontAwesomeIconResource() {
  }

  /** Every name an icon may be given (its own name and its aliases), lower-case. */
  public static List<String> getFriendlyNames() {
    return Collections.unmodifiableList(new ArrayList<>(FRIENDLY_NAME_TO_INFO.keySet()));
  }

  /** The icon of each lower-case name or alias. */
  public static Map<String, FontAwesomeIconInfoContainer> getFriendlyNameToInfoMap() {
    return FRIENDLY_NAME_TO_INFO;
  }

  private static Map<String, FontAwesomeIconInfoContainer> load() {
    Map<String, FontAwesomeIconInfoContainer> map = new LinkedHashMap<>();
    try (InputStream in = FontAwesomeIconResource.class.getResourceAsStream("/icon-names.json")) {
      for (JsonNode icon : new ObjectMapper().readTree(in).path("icons")) {
        String name = icon.path("name").asText().toLowerCase(Locale.ROOT);
        FontAwesomeIconInfoContainer info = new FontAwesomeIconInfoContainer(new FontAwesomeName(name));
        map.put(name, info);
        icon.path("aliases").forEach(alias -> map.put(alias.asText().toLowerCase(Locale.ROOT), info));
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot read the icon data file icon-names.json", e);
    }
    return Collections.unmodifiableMap(map);
  }

  /** What is known of one icon. */
  public static final class FontAwesomeIconInfoContainer {
    private final FontAwesomeName officialFontAwesomeName;

    FontAwesomeIconInfoContainer(FontAwesomeName officialFontAwesomeName) {
      this.officialFontAwesomeName = officialFontAwesomeName;
    }

    /** The icon's own name, whichever alias found it. */
    public FontAwesomeName getOfficialFontAwesomeName() {
      return officialFontAwesomeName;
    }
  }

  /** An icon's own name. */
  public static final class FontAwesomeName {
    private final String friendlyName;

    FontAwesomeName(String friendlyName) {
      this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
      return friendlyName;
    }
  }
}
