/*
 * Exposes an expression function that turns a hex color string into a map of its red, green and
 * blue integer components. eval checks the argument count and passes the argument's string form to
 * getRgbMap, which parses it with RGB.rgb and builds the map.
 */
package com.torneno.sailcomponents.color;

import com.torneno.color.RGB;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public class HexToRgbFunction extends Function {
    
    private static final long serialVersionUID = 1L;
    
    public static final Id FN_ID = new Id( Domain.SYS, "hexToRgb" );
       
    @Override
    public Value eval( EvalPath evalPath, Value[] args, AppianScriptContext ctx ) throws ScriptException {
      // Bounds the argument count at exactly one; the value is read through toString, so a
      // non-text argument is parsed from its string form.
      check( args, 1, 1 );  
      return Type.MAP.valueOf( getRgbMap( args[0].toString() ) );
    }
    
    /**
     * Keys are fixed as lowercase "r", "g" and "b". Which hex forms are accepted, and how a bad
     * string fails, is decided by RGB.rgb.
     */
    static ImmutableDictionary getRgbMap(String hexString) {
      RGB rgb = RGB.rgb( hexString );
      
      return ImmutableDictionary.of(
          "r", Type.INTEGER.valueOf( rgb.red() ),
          "g", Type.INTEGER.valueOf( rgb.green() ),
          "b", Type.INTEGER.valueOf( rgb.blue() ) 
      );
    }
    
}
