// Stand-in for the host platform's RecordType: a record type's UUID, plural name and title expression (expression text).
package com.torneno.record.domain;

public class RecordType {
  private final String uuid;
  private final String pluralName;
  private final String titleExpression;

  public RecordType(String uuid, String pluralName, String titleExpression) {
    this.uuid = uuid;
    this.pluralName = pluralName;
    this.titleExpression = titleExpression;
  }

  public String getUuid() {
    return uuid;
  }

  public String getPluralName() {
    return pluralName;
  }

  public String getTitleExpression() {
    return titleExpression;
  }
}
