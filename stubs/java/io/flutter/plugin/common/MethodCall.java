// Stand-in for Flutter's MethodCall (not served): a method name and a map of arguments.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null where there is none. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T argument(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
