// Part of the stand-in for the host platform: parses expression text into a Tree.
// The language: "text" ("" for a quote), numbers, {lists}, true, false, null, names with a domain
// (ri!expression) and calls with positional and keyword arguments (a!richTextItem(text: "x")).
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.info.Null;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Call;
import com.torneno.core.expr.tree.Keyword;
import com.torneno.core.expr.tree.ListAtIndices;
import com.torneno.core.expr.tree.Literal;
import com.torneno.core.expr.tree.Variable;

import java.util.ArrayList;
import java.util.List;

public final class Parser {
  private final String text;
  private int pos;

  private Parser(String text) {
    this.text = text;
  }

  public static Tree parse(String text) throws ScriptException {
    Parser parser = new Parser(text);
    Tree tree = parser.expression();
    parser.skipSpace();
    if (parser.pos < text.length()) {
      throw parser.error("Unexpected text");
    }
    return tree;
  }

  private Tree expression() throws ScriptException {
    skipSpace();
    int start = pos;
    if (pos >= text.length()) {
      throw error("Expression expected");
    }
    char c = text.charAt(pos);
    if (c == '"') {
      StringBuilder sb = new StringBuilder();
      pos++;
      while (true) {
        if (pos >= text.length()) {
          throw error("Unterminated text");
        }
        char ch = text.charAt(pos++);
        if (ch == '"') {
          if (pos < text.length() && text.charAt(pos) == '"') {
            sb.append('"');
            pos++;
          } else {
            break;
          }
        } else {
          sb.append(ch);
        }
      }
      return new Literal(Type.STRING.valueOf(sb.toString()), source(start));
    } else if (Character.isDigit(c) || c == '-' || c == '.') {
      pos++;
      while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
        pos++;
      }
      String number = source(start);
      try {
        return number.contains(".")
            ? new Literal(Type.DOUBLE.valueOf(Double.parseDouble(number)), number)
            : new Literal(Type.INTEGER.valueOf(Integer.parseInt(number)), number);
      } catch (NumberFormatException e) {
        throw error("Invalid number " + number);
      }
    } else if (c == '{') {
      pos++;
      List<Tree> items = arguments('}', false);
      return new ListAtIndices(items.toArray(new Tree[0]), source(start));
    } else if (Character.isLetter(c) || c == '_') {
      String first = identifier();
      Id id;
      if (peek('!')) {
        pos++;
        id = new Id(Domain.forPrefix(first), identifier());
      } else {
        id = new Id(Domain.SYS, first);
      }
      skipSpace();
      if (peek('(')) {
        pos++;
        List<Tree> args = arguments(')', true);
        return new Call(id, args.toArray(new Tree[0]), source(start));
      }
      if (id.getDomain() == Domain.SYS && "true".equalsIgnoreCase(first)) {
        return new Literal(Value.TRUE, first);
      } else if (id.getDomain() == Domain.SYS && "false".equalsIgnoreCase(first)) {
        return new Literal(Value.FALSE, first);
      } else if (id.getDomain() == Domain.SYS && "null".equalsIgnoreCase(first)) {
        return new Call(Null.FN_ALTERNATIVE_ID, new Tree[0], first);
      }
      return new Variable(id, source(start));
    }
    throw error("Unexpected character '" + c + "'");
  }

  private List<Tree> arguments(char close, boolean keywords) throws ScriptException {
    List<Tree> args = new ArrayList<>();
    skipSpace();
    if (peek(close)) {
      pos++;
      return args;
    }
    while (true) {
      skipSpace();
      int start = pos;
      Tree arg = null;
      if (keywords && pos < text.length() && Character.isLetter(text.charAt(pos))) {
        String name = identifier();
        skipSpace();
        if (peek(':')) {
          pos++;
          Tree value = expression();
          arg = new Keyword(name, value, source(start));
        } else {
          pos = start;
        }
      }
      args.add(arg != null ? arg : expression());
      skipSpace();
      if (peek(close)) {
        pos++;
        return args;
      } else if (!peek(',')) {
        throw error("Expected ',' or '" + close + "'");
      }
      pos++;
    }
  }

  private String identifier() throws ScriptException {
    int start = pos;
    while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
      pos++;
    }
    if (start == pos) {
      throw error("Name expected");
    }
    return text.substring(start, pos);
  }

  private boolean peek(char c) {
    return pos < text.length() && text.charAt(pos) == c;
  }

  private void skipSpace() {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
      pos++;
    }
  }

  private String source(int start) {
    return text.substring(start, pos);
  }

  private ScriptException error(String message) {
    return new ScriptException(message + " at position " + (pos + 1) + " of: " + text);
  }
}
