/*
 * An OAuth verification answer with only the inherited success flag.
 */
package com.solrafen.snappii.network.responses;

public class VerifyOAuthResponse extends SuccessResponse {
}
