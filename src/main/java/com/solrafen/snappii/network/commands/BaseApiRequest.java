package com.solrafen.snappii.network.commands;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a request's parameters in the order they were put, and the endpoint it goes to; a null
 * endpoint means the app's server.
 */
public abstract class BaseApiRequest<T> implements ApiRequest<T> {
    /**
     * LinkedHashMap keeps the parameters in the order they were put.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String apiEndpoint;

    /**
     * The live map, not a copy: a builder adds its parameters through it.
     */
    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String getApiEndpoint() {
        return apiEndpoint;
    }

    public void setApiEndpoint(String apiEndpoint) {
        this.apiEndpoint = apiEndpoint;
    }
}
