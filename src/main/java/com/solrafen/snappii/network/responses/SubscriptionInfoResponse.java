/*
 * A subscription info answer with only the inherited success flag.
 */
package com.solrafen.snappii.network.responses;

public class SubscriptionInfoResponse extends SuccessResponse {
}
