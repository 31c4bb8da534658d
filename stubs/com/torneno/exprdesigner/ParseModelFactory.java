// Stand-in for the host platform's ParseModelFactory: turns a parsed expression into its design-time parse model.
package com.torneno.exprdesigner;

import com.torneno.core.data.Dictionary;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.parsemodel.ParseModelNodeType;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Parse;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Call;
import com.torneno.core.expr.tree.Keyword;
import com.torneno.core.expr.tree.ListAtIndices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
/**
 * A call of a known a! function is keyworded and lists every parameter of the function as a child, in the function's
 * order; a parameter the expression does not give is an empty generated slot.
 */
public final class ParseModelFactory {
  public static final ParseModelFactory FACTORY = new ParseModelFactory();

  /** The parameters, in order, of the a! functions that rich text is built from. */
  private static final Map<String, List<String>> PARAMETERS = Map.of(
      "richtextitem", List.of("text", "style", "size", "color", "link", "linkStyle"),
      "richtextheader", List.of("text", "size", "link", "linkStyle"),
      "richtexticon", List.of("icon", "altText", "caption", "size", "color", "link", "linkStyle"),
      "richtextimage", List.of("image"),
      "safelink", List.of("uri", "label", "openLinkIn"),
      "webimage", List.of("source", "altText", "caption"));

  private ParseModelFactory() {
  }

  /**
   * The model of the parsed expression. With omitGenerated, calls list only the parameters the expression gives;
   * with withoutDetails, nodes get no details and the visitor is not called. Otherwise each node's details (a map)
   * pass through the visitor once, parents before their children.
   */
  public EagerParseModel createModel(Parse parse, boolean omitGenerated, boolean withoutDetails, ParseModelDetailsVisitor visitor) {
    return model(parse.getTree(), null, omitGenerated, withoutDetails ? null : visitor);
  }

  private EagerParseModel model(Tree tree, String elementName, boolean omitGenerated, ParseModelDetailsVisitor visitor) {
    if (tree.isLiteral()) {
      return node(ParseModelNodeType.LITERAL, "", null, tree.getSource(), elementName, visitor);
    } else if (tree instanceof ListAtIndices) {
      EagerParseModel list = node(ParseModelNodeType.POSITIONAL, "", null, null, elementName, visitor);
      for (Tree item : tree.getBody()) {
        list.addChild(list.getChildCount(), model(item, null, omitGenerated, visitor));
      }
      return list;
    } else if (!(tree instanceof Call)) {
      return node(ParseModelNodeType.EXPRESSION, "", null, tree.getSource(), elementName, visitor);
    }
    Domain domain = tree.getId().getDomain();
    String prefix = domain == Domain.SYS ? "" : domain.getPrefix() + "!";
    String name = tree.getId().getName();
    List<String> parameters = domain == Domain.FN ? PARAMETERS.get(name.toLowerCase(Locale.ROOT)) : null;
    Tree[] args = tree.getBody();
    boolean keyworded = parameters != null || List.of(args).stream().anyMatch(a -> a instanceof Keyword);
    EagerParseModel call = node(keyworded ? ParseModelNodeType.KEYWORDED : ParseModelNodeType.POSITIONAL, prefix, name, null,
        elementName, visitor);
    if (!keyworded) {
      for (Tree arg : args) {
        call.addChild(call.getChildCount(), model(arg, null, omitGenerated, visitor));
      }
      return call;
    }
    // Each argument fills the parameter its keyword names, or the one at its position; an unknown keyword is
    // kept under its own name after the function's parameters.
    List<String> names = new ArrayList<>(parameters == null ? List.of() : parameters);
    Map<Integer, Tree> given = new HashMap<>();
    for (int i = 0; i < args.length; i++) {
      int index = i;
      Tree value = args[i];
      if (value instanceof Keyword) {
        String keyword = ((Keyword) value).getName();
        index = indexOfIgnoreCase(names, keyword);
        if (index < 0) {
          names.add(keyword);
          index = names.size() - 1;
        }
        value = ((Keyword) value).getValue();
      } else if (parameters == null || i >= parameters.size()) {
        throw new IllegalArgumentException("Too many arguments for " + prefix + name);
      }
      if (given.put(index, value) != null) {
        throw new IllegalArgumentException("Parameter " + names.get(index) + " of " + prefix + name + " is given twice");
      }
    }
    for (int i = 0; i < names.size(); i++) {
      if (given.containsKey(i)) {
        call.addChild(call.getChildCount(), model(given.get(i), names.get(i), omitGenerated, visitor));
      } else if (!omitGenerated) {
        EagerParseModel slot = node(ParseModelNodeType.EXPRESSION, "", null, null, names.get(i), visitor);
        call.addChild(call.getChildCount(), slot);
      }
    }
    return call;
  }

  private static int indexOfIgnoreCase(List<String> names, String name) {
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }

  private static EagerParseModel node(ParseModelNodeType type, String prefix, String name, String value, String elementName,
      ParseModelDetailsVisitor visitor) {
    boolean generated = type == ParseModelNodeType.EXPRESSION && value == null;
    EagerParseModel node = new EagerParseModel(type, prefix, name, value, elementName, generated);
    if (visitor != null) {
      node.setDetails(visitor.visit((Value<Dictionary>) (Value) Type.MAP.valueOf(ImmutableDictionary.of(new HashMap<>()))));
    }
    return node;
  }
}
