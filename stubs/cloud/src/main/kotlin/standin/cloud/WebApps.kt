/*
 * Part of the cloud stand-in (CloudStandIn): the web pages that the app opens in its WebViews for a signed-in user,
 * share place (cloud.*.systemAccessSharing.webURL), device firmware update (deviceFirmwareUpdateConnectDomain.webURL) and
 * the natural light optimization's day preview (hydraNLODayPreviewDomain.webURL, provideAppParameters(systemId, token, href)).
 * The app gives a page its user's token only through JavaScript, once the page has loaded: evalShareParam(href, token)
 * and provideProcessorAuthParams(systemId, token, userGuid). Each page defines that function, which asks this service
 * with the token for what it names and shows it: the user's home, or the pro's place; share place then shares the
 * place with another pro by email (it joins that pro's places), and its Copy hands the result to the app's
 * NativeAndroid.copyToClipboard.
 */
package standin.cloud

class WebApps(private val state: CloudState) : Service {
    override fun answer(call: Call) = when {
        call.on("GET", "/share") -> page(call, "Share place", """
            <div id="share" hidden><input id="email" placeholder="Pro's email"><button type="button" onclick="share()">Share</button></div>
            <p id="shared" hidden></p><button type="button" id="copy" hidden onclick="NativeAndroid.copyToClipboard(text('shared'))">Copy</button>
            <script>var given = {};
            function evalShareParam(href, token) {
                given = {href: href, token: token};
                var answer = api('GET', '/api/places?href=' + encodeURIComponent(href), token);
                if (answer.status != 200) return show('given', 'Not signed in: ' + answer.body.message);
                show('given', 'Share ' + answer.body.name);
                document.getElementById('share').removeAttribute('hidden');
            }
            function share() {
                var email = document.getElementById('email').value;
                var answer = api('POST', '/api/shares?href=' + encodeURIComponent(given.href) + '&email=' + encodeURIComponent(email), given.token);
                if (answer.status != 201) return show('shared', 'Not shared: ' + answer.body.message);
                show('shared', answer.body.name + ' shared with ' + answer.body.email);
                document.getElementById('copy').removeAttribute('hidden');
            }</script>""")
        call.on("GET", "/firmware") -> page(call, "Device firmware update", """
            <script>function provideProcessorAuthParams(systemId, token, userGuid) {
                var answer = api('GET', '/api/homes?href=' + encodeURIComponent(systemId) + '&user=' + encodeURIComponent(userGuid), token);
                show('given', answer.status == 200 ? 'Devices of ' + answer.body.name + ' (' + answer.body.type + '), ' + answer.body.email
                    : 'Not signed in: ' + answer.body.message);
            }</script>""")
        call.on("GET", "/nlo") -> page(call, "Natural light optimization", """
            <script>function provideAppParameters(systemId, token, nloHref) {
                var answer = api('GET', '/api/homes?href=' + encodeURIComponent(systemId), token);
                show('given', answer.status == 200 ? 'Day preview of ' + nloHref + ' in ' + answer.body.name : 'Not signed in: ' + answer.body.message);
            }</script>""")
        else -> signedIn(call)
    }

    /** The pages' own calls, with the token that the app gave the page: a pro's for share place, a user's for firmware. */
    private fun signedIn(call: Call) {
        val subject = state.subject(call.token)
        // A place or system is named by its path (/place/ID, /thing_name/THING) or id
        val id = call.query["href"].orEmpty().substringAfterLast('/')
        state.pro(subject)?.let { pro ->
            val place = pro.places.firstOrNull { place -> place.id == id || place.systems.any { it.id == id || it.processors.any { p -> p.thingName == id } } }
                ?: return call.json(404, mapOf("message" to "no such place"))
            return when {
                call.on("GET", "/api/places") -> call.json(200, mapOf("name" to place.name))
                call.on("POST", "/api/shares") -> {
                    val other = state.pros.firstOrNull { it.email.equals(call.query["email"], true) }
                        ?: return call.json(404, mapOf("message" to "no pro with that email"))
                    if (place !in other.places) other.places += place
                    call.json(201, mapOf("name" to place.name, "email" to other.email))
                }
                else -> call.json(404, mapOf("message" to "not found"))
            }
        }
        val account = state.account(subject) ?: return call.json(401, mapOf("message" to "invalid token"))
        if (call.query["user"]?.equals(account.guid, true) == false) return call.json(403, mapOf("message" to "another user's token"))
        val home = account.homes.firstOrNull { id.removePrefix("thing-").equals(it.mac, true) }
            ?: return call.json(404, mapOf("message" to "no such home"))
        if (call.on("GET", "/api/homes")) call.json(200, mapOf("name" to home.name, "type" to home.deviceType, "email" to account.email))
        else call.json(404, mapOf("message" to "not found"))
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
