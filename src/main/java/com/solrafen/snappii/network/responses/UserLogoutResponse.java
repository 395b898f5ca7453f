/*
 * A logout answer with only the inherited success flag.
 */
package com.solrafen.snappii.network.responses;

public class UserLogoutResponse extends SuccessResponse {
}
