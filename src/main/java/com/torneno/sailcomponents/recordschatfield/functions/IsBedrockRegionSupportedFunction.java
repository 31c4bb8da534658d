/*
 * Expression function that takes no arguments and returns a boolean value: whatever the remote
 * service registered as "aiSkill" reports for isBedrockRegionSupported.
 */
package com.torneno.sailcomponents.recordschatfield.functions;

import com.torneno.core.Constants;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.object.remote.RemoteRegistry;
import com.torneno.object.remote.aiskill.AiSkill;

import org.apache.log4j.Logger;

public class IsBedrockRegionSupportedFunction extends Function {
    private static final long serialVersionUID = 1L;
    public static final Logger LOG = Logger.getLogger(IsBedrockRegionSupportedFunction.class);

    /** The id for this function */
    public static final Id FN_ID = new Id(Domain.SYS, "isBedrockRegionSupported");

    /**
     * Transient, so it is not serialized with the function; the service is fetched from it on
     * every evaluation.
     */
    public final transient RemoteRegistry remoteRegistry;

    public IsBedrockRegionSupportedFunction(RemoteRegistry remoteRegistry) {
        this.remoteRegistry = remoteRegistry;
    }

    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
        // Exactly zero arguments are allowed.
        check(value, 0, 0);
        // The lookup result is cast to AiSkill, so a service of another type under this name
        // throws ClassCastException.
        AiSkill aiSkill = (AiSkill) remoteRegistry.getRemoteService("aiSkill");
        return aiSkill.isBedrockRegionSupported()
                ? Type.BOOLEAN.valueOf(Constants.BOOLEAN_TRUE)
                : Type.BOOLEAN.valueOf(Constants.BOOLEAN_FALSE);
    }

}
