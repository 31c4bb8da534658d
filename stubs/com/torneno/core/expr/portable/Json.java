// Part of the stand-in for the host platform: writes values as JSON and reads them back (Jackson).
package com.torneno.core.expr.portable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
final class Json {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

  private Json() {
  }

  static String write(Value value, boolean skipNullField) {
    return node(value, skipNullField).toString();
  }

  private static JsonNode node(Value value, boolean skipNullField) {
    if (Value.isNull(value)) {
      return NODES.nullNode();
    }
    Value source = value.getRuntimeValue();
    Type type = source.getType();
    Object raw = source.getValue();
    if (type.isListType()) {
      ArrayNode array = NODES.arrayNode();
      Type.items(source).forEach(item -> array.add(node(item, skipNullField)));
      return array;
    } else if (type == Type.BOOLEAN) {
      return NODES.booleanNode(source.booleanValue());
    } else if (type == Type.INTEGER) {
      return NODES.numberNode((Integer) raw);
    } else if (type == Type.DOUBLE) {
      return NODES.numberNode((Double) raw);
    } else if (raw instanceof ImmutableDictionary || raw instanceof Record) {
      Map<String, Value> fields = raw instanceof Record ? ((Record) raw).getFields() : ((ImmutableDictionary) raw).asMap();
      ObjectNode object = NODES.objectNode();
      fields.forEach((k, v) -> {
        if (!skipNullField || !Value.isNull(v)) {
          object.set(k, node(v, skipNullField));
        }
      });
      return object;
    }
    return NODES.textNode(source.toString());
  }

  static Value read(String json) {
    try {
      return value(MAPPER.readTree(json));
    } catch (Exception e) {
      throw new IllegalArgumentException("Not JSON: " + json, e);
    }
  }

  private static Value value(JsonNode node) {
    if (node.isObject()) {
      Map<String, Value> map = new LinkedHashMap<>();
      Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
      while (fields.hasNext()) {
        Map.Entry<String, JsonNode> field = fields.next();
        map.put(field.getKey(), value(field.getValue()));
      }
      return Type.MAP.valueOf(ImmutableDictionary.of(map));
    } else if (node.isArray()) {
      List<Value> items = new ArrayList<>();
      node.forEach(item -> items.add(value(item)));
      return Type.listOf(items);
    } else if (node.isBoolean()) {
      return Value.valueOf(node.booleanValue());
    } else if (node.isInt()) {
      return Type.INTEGER.valueOf(node.intValue());
    } else if (node.isNumber()) {
      return Type.DOUBLE.valueOf(node.doubleValue());
    } else if (node.isTextual()) {
      return Type.STRING.valueOf(node.textValue());
    }
    return Value.getNull();
  }
}
