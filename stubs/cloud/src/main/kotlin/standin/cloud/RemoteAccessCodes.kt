/*
 * Part of the cloud stand-in (CloudStandIn): the remote-access codes that a homeowner gives a pro for a home (the
 * app's RemoteAssistancePresenter), generated, listed and revoked on the account service, each for the client
 * application whose token asked for it.
 */
package standin.cloud

/** A remote-access code for the home with [mac], given by the [grant]'s subject to the application [clientId]. */
class RemoteAccessCode(val mac: String, val clientId: String, val grant: Grant)

/** Answers [call] if it is one of the remote-access code calls of [account]; false if it is none of them. */
fun remoteAccessCodes(state: CloudState, call: Call, account: Account): Boolean {
    val mine = state.remoteAccessCodes.filterValues { it.grant.subject == account.guid && it.grant.valid }
    when {
        call.on("POST", "/integration/authorization/code/generate") -> {
            val mac = call.json["mac_address"]?.asText().orEmpty()
            if (account.homes.none { it.mac.equals(mac, true) }) return true.also { call.json(404, mapOf("message" to "no such device")) }
            val code = state.giveRemoteAccessCode(account, mac, state.tokens[call.token]?.clientId.orEmpty())
            call.json(201, view(code, state.remoteAccessCodes.getValue(code)))
        }
        call.on("GET", "/integration/authorization/code") -> call.json(200, mapOf("remote_access_codes" to
            account.homes.filter { call.query["mac_address"]?.equals(it.mac, true) != false }.map { home ->
                val codes = mine.filter { it.value.mac.equals(home.mac, true) }
                mapOf("mac_address" to home.mac, "applications" to codes.values.groupBy { it.clientId }.map { (clientId, each) ->
                    mapOf("application_name" to clientId, "application_client_id" to clientId,
                        "remote_access_codes" to codes.filterValues { it in each }.map { view(it.key, it.value) })
                })
            }))
        call.on("DELETE", "/integration/authorization/code") -> {
            mine.filter { it.value.clientId == call.query["client_id"] &&
                call.query["mac_address"]?.equals(it.value.mac, true) != false }.values.forEach { it.grant.revoked = true }
            call.json(200, mapOf("status" to "revoked"))
        }
        else -> return false
    }
    return true
}

/** A new remote-access code for the home of [account] with [mac], given to the application [clientId]. */
fun CloudState.giveRemoteAccessCode(account: Account, mac: String, clientId: String): String {
    // java.util.Random, not Kotlin's: Kotlin's first draw reads android.os.Build$VERSION, which outside Robolectric's
    // sandbox fails and stays failed in this JVM, so a later Robolectric test's Conscrypt set-up, which reads it too, fails
    val letters = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ"
    val code = (1..8).map { letters[java.util.Random().nextInt(letters.length)] }.joinToString("")
    remoteAccessCodes[code] = RemoteAccessCode(mac, clientId, Grant(account.guid, System.currentTimeMillis() + REMOTE_ACCESS_CODE_LIFETIME * 1000, clientId))
    return code
}

/** How long a remote-access code stays valid, in seconds. */
const val REMOTE_ACCESS_CODE_LIFETIME = 7 * 86_400L

private fun view(code: String, remote: RemoteAccessCode) = mapOf("remote_access_code" to code,
    "expires_in" to (remote.grant.expiresAt - System.currentTimeMillis()) / 1000, "claimed" to false)

/**
 * The provisioning calls of an app that comes with a remote-access code (Authorization: OTP code) instead of a token: a
 * valid code's home is offered with its broker (RemoteAccessBroker); a revoked, expired or unknown code is refused.
 */
fun remoteAccessProvisioning(state: CloudState, call: Call, broker: RemoteAccessBroker) {
    val code = state.remoteAccessCodes[call.token]?.takeIf { it.grant.valid } ?: return call.json(401, mapOf("error" to "invalid_code"))
    broker.provision(call, listOf(code.mac), call.token.orEmpty())
}
