package com.dradalor.mmw

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.WeakHashMap
import org.htmlunit.BrowserVersion
import org.htmlunit.StringWebResponse
import org.htmlunit.WebClient
import org.htmlunit.WebConnection
import org.htmlunit.WebRequest
import org.htmlunit.WebResponse
import org.htmlunit.WebResponseData
import org.htmlunit.WebWindow
import org.htmlunit.WebWindowEvent
import org.htmlunit.WebWindowListener
import org.htmlunit.corejs.javascript.Context
import org.htmlunit.corejs.javascript.LambdaFunction
import org.htmlunit.corejs.javascript.NativeObject
import org.htmlunit.corejs.javascript.Scriptable
import org.htmlunit.corejs.javascript.ScriptableObject
import org.htmlunit.corejs.javascript.SerializableCallable
import org.htmlunit.corejs.javascript.Undefined
import org.htmlunit.html.DomChangeEvent
import org.htmlunit.html.DomChangeListener
import org.htmlunit.html.DomElement
import org.htmlunit.html.HtmlAttributeChangeEvent
import org.htmlunit.html.HtmlAttributeChangeListener
import org.htmlunit.html.HtmlElement
import org.htmlunit.html.HtmlPage
import org.htmlunit.html.HtmlTextArea
import org.htmlunit.util.NameValuePair
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The phone's browser engine behind the app's WebViews (Robolectric's loads nothing): a page the app asks for is
 * fetched from its server over HTTP(S) as a browser would (the headers the app gives, the WebView's cookies), with
 * the client's onPageStarted and onPageFinished and the chrome client's onProgressChanged (10 as it starts, 100 once
 * loaded). A page shows its visible texts; `type:` fills a plain HTML form's
 * inputs (by name, id, label or placeholder) and `tap:` presses its buttons and links. A submit or link is sent and
 * its redirects followed one at a time, each URL first offered to the app's WebViewClient.shouldOverrideUrlLoading:
 * when the app takes it, the browser stops there. The page's scripts run in a headless browser (HtmlUnit), whose own
 * requests (a script's XMLHttpRequest or fetch) are fetched the same way; the app's evaluateJavascript and
 * loadUrl("javascript:...") run in the page, and the objects it adds with addJavascriptInterface are the page's, with
 * their @JavascriptInterface methods. A `<button type="button">` is clicked in the page.
 */
class Browser(private val device: Device) {
    /** A load the app asked for: a URL with its headers, or HTML of its own. */
    class Request(val view: WebView, val url: String, val headers: Map<String, String>, val html: String? = null,
                  val script: String? = null, val callback: ValueCallback<String>? = null)

    /** A form control or link of a page. */
    class Control(val element: Element)

    /** A loaded page: its URL and document (the script engine's, read as it stands now). */
    class Page(val url: String, val html: HtmlPage) {
        private var changes = 0
        private var read = -1
        private lateinit var parsed: org.jsoup.nodes.Document
        private val document: org.jsoup.nodes.Document
            get() {
                if (read != changes) {
                    read = changes
                    parsed = Jsoup.parse(html.asXml(), url)
                }
                return parsed
            }

        init {
            html.addDomChangeListener(object : DomChangeListener {
                override fun nodeAdded(event: DomChangeEvent) { changes++ }
                override fun nodeDeleted(event: DomChangeEvent) { changes++ }
            })
            html.addHtmlAttributeChangeListener(object : HtmlAttributeChangeListener {
                override fun attributeAdded(event: HtmlAttributeChangeEvent) { changes++ }
                override fun attributeRemoved(event: HtmlAttributeChangeEvent) { changes++ }
                override fun attributeReplaced(event: HtmlAttributeChangeEvent) { changes++ }
            })
        }

        /** The script engine's element that [element] of the document stands for. */
        fun live(element: Element): DomElement? = html.querySelector(element.cssSelector())

        /** The visible texts in reading order: blocks of text, links' and buttons' labels, fields' values. */
        fun texts(): List<String> {
            val texts = mutableListOf<String>()
            val line = StringBuilder()
            fun flush() {
                line.toString().replace(Regex("\\s+"), " ").trim().takeIf { it.isNotEmpty() }?.let { texts += it }
                line.clear()
            }
            fun walk(node: Node) {
                if (node is TextNode) {
                    line.append(node.text())
                    return
                }
                val element = node as? Element ?: return
                if (hidden(element)) return
                when (element.tagName()) {
                    "br" -> flush()
                    "input", "textarea", "select", "button" -> {
                        flush()
                        shown(element)?.let { texts += it }
                    }
                    else -> {
                        val block = element.isBlock
                        if (block) flush()
                        element.childNodes().forEach { walk(it) }
                        if (block) flush()
                    }
                }
            }
            walk(document.body())
            flush()
            return texts
        }

        private fun shown(element: Element): String? = when {
            element.tagName() == "button" -> element.text()
            element.tagName() == "select" -> element.select("option[selected]").firstOrNull()?.text() ?: element.select("option").firstOrNull()?.text()
            element.tagName() == "textarea" -> element.text().ifEmpty { element.attr("placeholder") }
            element.attr("type") in setOf("submit", "button", "reset") -> element.attr("value").ifEmpty { "Submit" }
            element.attr("type") in setOf("checkbox", "radio") -> if (element.hasAttr("checked")) "[x]" else "[ ]"
            element.attr("type") == "password" -> if (element.attr("value").isEmpty()) element.attr("placeholder") else "•".repeat(element.attr("value").length)
            else -> element.attr("value").ifEmpty { element.attr("placeholder") }
        }?.takeIf { it.isNotBlank() }

        private fun hidden(element: Element) = element.tagName() in setOf("head", "script", "style", "template", "noscript", "title") ||
            element.hasAttr("hidden") || element.attr("type") == "hidden" || element.attr("style").replace(" ", "").contains("display:none")

        private fun visible(element: Element) = element.parents().none { hidden(it) } && !hidden(element)

        /** The control named [target]: a field (input, textarea, select) for typing, else a link or button. */
        fun find(target: String, field: Boolean): Control? {
            fun named(element: Element, vararg names: String) = names.any { it.isNotBlank() && it.trim().equals(target, ignoreCase = true) }
            fun label(element: Element) = (document.select("label[for]").firstOrNull { it.attr("for") == element.id() && element.id().isNotEmpty() }
                ?: element.parents().firstOrNull { it.tagName() == "label" })?.ownText().orEmpty()
            val fields = document.select("input, textarea, select").filter { visible(it) && it.attr("type") !in setOf("submit", "button", "reset", "image") }
            if (field) {
                return fields.firstOrNull { named(it, it.attr("name"), it.id(), it.attr("placeholder"), it.attr("aria-label"), label(it)) }?.let(::Control)
            }
            val presses = document.select("a[href], button, input[type=submit], input[type=button], input[type=image], input[type=checkbox], input[type=radio]")
                .filter { visible(it) }
            return (presses.firstOrNull { named(it, it.text(), it.attr("value"), it.id(), it.attr("name"), it.attr("aria-label"), label(it)) }
                ?: fields.firstOrNull { named(it, it.attr("name"), it.id(), label(it)) })?.let(::Control)
        }

        /** The form data of [element]'s form, as its submit by [element] sends it. */
        fun submission(element: Element): Pair<String, String> {
            val form = element.parents().firstOrNull { it.tagName() == "form" } ?: document.getElementById(element.attr("form"))
            val data = mutableListOf<Pair<String, String>>()
            form?.select("input, textarea, select")?.filter { it.hasAttr("name") && !it.hasAttr("disabled") }?.forEach {
                val type = it.attr("type")
                when {
                    it.tagName() == "textarea" -> data += it.attr("name") to it.text()
                    it.tagName() == "select" -> (it.select("option[selected]").firstOrNull() ?: it.select("option").firstOrNull())?.let { option ->
                        data += it.attr("name") to option.attr("value").ifEmpty { option.text() }
                    }
                    type in setOf("submit", "button", "reset", "image") -> if (it === element) data += it.attr("name") to it.attr("value")
                    type in setOf("checkbox", "radio") -> if (it.hasAttr("checked")) data += it.attr("name") to it.attr("value").ifEmpty { "on" }
                    else -> data += it.attr("name") to it.attr("value")
                }
            }
            if (element.tagName() == "button" && element.hasAttr("name")) data += element.attr("name") to element.attr("value")
            val body = data.joinToString("&") { (name, value) -> URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") }
            val action = form?.attr("action").orEmpty().ifEmpty { url }
            return resolve(action) to (if (form?.attr("method").equals("post", ignoreCase = true)) "POST" else "GET") + " " + body
        }

        fun resolve(href: String): String = URL(URL(url), href).toString()
    }

    private val windows = WeakHashMap<WebView, WebWindow>()

    /** The headless browser that runs the pages' scripts; its requests go through [fetch]. */
    private val scripts: WebClient by lazy {
        WebClient(BrowserVersion.CHROME).apply {
            options.isCssEnabled = false
            options.isThrowExceptionOnScriptError = false
            options.isThrowExceptionOnFailingStatusCode = false
            webConnection = object : WebConnection {
                override fun getResponse(request: WebRequest): WebResponse {
                    val started = System.currentTimeMillis()
                    val connection = fetch(null, request.url.toString(), request.httpMethod.name, request.requestBody,
                        request.additionalHeaders, request.additionalHeaders["Content-Type"])
                    val stream = if (connection.responseCode >= 400) connection.errorStream else connection.inputStream
                    val headers = connection.headerFields.filterKeys { it != null }.flatMap { (name, values) -> values.map { NameValuePair(name, it) } }
                    val data = WebResponseData(stream?.use { it.readBytes() } ?: ByteArray(0), connection.responseCode,
                        connection.responseMessage.orEmpty(), headers)
                    return WebResponse(data, request, System.currentTimeMillis() - started)
                }

                override fun close() {}
            }
            // The app's objects are the page's before its scripts run
            addWebWindowListener(object : WebWindowListener {
                override fun webWindowContentChanged(event: WebWindowEvent) {
                    val view = windows.entries.firstOrNull { it.value === event.webWindow }?.key ?: return
                    interfaces[view]?.forEach { (name, target) -> expose(event.webWindow, name, target) }
                }

                override fun webWindowOpened(event: WebWindowEvent) {}
                override fun webWindowClosed(event: WebWindowEvent) {}
            })
        }
    }

    companion object {
        /** The loads the app asked for, oldest first, as [Engine] records them. */
        val requested = mutableListOf<Request>()

        /** The objects that the app added to each WebView's pages, by name. */
        val interfaces = WeakHashMap<WebView, MutableMap<String, Any>>()

        /** The page that each WebView shows. */
        private val pages = WeakHashMap<WebView, Page>()

        private fun sized(view: View) = view.width > 0 && view.height > 28 * view.resources.displayMetrics.scaledDensity

        /** The page's texts in black on white, in the box from ([left], [top]) to ([right], [bottom]) of [canvas]. */
        private fun draw(page: Page, view: View, canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
            val paint = Paint().apply { color = Color.BLACK; textSize = 14 * view.resources.displayMetrics.scaledDensity; isAntiAlias = true }
            canvas.save()
            canvas.clipRect(left, top, right, bottom)
            canvas.drawColor(Color.WHITE)
            page.texts().forEachIndexed { i, text -> canvas.drawText(text, left + 16f, top + (i + 1) * paint.textSize * 1.6f, paint) }
            canvas.restore()
        }
    }

    /** Robolectric's WebView, whose loads the browser serves. */
    @Implements(WebView::class)
    class Engine : ShadowWebView() {
        @RealObject
        private lateinit var webView: WebView

        @Implementation
        override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
            if (url.startsWith("javascript:")) {
                requested += Request(webView, url, emptyMap(), script = Uri.decode(url.removePrefix("javascript:")))
                return
            }
            super.loadUrl(url, additionalHttpHeaders)
            requested += Request(webView, url, additionalHttpHeaders.orEmpty())
        }

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            super.evaluateJavascript(script, callback)
            requested += Request(webView, webView.url.orEmpty(), emptyMap(), script = script, callback = callback)
        }

        @Implementation
        override fun addJavascriptInterface(`object`: Any, name: String) {
            super.addJavascriptInterface(`object`, name)
            interfaces.getOrPut(webView) { mutableMapOf() }[name] = `object`
        }

        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
            requested += Request(webView, baseUrl ?: "about:blank", emptyMap(), data)
        }

        @Implementation
        override fun loadData(data: String, mimeType: String?, encoding: String?) {
            super.loadData(data, mimeType, encoding)
            requested += Request(webView, "about:blank", emptyMap(), data)
        }

        /** A WebView measures and places itself through its provider (Chromium's), which Robolectric's ignores: it
         *  takes the size that its parent sets (a Compose AndroidView's); a wrap_content one would take its page's
         *  height, which nothing lays out here: it keeps none, and its page is drawn below it ([Browser.draw]). */
        @Implementation
        protected fun onMeasure(widthSpec: Int, heightSpec: Int) {
            fun exact(spec: Int) = if (View.MeasureSpec.getMode(spec) == View.MeasureSpec.EXACTLY) View.MeasureSpec.getSize(spec) else 0
            reflector(ViewFrame::class.java, webView).setMeasuredDimension(exact(widthSpec), exact(heightSpec))
        }

        @Implementation
        protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int) = reflector(ViewFrame::class.java, webView).setFrame(left, top, right, bottom)

        /** The WebView draws its page among the window's views, under what the app draws over it (an alert). */
        @Implementation
        protected fun onDraw(canvas: Canvas) {
            pages[webView]?.takeIf { sized(webView) }?.let { draw(it, webView, canvas, 0, 0, webView.width, webView.height) }
        }
    }

    /** The View's own measure and frame, which Chromium's WebView sets. */
    @ForType(View::class)
    internal interface ViewFrame {
        fun setMeasuredDimension(width: Int, height: Int)

        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }

    fun page(view: View): Page? = (view as? WebView)?.let { pages[it] }

    /** Serves the loads the app asked for since the last time. */
    fun pump() {
        while (requested.isNotEmpty()) {
            val request = requested.removeAt(0)
            if (request.script != null) {
                run(request.view, request.script, request.callback)
            } else if (request.html != null) {
                show(request.view, request.url, request.html)
            } else {
                navigate(request.view, request.url, "GET", null, request.headers, offer = false)
            }
        }
    }

    fun tap(view: View, control: Control) {
        val element = control.element
        val page = pages[view as WebView] ?: return
        val type = element.attr("type")
        device.inApp {
            when {
                element.tagName() == "button" && type == "button" -> (page.live(element) as? HtmlElement)?.click<HtmlPage>()
                element.tagName() == "a" -> navigate(view, page.resolve(element.attr("href")), "GET", null, emptyMap(), offer = true)
                type == "checkbox" -> page.live(element)?.let { if (element.hasAttr("checked")) it.removeAttribute("checked") else it.setAttribute("checked", "") }
                type == "radio" -> {
                    element.ownerDocument()!!.select("input[type=radio][name=${element.attr("name")}]").forEach { page.live(it)?.removeAttribute("checked") }
                    page.live(element)?.setAttribute("checked", "")
                }
                element.tagName() == "button" && type !in setOf("", "submit") -> {}
                element.tagName() == "button" || type in setOf("submit", "image") -> {
                    val (action, send) = page.submission(element)
                    val method = send.substringBefore(' ')
                    val body = send.substringAfter(' ')
                    if (method == "GET") {
                        navigate(view, action.substringBefore('?') + (if (body.isEmpty()) "" else "?$body"), "GET", null, emptyMap(), offer = true)
                    } else {
                        navigate(view, action, "POST", body, emptyMap(), offer = true)
                    }
                }
            }
        }
    }

    fun type(view: View, control: Control, text: String) {
        val element = control.element
        val page = pages[view as WebView] ?: return
        val live = page.live(element) ?: return
        if (live is HtmlTextArea) live.text = text else live.setAttribute("value", text)
        if (element.tagName() == "select") {
            element.select("option").forEach { option ->
                if (option.text() == text || option.attr("value") == text) page.live(option)?.setAttribute("selected", "") else page.live(option)?.removeAttribute("selected")
            }
        }
    }

    /** A navigation of the main frame: each URL first offered to the app's client (not the app's own loadUrl). */
    private fun navigate(view: WebView, start: String, startMethod: String, startBody: String?, headers: Map<String, String>, offer: Boolean) {
        val client = view.webViewClient
        var url = start
        var method = startMethod
        var body = startBody
        var redirect = false
        repeat(20) {
            if ((offer || redirect) && client.shouldOverrideUrlLoading(view, Navigation(url, method, redirect))) return
            client.onPageStarted(view, url, null)
            view.webChromeClient?.onProgressChanged(view, 10)
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                client.onReceivedError(view, Navigation(url, method, redirect), Failure(WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME"))
                return
            }
            val connection = try {
                fetch(view, url, method, body, if (redirect) emptyMap() else headers)
            } catch (e: IOException) {
                client.onReceivedError(view, Navigation(url, method, redirect), Failure(WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_FAILED: $e"))
                return
            }
            val location = connection.getHeaderField("Location")
            if (connection.responseCode in 300..399 && location != null) {
                if (connection.responseCode == 303 || (connection.responseCode in 301..302 && method == "POST")) {
                    method = "GET"
                    body = null
                }
                url = URL(URL(url), location).toString()
                redirect = true
                return@repeat
            }
            val stream = if (connection.responseCode >= 400) connection.errorStream else connection.inputStream
            val html = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
            show(view, url, html)
            return
        }
    }

    private fun fetch(view: WebView?, url: String, method: String, body: String?, headers: Map<String, String>,
                      contentType: String? = "application/x-www-form-urlencoded"): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = method
        connection.connectTimeout = 15_000
        connection.readTimeout = 30_000
        connection.setRequestProperty("User-Agent", view?.settings?.userAgentString ?: "Mozilla/5.0 (Linux; Android 15) WebView")
        CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType)
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        connection.responseCode
        // Header names are case-insensitive (a server may send "Set-cookie")
        connection.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten()
            .forEach { CookieManager.getInstance().setCookie(url, it) }
        return connection
    }

    private fun show(view: WebView, url: String, html: String) {
        val window = windows.getOrPut(view) { scripts.openWindow(null, "webview-${windows.size}") }
        val page = Page(url, scripts.loadWebResponseInto(StringWebResponse(html, URL(if (url.startsWith("http")) url else "about:blank")), window) as HtmlPage)
        pages[view] = page
        view.setWillNotDraw(false) // as Chromium's WebView, which draws its page
        Shadow.extract<ShadowWebView>(view).pushEntryToHistory(url)
        view.webChromeClient?.onProgressChanged(view, 100)
        view.webViewClient.onPageFinished(view, url)
        view.webChromeClient?.onReceivedTitle(view, page.html.titleText)
    }

    /** Runs the app's [script] in the page that [view] shows, and hands its result to [callback] (as JSON). */
    private fun run(view: WebView, script: String, callback: ValueCallback<String>?) {
        val result = pages[view]?.html?.executeJavaScript(script)?.javaScriptResult
        callback?.onReceiveValue(when (result) {
            null, is Undefined -> "null"
            is CharSequence -> "\"" + result.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\""
            else -> Context.toString(result)
        })
    }

    /** Makes [target]'s @JavascriptInterface methods callable from the window's scripts, as window.[name]
     *  (their arguments and results as a bridge passes them: strings, numbers and booleans). */
    private fun expose(window: WebWindow, name: String, target: Any) {
        val global = window.getScriptableObject<ScriptableObject>()
        val exposed = NativeObject()
        target.javaClass.methods.filter { it.isAnnotationPresent(JavascriptInterface::class.java) }.forEach { method ->
            exposed.put(method.name, exposed, LambdaFunction(global.parentScope, method.name, method.parameterCount, SerializableCallable { _, _, _, args ->
                val given = method.parameterTypes.mapIndexed { i, type -> Context.jsToJava(args.getOrNull(i), type) }
                when (val result = device.inApp { method.invoke(target, *given.toTypedArray()) }) {
                    null, is Unit -> Undefined.instance
                    is String, is Boolean, is Number -> result
                    else -> result.toString()
                }
            }))
        }
        ScriptableObject.putProperty(global as Scriptable, name, exposed)
    }

    /** Before a window is drawn: the WebViews draw their pages anew (scripts change them). */
    fun redraw() = pages.keys.forEach(View::invalidate)

    /** A WebView with no size of its own draws nothing ([Engine.onDraw]): its page's texts take the room below it,
     *  drawn over the window. */
    fun draw(window: View, canvas: Canvas) {
        fun walk(view: View) {
            val page = page(view)
            if (page != null && view.isShown) {
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                if (!sized(view)) draw(page, view, canvas, at[0], at[1], window.width, window.height)
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
        }
        walk(window)
    }

    /** The main frame's request as the client sees it. */
    private class Navigation(private val url: String, private val method: String, private val redirect: Boolean) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = !redirect
        override fun getMethod() = method
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private class Failure(private val code: Int, private val description: String) : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = description
    }
}
