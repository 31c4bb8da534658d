package com.torneno.sailcomponents.validation.grid;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.info.Null;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.ListAtIndices;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

/**
 * Validates the expression passed into the 'refreshAfter' parameter. Throws if the expression, or any item
 * of a list expression, is neither a literal nor null; otherwise returns the given value unchanged.
 */

public final class ValidateRefreshAfterParameter extends Function {
	public static final Id FN_ID = new Id(Domain.SYS, "validaterefreshafterparameter");

	@Override
	public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
		ParameterCountException.check(value, 2, 2);
		// The first argument is taken as a parse tree; when no tree is present the value passes
		// through without any check.
		Tree tree = Type.PARSE_TREE.castStorage(value[0], context);
		if (tree == null) {
			return value[0];
		}

		String label = Type.STRING.castStorage(value[1], context);

		// now, we must reject if any of the children is a dynamic expression
		if (tree instanceof ListAtIndices) {
			for (Tree subtree : tree.getBody()) {
				assertLiteralOrNull(subtree, label);
			}
		} else {
			assertLiteralOrNull(tree, label);
		}

		return value[0];
	}

	private static void assertLiteralOrNull(Tree tree, String label) {
		// Only a literal or a null function call is accepted; any other expression throws with the
		// given label as the message argument.
		if (!tree.isLiteral() && !Null.FN_ALTERNATIVE_ID.equals(tree.getId())) {
			throw new ExpressionRuntimeException(ErrorCode.GRID_CANNOT_USE_DYNAMIC_LV_REFRESH_AFTER_VALUE,
					new Object[]{label, "{"});
		}
	}
}
