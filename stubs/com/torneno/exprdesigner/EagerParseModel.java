// Stand-in for the host platform's EagerParseModel: a node of an expression's design-time parse model, with its expression text and map value.
package com.torneno.exprdesigner;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.parsemodel.ParseModel;
import com.torneno.core.data.parsemodel.ParseModelNodeType;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Built whole by ParseModelFactory, then changed in place by the update strategies. */
public class EagerParseModel implements ParseModel {
  private final ParseModelNodeType type;
  private final String prefix;
  private final String name;
  private final String value;
  private String elementName;
  private boolean generated;
  private boolean indented;
  private Value details;
  private final List<EagerParseModel> children = new ArrayList<>();
  private final List<String> prependedTokens = new ArrayList<>();

  /** The prefix is the domain prefix written before a call's name ("a!" or ""). */
  EagerParseModel(ParseModelNodeType type, String prefix, String name, String value, String elementName, boolean generated) {
    this.type = type;
    this.prefix = prefix;
    this.name = name;
    this.value = value;
    this.elementName = elementName;
    this.generated = generated;
  }

  @Override
  public ParseModelNodeType getType() {
    return type;
  }

  public boolean isKeyworded() {
    return type == ParseModelNodeType.KEYWORDED;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public String getElementName() {
    return elementName;
  }

  public void setElementName(String elementName) {
    this.elementName = elementName;
  }

  /** True for a parameter slot that the expression text leaves empty. */
  public boolean isGenerated() {
    return generated;
  }

  void setDetails(Value details) {
    this.details = details;
  }

  /** Marks a node placed by an update to start its own indented line in the expression text. */
  void setIndented(boolean indented) {
    this.indented = indented;
  }

  public List<EagerParseModel> getChildren() {
    return Collections.unmodifiableList(children);
  }

  @Override
  public List<ParseModel> getNonGeneratedChildren() {
    return children.stream().filter(c -> !c.generated).collect(Collectors.toList());
  }

  @Override
  public int getChildCount() {
    return children.size();
  }

  @Override
  public EagerParseModel getChildByOneBasedIndex(int index) {
    return children.get(index - 1);
  }

  /** The child that fills the named parameter (any case); an unknown name is an error. */
  public EagerParseModel getChild(String key) {
    return children.get(indexOf(key));
  }

  /** The zero-based index of a path step: a one-based position or a parameter name. */
  int indexOf(Object step) {
    if (step instanceof Integer) {
      int index = (Integer) step - 1;
      if (index < 0 || index >= children.size()) {
        throw new IndexOutOfBoundsException("No child at position " + step + " of " + this);
      }
      return index;
    }
    for (int i = 0; i < children.size(); i++) {
      if (String.valueOf(step).equalsIgnoreCase(children.get(i).elementName)) {
        return i;
      }
    }
    throw new IllegalArgumentException("No parameter " + step + " in " + this);
  }

  void addChild(int index, EagerParseModel child) {
    children.add(index, child);
  }

  void setChild(int index, EagerParseModel child) {
    child.elementName = children.get(index).elementName;
    child.generated = false;
    children.set(index, child);
  }

  /** Tokens (comments, newlines) written before this node in the expression text. */
  public List<String> getPrependedTokens() {
    return prependedTokens;
  }

  /** The expression text of this node and its children; the slots left empty are not written. */
  private String toExpression() {
    StringBuilder out = new StringBuilder();
    write(out, 0);
    return out.toString();
  }

  private void write(StringBuilder out, int depth) {
    prependedTokens.forEach(out::append);
    if (type == ParseModelNodeType.LITERAL || type == ParseModelNodeType.EXPRESSION) {
      out.append(value == null ? "" : value);
      return;
    }
    List<EagerParseModel> args = children.stream().filter(c -> !c.generated).collect(Collectors.toList());
    boolean broken = args.stream().anyMatch(c -> c.indented);
    out.append(name == null ? "{" : prefix + name + "(");
    for (int i = 0; i < args.size(); i++) {
      out.append(i == 0 ? "" : broken ? "," : ", ");
      if (broken) {
        newLine(out, depth + 1);
      }
      if (type == ParseModelNodeType.KEYWORDED) {
        out.append(args.get(i).elementName).append(": ");
      }
      args.get(i).write(out, depth + 1);
    }
    if (broken) {
      newLine(out, depth);
    }
    out.append(name == null ? "}" : ")");
  }

  private static void newLine(StringBuilder out, int depth) {
    out.append('\n').append("  ".repeat(depth));
  }

  /** The model as a map: its expression text, then the root node's type, names, value, tokens, details and children. */
  public Value toValue() {
    Map<String, Value> map = new LinkedHashMap<>();
    map.put("expression", Type.STRING.valueOf(toExpression()));
    map.putAll(toDictionary().asMap());
    return Type.MAP.valueOf(ImmutableDictionary.of(map));
  }

  private ImmutableDictionary toDictionary() {
    Map<String, Value> map = new LinkedHashMap<>();
    map.put("type", Type.STRING.valueOf(type.name()));
    map.put("name", Type.STRING.valueOf(name));
    map.put("elementName", Type.STRING.valueOf(elementName));
    map.put("value", Type.STRING.valueOf(value));
    map.put("isGenerated", Value.valueOf(generated));
    map.put("prependedTokens", Type.LIST_OF_STRING.valueOf(prependedTokens.toArray(new String[0])));
    map.put("details", details == null ? Type.MAP.nullValue() : details);
    map.put("children", Type.LIST_OF_MAP.valueOf(
        children.stream().map(EagerParseModel::toDictionary).toArray(ImmutableDictionary[]::new)));
    return ImmutableDictionary.of(map);
  }

  @Override
  public String toString() {
    return type + (name == null ? "" : " " + prefix + name) + (value == null ? "" : " " + value);
  }
}
