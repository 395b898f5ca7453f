package com.solrafen.snappii.network.responses;

/**
 * Where the user signs in to the OAuth provider.
 */
public class StartOAuthResponse {
}
