// Stand-in for the host platform's Value: a typed value of the expression language, with its raw storage.
package com.torneno.core.expr.portable;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.common.Session;

import java.io.Serializable;
import java.lang.reflect.Array;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Value<T> implements Serializable {
  public static final Value TRUE = Type.BOOLEAN.valueOf(1);
  public static final Value FALSE = Type.BOOLEAN.valueOf(0);
  private static final Value NULL = new Value(Type.NULL, null);

  private final Type<T> type;
  private final T value;

  public Value(Type<T> type, T value) {
    this.type = type;
    this.value = value;
  }

  public static Value getNull() {
    return NULL;
  }

  /** True for a Java null as well as for a value whose storage is null. */
  public static boolean isNull(Value value) {
    return value == null || value.isNull();
  }

  public static Value valueOf(boolean b) {
    return b ? TRUE : FALSE;
  }

  public Type<T> getType() {
    return type;
  }

  public boolean isNull() {
    return value == null;
  }

  public T getValue() {
    return value;
  }

  public Value<?> getRuntimeValue() {
    return this;
  }

  public Value<?> dereference() {
    return this;
  }

  public boolean booleanValue() {
    Integer b = Type.BOOLEAN.castStorage(this, null);
    return b != null && b != 0;
  }

  public long longValue() {
    Integer i = Type.INTEGER.castStorage(this, null);
    return i == null ? 0L : i;
  }

  /** The number of items of a list; 0 for a null list, 1 for any other value. */
  public int getLength() {
    if (value == null) {
      return 0;
    }
    return value.getClass().isArray() ? Array.getLength(value) : 1;
  }

  public Long getLongType() {
    return type.getId();
  }

  /** Sets the entry named by key in a map value and returns the new map value. */
  public Value update(Session session, Value newValue, Value key) {
    ImmutableDictionary dictionary = Type.MAP.castStorage(this, null);
    return Type.MAP.valueOf(dictionary.setAll(new String[] {key.toString()}, new Value[] {newValue}));
  }

  public String toJson() {
    return Json.write(this, true);
  }

  public String toJson(JsonContext jsonContext) {
    return Json.write(this, jsonContext.isSkipNullField());
  }

  @Override
  public String toString() {
    return Type.STRING.castStorage(this, null);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Value)) {
      return false;
    }
    Value other = (Value) o;
    return type.equals(other.type) && java.util.Objects.deepEquals(value, other.value);
  }

  @Override
  public int hashCode() {
    return type.hashCode();
  }
}
