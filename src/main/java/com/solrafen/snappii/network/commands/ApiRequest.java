/*
 * Contract of a request: its parameter map, command name, response class and endpoint.
 */
package com.solrafen.snappii.network.commands;

import java.util.Map;

public interface ApiRequest<T> {
    Map<String, Object> getParams();

    String getCommand();

    Class<T> getResponseType();

    String getApiEndpoint();

}
