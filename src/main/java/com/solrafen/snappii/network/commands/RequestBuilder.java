/*
 * Template for building API requests: build asks the subclass for a fresh request through
 * createNewCommand, then fills in the parameters every call shares. Subclasses override build,
 * call it first, and then add their own parameters. The helpers put a value under a key, or throw
 * or skip when the value is null.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.NewSnappiiRequestor;

import java.util.Map;

public abstract class RequestBuilder<C extends ApiRequest> {

    private String responseFormat = null;

    public C build() {
        C request = createNewCommand();
        // The command name travels as an ordinary parameter under cmd.
        request.getParams().put("cmd", request.getCommand());
        // getAppState is called twice, so a subclass should return the same value each time; a
        // null result leaves appState out.
        if (getAppState() != null) {
            request.getParams().put("appState", getAppState());
        }

        request.getParams().put("platform", 2);
        // responseFormat is null unless assigned, and nothing here assigns it, so format is json.
        request.getParams().put("format", responseFormat == null ? "json" : "xml");
        request.getParams().put("codeVersion", NewSnappiiRequestor.CODE_VERSION);
        request.getParams().put("encodeResponse", "false");

        return request;
    }

    protected void addNotNullParam(String key, Object value, Map<String, Object> params) {
        // Throws before the put, leaving the map unchanged for that key; a primitive passed as
        // value is boxed and so is never null.
        checkNotNull(key, value);
        params.put(key, value);
    }

    protected void addNullableParam(String key, Object value, Map<String, Object> params) {
        if (value != null) {
            params.put(key, value);
        }
    }

    protected <T> T checkNotNull(String key, T value) {
        if (value == null) {
            throw new NullPointerException(
                    String.format("Parameter %s is null", key)
            );
        }
        return value;
    }

    protected void checkArgument(boolean expression, String key) {
        // Thrown as an IllegalStateException with a message such as "Parameter productType is
        // incorrect".
        if (!expression) {
            throw new IllegalStateException(
                    String.format("Parameter %s is incorrect", key)
            );
        }
    }

    protected abstract C createNewCommand();

    protected abstract String getAppState();
}
