// Stand-in for the host platform's Type: the expression language's types, their storage and the casts between them.
package com.torneno.core.expr.portable;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.Parser;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.core.type.TypeCastException;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import javax.xml.namespace.QName;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Type<T> implements Serializable {
  public static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  public static final String SYS_NS = "http://www.torneno.com/ae/types/2009";
  private static final Map<QName, Type> RECORD_TYPES = new ConcurrentHashMap<>();

  public static final Type<Object> NULL = new Type<>(0L, new QName(SYS_NS, "Null"), Object.class, null);
  public static final Type<Integer> INTEGER = new Type<>(1L, new QName(XSD_NS, "int"), Integer.class, null);
  public static final Type<Double> DOUBLE = new Type<>(2L, new QName(XSD_NS, "double"), Double.class, null);
  public static final Type<String> STRING = new Type<>(3L, new QName(XSD_NS, "string"), String.class, null);
  public static final Type<Integer> BOOLEAN = new Type<>(4L, new QName(XSD_NS, "boolean"), Integer.class, null);
  public static final Type<Double> TIMESTAMP = new Type<>(7L, new QName(XSD_NS, "dateTime"), Double.class, null);
  public static final Type<ImmutableDictionary> MAP = new Type<>(199L, new QName(SYS_NS, "Map"), ImmutableDictionary.class, null);
  public static final Type<Tree> PARSE_TREE = new Type<>(236L, new QName(SYS_NS, "ParseTree"), Tree.class, null);
  public static final Type<Variant> VARIANT = new Type<>(282L, new QName(SYS_NS, "Variant"), Variant.class, null);
  public static final Type<Integer[]> LIST_OF_INTEGER = new Type<>(101L, new QName(XSD_NS, "int?list"), Integer[].class, INTEGER);
  public static final Type<Double[]> LIST_OF_DOUBLE = new Type<>(102L, new QName(XSD_NS, "double?list"), Double[].class, DOUBLE);
  public static final Type<String[]> LIST_OF_STRING = new Type<>(103L, new QName(XSD_NS, "string?list"), String[].class, STRING);
  public static final Type<Integer[]> LIST_OF_BOOLEAN = new Type<>(104L, new QName(XSD_NS, "boolean?list"), Integer[].class, BOOLEAN);
  public static final Type<Double[]> LIST_OF_TIMESTAMP = new Type<>(107L, new QName(XSD_NS, "dateTime?list"), Double[].class, TIMESTAMP);
  public static final Type<ImmutableDictionary[]> LIST_OF_MAP = new Type<>(299L, new QName(SYS_NS, "Map?list"), ImmutableDictionary[].class, MAP);
  public static final Type<Variant[]> LIST_OF_VARIANT = new Type<>(283L, new QName(SYS_NS, "Variant?list"), Variant[].class, VARIANT);
  private static final Type[] LISTS = {LIST_OF_INTEGER, LIST_OF_DOUBLE, LIST_OF_STRING, LIST_OF_BOOLEAN, LIST_OF_TIMESTAMP, LIST_OF_MAP};

  private final Long id;
  private final QName qName;
  private final Class<?> storage;
  private final Type itemType;

  private Type(Long id, QName qName, Class<?> storage, Type itemType) {
    this.id = id;
    this.qName = qName;
    this.storage = storage;
    this.itemType = itemType;
  }

  /** The record type of the component with this qualified name; its storage is a Record. */
  public static Type<Record> forRecord(QName qName) {
    return RECORD_TYPES.computeIfAbsent(qName, q -> new Type<>(-1L, q, Record.class, null));
  }

  /** The list type for these items: a list of their common scalar type or map, else a list of variants. */
  public static Value listOf(List<Value> items) {
    for (Type list : LISTS) {
      if (!items.isEmpty() && items.stream().allMatch(v -> v.getRuntimeValue().getType() == list.itemType)) {
        return list.cast(LIST_OF_VARIANT.valueOf(items.stream().map(Variant::new).toArray(Variant[]::new)), null);
      }
    }
    return LIST_OF_VARIANT.valueOf(items.stream().map(Variant::new).toArray(Variant[]::new));
  }

  public Long getId() {
    return id;
  }

  public QName getQName() {
    return qName;
  }

  public boolean isListType() {
    return itemType != null;
  }

  public Value<T> valueOf(T storageValue) {
    return new Value<>(this, storageValue);
  }

  public Value<T> nullValue() {
    return new Value<>(this, null);
  }

  public T castStorage(Value value, com.torneno.core.expr.AppianScriptContext context) {
    return cast(value, context).getValue();
  }

  public Value<T> cast(Value value, Session session) {
    if (value == null || value.getRuntimeValue().isNull() || this == NULL) {
      return nullValue();
    }
    Value source = value.getRuntimeValue();
    if (source.getType() == this) {
      return source;
    }
    return new Value<>(this, (T) convert(source));
  }

  /** Reads back JSON written by Value.toJson as the storage of this type. */
  public Object fromJson(String json) {
    return cast(Json.read(json), null).getValue();
  }

  private Object convert(Value source) {
    Type from = source.getType();
    Object raw = source.getValue();
    if (itemType != null) {
      List<Value> items = items(source);
      Object array = Array.newInstance(storage.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++) {
        Array.set(array, i, this == LIST_OF_VARIANT ? new Variant(items.get(i)) : itemType.cast(items.get(i), null).getValue());
      }
      return array;
    }
    if (from.itemType != null) {
      List<Value> items = items(source);
      if (items.size() == 1) {
        return cast(items.get(0), null).getValue();
      }
      if (this != STRING) {
        throw new TypeCastException(this, from);
      }
    }
    try {
      if (this == STRING) {
        return text(source);
      } else if (this == INTEGER || this == BOOLEAN) {
        if (this == BOOLEAN && raw instanceof String) {
          if (!"true".equalsIgnoreCase((String) raw) && !"false".equalsIgnoreCase((String) raw)) {
            throw new TypeCastException(this, from);
          }
          return "true".equalsIgnoreCase((String) raw) ? 1 : 0;
        }
        int i = raw instanceof Number ? (int) Math.round(((Number) raw).doubleValue()) : Integer.parseInt(((String) raw).trim());
        return this == BOOLEAN ? (i != 0 ? 1 : 0) : i;
      } else if (this == DOUBLE || this == TIMESTAMP) {
        if (this == TIMESTAMP && raw instanceof String) {
          return (double) Instant.parse(((String) raw).trim()).toEpochMilli();
        }
        return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(((String) raw).trim());
      } else if (this == MAP && raw instanceof Record) {
        return ImmutableDictionary.of(((Record) raw).getFields());
      } else if (this == PARSE_TREE && raw instanceof String) {
        return Parser.parse((String) raw);
      } else if (this == VARIANT) {
        return new Variant(source);
      }
    } catch (RuntimeException | ScriptException e) {
      if (e instanceof TypeCastException) {
        throw (TypeCastException) e;
      }
    }
    throw new TypeCastException(this, from);
  }

  /** The items of a list value as values of the list's item type; a scalar is a list of one. */
  static List<Value> items(Value source) {
    Object raw = source.getValue();
    List<Value> items = new ArrayList<>();
    if (raw != null && raw.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(raw); i++) {
        Object item = Array.get(raw, i);
        items.add(item instanceof Value ? (Value) item : new Value(source.getType().itemType, item));
      }
    } else if (raw != null) {
      items.add(source);
    }
    return items;
  }

  private static String text(Value source) {
    Object raw = source.getValue();
    Type from = source.getType();
    if (raw == null) {
      return "";
    } else if (from.itemType != null) {
      return items(source).stream().map(Type::text).collect(Collectors.joining("; "));
    } else if (from == BOOLEAN) {
      return ((Integer) raw) != 0 ? "true" : "false";
    } else if (from == DOUBLE) {
      double d = (Double) raw;
      return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
    } else if (from == TIMESTAMP) {
      return Instant.ofEpochMilli(((Double) raw).longValue()).toString();
    } else if (raw instanceof ImmutableDictionary || raw instanceof Record) {
      return source.toJson();
    } else if (raw instanceof Tree) {
      return ((Tree) raw).getSource();
    }
    return raw.toString();
  }

  @Override
  public String toString() {
    return qName.getLocalPart();
  }
}
