// Stand-in for the host platform's Id: a domain and a name; names compare case-insensitively, as the language does.
package com.torneno.core.expr;

import java.io.Serializable;
import java.util.Locale;

public class Id implements Serializable {
  private final Domain domain;
  private final String name;

  public Id(Domain domain, String name) {
    this.domain = domain;
    this.name = name;
  }

  public Domain getDomain() {
    return domain;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Id && domain == ((Id) o).domain && name.equalsIgnoreCase(((Id) o).name);
  }

  @Override
  public int hashCode() {
    return domain.hashCode() * 31 + name.toLowerCase(Locale.ROOT).hashCode();
  }

  @Override
  public String toString() {
    return domain == Domain.SYS ? name : domain.getPrefix() + "!" + name;
  }
}
