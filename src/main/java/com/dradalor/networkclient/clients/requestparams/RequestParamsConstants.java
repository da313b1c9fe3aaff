/*
 * Has no members; it only reserves a name for request constants.
 */
package com.dradalor.networkclient.clients.requestparams;

public final class RequestParamsConstants {
}
