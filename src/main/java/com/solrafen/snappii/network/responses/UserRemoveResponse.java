/*
 * A user removal answer with only the inherited success flag.
 */
package com.solrafen.snappii.network.responses;

public class UserRemoveResponse extends SuccessResponse {
}
