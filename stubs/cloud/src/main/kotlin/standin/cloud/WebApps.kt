/*
 * Part of the cloud stand-in (CloudStandIn): the web pages that the app opens in its WebViews for a signed-in user,
 * share place (cloud.*.systemAccessSharing.webURL) and device firmware update (deviceFirmwareUpdateConnectDomain.webURL).
 * The app gives a page its user's token only through JavaScript, once the page has loaded: evalShareParam(href, token)
 * and provideProcessorAuthParams(systemId, token, userGuid). Each page defines that function, which asks this service
 * with the token for the account's home that it names and shows it; share place then gives a remote-access code for
 * that home (as the account's own code calls do), which the page hands to the app's NativeAndroid.copyToClipboard.
 */
package standin.cloud

class WebApps(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/share") -> page(call, "Share place", """
            <p id="code" hidden></p><button type="button" id="share" hidden onclick="share()">Give a code</button>
            <button type="button" id="copy" hidden onclick="NativeAndroid.copyToClipboard(text('code'))">Copy code</button>
            <script>var given = {};
            function evalShareParam(href, token) {
                given = {href: href, token: token};
                var answer = api('GET', '/api/homes?href=' + encodeURIComponent(href), token);
                if (answer.status != 200) return show('given', 'Not signed in: ' + answer.body.message);
                show('given', 'Share ' + answer.body.name);
                document.getElementById('share').removeAttribute('hidden');
            }
            function share() {
                var answer = api('POST', '/api/codes?href=' + encodeURIComponent(given.href), given.token);
                if (answer.status != 201) return show('code', 'Not shared: ' + answer.body.message);
                show('code', answer.body.code);
                document.getElementById('copy').removeAttribute('hidden');
            }</script>""")
        call.on("GET", "/firmware") -> page(call, "Device firmware update", """
            <script>function provideProcessorAuthParams(systemId, token, userGuid) {
                var answer = api('GET', '/api/homes?href=' + encodeURIComponent(systemId) + '&user=' + encodeURIComponent(userGuid), token);
                show('given', answer.status == 200 ? 'Devices of ' + answer.body.name + ' (' + answer.body.type + '), ' + answer.body.email
                    : 'Not signed in: ' + answer.body.message);
            }</script>""")
        else -> signedIn(call)
    }

    /** The pages' own calls, with the token that the app gave the page. */
    private fun signedIn(call: Call) {
        val account = state.account(state.subject(call.token))
            ?: return call.json(401, mapOf("message" to "invalid token"))
        if (call.query["user"]?.equals(account.guid, true) == false) return call.json(403, mapOf("message" to "another user's token"))
        // A system is named by its thing name (thing-MAC) or path (/thing_name/thing-MAC)
        val home = account.homes.firstOrNull { call.query["href"].orEmpty().substringAfterLast('/').removePrefix("thing-").equals(it.mac, true) }
            ?: return call.json(404, mapOf("message" to "no such home"))
        when {
            call.on("GET", "/api/homes") -> call.json(200, mapOf("name" to home.name, "type" to home.deviceType, "email" to account.email))
            call.on("POST", "/api/codes") -> call.json(201, mapOf("code" to state.giveRemoteAccessCode(account, home.mac, "share-place")))
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }

    private fun page(call: Call, title: String, body: String) = call.html(title, """<p id="given">Waiting for the app's sign-in.</p>$body
        <script>function api(method, path, token) {
            var request = new XMLHttpRequest();
            request.open(method, path, false);
            request.setRequestHeader('Authorization', 'Bearer ' + token);
            request.send();
            return {status: request.status, body: JSON.parse(request.responseText || '{}')};
        }
        function show(id, text) { document.getElementById(id).textContent = text; document.getElementById(id).removeAttribute('hidden'); }
        function text(id) { return document.getElementById(id).textContent; }</script>""")
}
