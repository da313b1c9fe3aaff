package com.dradalor.mmw

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.RemoteViewsService
import android.widget.TextView
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.xmlpull.v1.XmlPullParser
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.SystemClock
import java.net.InetAddress
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The phone's system services as steps reach them: links, broadcasts, the widget host, due alarms, jobs and work,
 * the Wi-Fi network and the location. The phone starts on the home's Wi-Fi (`phone.wifi`, "Home" by default) with
 * the address 127.0.0.1, so that the app's mDNS, which binds to the Wi-Fi address, runs on this machine's loopback.
 * The system's chooser, a mail app and a browser are installed beside the app.
 */
class PhoneSystem(private val device: Device) {
    private val app get() = device.app
    /** Robolectric finds the active network under its type's number. */
    private val wifiNetwork = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI)

    fun boot() {
        ShadowAlarmManager.setAutoSchedule(true)
        wifi(System.getProperty("phone.wifi", "Home"))
        // The SIM's country (phone.country, an ISO code such as US; none by default), as a phone's SIM reports it.
        System.getProperty("phone.country")?.let {
            val sim = shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java))
            sim.setSimState(android.telephony.TelephonyManager.SIM_STATE_READY)
            sim.setSimCountryIso(it.lowercase())
        }
        // The phone's ANDROID_ID, which Android sets at the first boot and Robolectric leaves unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5b2c7e91a04d3f68")
        PhoneBluetooth.boot()
        PhoneCamera.boot(app)
        PlayServicesLocation.boot()
        // The phone's other apps: the system's chooser, a mail app and a browser, which the app's intents reach.
        val packages = shadowOf(app.packageManager)
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        packages.addActivityIfNotPresent(chooser)
        packages.addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        val browser = ComponentName("com.example.browser", "com.example.browser.Browse")
        packages.addActivityIfNotPresent(mail)
        packages.addActivityIfNotPresent(browser)
        for (action in listOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE)) {
            packages.addIntentFilterForActivity(mail, IntentFilter(action, "*/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        packages.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** Jobs as the phone first saw them scheduled (elapsed real time), when each last ran, and those running. */
    private val scheduled = mutableMapOf<Int, Long>()
    private val ran = mutableMapOf<Int, Long>()
    private val running = mutableMapOf<Int, JobService>()
    /** The widgets on the home screen: their ids and sizes (px). */
    private val widgets = mutableMapOf<Int, Pair<Int, Int>>()

    /** Runs a system step; false when [verb] names none. */
    fun run(verb: String, argument: String): Boolean {
        when (verb) {
            "due" -> due(argument.toLongOrNull() ?: 0)
            "widget" -> addWidget(argument)
            "widget-tap" -> tapWidget(argument)
            "notification-tap" -> tapNotification(argument)
            "open" -> device.inApp { device.start(Intent(Intent.ACTION_VIEW, Uri.parse(argument)).addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1) }
            "broadcast" -> broadcast(argument)
            "wifi" -> wifi(argument.takeIf { it != "off" })
            "pick" -> device.inApp { PhoneFiles.pick(argument) }
            "location" -> if (argument == "off") {
                    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
                    device.inApp { PlayServicesLocation.locationOff() }
                } else location(argument.substringBefore(',').trim().toDouble(), argument.substringAfter(',').trim().toDouble())
            else -> return false
        }
        device.settle()
        return true
    }

    /** Follows the app's jobs: when each was scheduled, and those that finished. */
    fun pump() {
        PhoneCamera.pump(device.windows())
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val pending = scheduler.allPendingJobs
        pending.forEach { scheduled.putIfAbsent(it.id, SystemClock.elapsedRealtime()) }
        scheduled.keys.retainAll(pending.map { it.id }.toSet())
        for ((id, service) in running.toList()) {
            val shadow = shadowOf(service)
            if (shadow.isJobFinished) {
                running.remove(id)
                if (pending.firstOrNull { it.id == id }?.isPeriodic == false && !shadow.isRescheduleNeeded) scheduler.cancel(id)
                device.inApp { service.onDestroy() }
            }
        }
    }

    /** What the home screen's widgets show, one line each. */
    fun widgets(): List<String> = launcherFrame { widgets.keys.map { id ->
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        shown(id)?.let { walk(it) }
        "Widget $id: ${texts.joinToString(", ")}"
    } }

    /** Runs [block] as the launcher's UI thread runs a frame or a tap, whole: the widget updates that the app sends
     *  meanwhile (filling a collection runs the app) wait in its queue and are applied after it. (Applied at once, one
     *  put new views in place of those being filled, whose list Robolectric's RemoteViewsAdapter then filled with items
     *  not marked as a collection's, which take no tap: a tap that came then started nothing.) */
    private fun <T> launcherFrame(block: () -> T): T {
        WidgetHost.deferred = mutableMapOf()
        try {
            return block()
        } finally {
            val updates = WidgetHost.deferred.orEmpty()
            WidgetHost.deferred = null
            device.inApp { updates.forEach { (id, views) -> WidgetHost.show(id, views) } }
        }
    }

    /** The widget's view as the launcher shows it, its collections filled, laid out in its cells. */
    private fun shown(id: Int): View? = WidgetHost.views[id]?.apply {
        val (width, height) = widgets.getValue(id)
        device.inApp {
            fill(this)
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(0, 0, width, height)
        }
    }

    /** The RemoteViewsFactory of each collection's RemoteViewsService (by its intent), bound once, as the system binds it. */
    private val factories = mutableMapOf<Intent.FilterComparison, RemoteViewsService.RemoteViewsFactory>()
    /** The system calls a factory on a thread of the app's process other than the main one (a binder thread). */
    private val binder = Executors.newSingleThreadExecutor()

    /** Fills the collection views under [view] (setRemoteAdapter) from their RemoteViewsService, as the widget host does:
     *  the factory gives the items' RemoteViews (read again at each look, as after the app's
     *  notifyAppWidgetViewDataChanged), and a tap on an item sends the collection's PendingIntent template with the
     *  item's fill-in intent. */
    private fun fill(view: View) {
        // The list binds its RemoteViewsAdapter, which it shows once the service's data is there.
        val remote = (view as? AbsListView)?.let { AbsListView::class.java.getDeclaredField("mRemoteAdapter").apply { isAccessible = true }.get(it) }
        val intent = when (val adapter = (view as? AdapterView<*>)?.adapter ?: remote) {
            is RemoteViewsAdapter -> Intent.FilterComparison(adapter.remoteViewsServiceIntent)
            is Collection -> adapter.intent
            else -> null
        }
        if (intent != null) {
            val factory = factories.getOrPut(intent) {
                Robolectric.buildService(Class.forName(intent.intent.component!!.className).asSubclass(RemoteViewsService::class.java), intent.intent)
                    .create().get().onGetViewFactory(intent.intent).also { binder.submit(it::onCreate).get() }
            }
            val items = binder.submit<List<RemoteViews?>> { factory.onDataSetChanged(); (0 until factory.count).map(factory::getViewAt) }
            @Suppress("UNCHECKED_CAST")
            (view as AdapterView<Adapter>).adapter = Collection(intent, device.until("the widget's items") { items.takeIf { it.isDone }?.get() })
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) fill(view.getChildAt(i))
    }

    /** A collection's items, as the widget host holds them. */
    private inner class Collection(val intent: Intent.FilterComparison, private val items: List<RemoteViews?>) : BaseAdapter() {
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            items[position]?.apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }?.apply(app, parent, launcher) ?: FrameLayout(app)
    }

    /** The launcher's answer to a tap in a widget: the PendingIntent goes, with the item's fill-in intent merged in. */
    private val launcher = RemoteViews.InteractionHandler { view, pendingIntent, response ->
        pendingIntent.send(app, 0, response.getLaunchOptions(view).first)
        true
    }

    /** Lets [minutes] pass (alarms fire as their time comes), then starts the JobScheduler jobs that are due: their
     *  delay (a periodic job's interval) has passed, and the network they need is there. WorkManager's work runs so,
     *  through its job service. */
    private fun due(minutes: Long) {
        device.advance(minutes * 60_000)
        device.pump()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val now = SystemClock.elapsedRealtime()
        for (job in app.getSystemService(JobScheduler::class.java).allPendingJobs) {
            val wait = if (job.isPeriodic) job.intervalMillis else job.minLatencyMillis
            if (job.id in running || now - (ran[job.id] ?: scheduled[job.id] ?: now) < wait) continue
            if (job.requiredNetwork != null && connectivity.activeNetwork == null) continue
            val service = Robolectric.buildService(Class.forName(job.service.className).asSubclass(JobService::class.java)).create().get()
            val parameters = JobParameters(null, null, job.id, job.extras, job.transientExtras, job.clipData, 0, false,
                job.isExpedited, false, null, null, connectivity.activeNetwork)
            ran[job.id] = now
            running[job.id] = service
            device.inApp { if (!service.onStartJob(parameters)) service.jobFinished(parameters, false) }
        }
    }

    /** Adds the widget of [provider] (its receiver's class name) to the home screen, as a launcher does: through
     *  the configuration activity that its provider info names, if any. */
    private fun addWidget(provider: String) {
        val info = app.packageManager.getReceiverInfo(ComponentName(app.packageName, provider), PackageManager.GET_META_DATA)
        val xml = info.loadXmlMetaData(app.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        while (xml.next() != XmlPullParser.START_TAG) continue
        // Its cells: the provider's minimum size, and at most the screen's width.
        val cells = app.obtainStyledAttributes(xml, intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight))
        val size = minOf(cells.getDimensionPixelSize(0, 0), app.resources.displayMetrics.widthPixels) to cells.getDimensionPixelSize(1, 0)
        cells.recycle()
        val android = "http://schemas.android.com/apk/res/android"
        val manager = AppWidgetManager.getInstance(app)
        val id = device.inApp {
            shadowOf(manager).createWidget(Class.forName(provider).asSubclass(AppWidgetProvider::class.java),
                xml.getAttributeResourceValue(android, "initialLayout", 0))
        }
        widgets[id] = size
        WidgetHost.launcher = launcher
        WidgetHost.views[id] = AppWidgetHostView(app, launcher).apply { setAppWidget(id, manager.getAppWidgetInfo(id)) }
        xml.getAttributeValue(android, "configure")?.let { configure ->
            device.inApp {
                device.start(Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), null, -1)
            }
        }
    }

    /** Taps the view of a widget that shows [target] (its text or content description), or of a collection item: its
     *  PendingIntent goes. */
    private fun tapWidget(target: String) {
        fun find(view: View): View? {
            if (view.visibility != View.VISIBLE) return null
            if ((view as? TextView)?.text?.toString() == target || view.contentDescription?.toString() == target) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        launcherFrame {
            val view = widgets.keys.firstNotNullOfOrNull { id -> shown(id)?.let { find(it) } } ?: throw StepFailed("no widget shows '$target'")
            var clicked: View? = view
            while (clicked != null && !clicked.hasOnClickListeners()) clicked = clicked.parent as? View
            device.inApp { (clicked ?: view).performClick() }
        }
    }

    /** Taps the notification showing [target] (in its title or text), or its action button titled [target]: the
     *  system sends that PendingIntent, and takes a tapped auto-cancel notification away; or, in its custom view, the
     *  button that goes with the text [target]. */
    private fun tapNotification(target: String) {
        val manager = app.getSystemService(NotificationManager::class.java)
        for (shown in shadowOf(manager).activeNotifications) {
            val notification = shown.notification
            val action = notification.actions?.firstOrNull { it.title?.toString() == target }
            val texts = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_BIG_TEXT)
                .mapNotNull { notification.extras.getCharSequence(it)?.toString() }
            val intent = action?.actionIntent ?: notification.contentIntent?.takeIf { texts.any { it.contains(target) } }
            if (intent == null) {
                // Its custom view, as the notification shade shows it: the button beside the text [target]
                @Suppress("DEPRECATION") val custom = listOfNotNull(notification.bigContentView, notification.contentView)
                    .firstNotNullOfOrNull { views -> device.inApp { views.apply(app, FrameLayout(app), launcher) }.let { find(it, target) } } ?: continue
                var button: View? = custom
                while (button != null && clickable(button) == null) button = button.parent as? View
                device.inApp { clickable(button ?: custom)!!.performClick() }
                return
            }
            device.inApp { intent.send() }
            if (action == null && notification.flags and Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(shown.tag, shown.id)
            return
        }
        throw StepFailed("no notification shows '$target'")
    }

    /** The view under [view] that shows [target] (its text or content description). */
    private fun find(view: View, target: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if ((view as? TextView)?.text?.toString() == target || view.contentDescription?.toString() == target) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), target)?.let { return it }
        return null
    }

    /** The first view at or under [view] that takes a tap. */
    private fun clickable(view: View): View? = view.takeIf { it.hasOnClickListeners() }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    /** A broadcast from the system, `ACTION` or `ACTION?name=value&...` (string extras), to the app's receivers. */
    private fun broadcast(argument: String) {
        // An action, or a receiver named as `am broadcast -n` names it (package/.Class): a broadcast to it alone
        val intent = argument.substringBefore('?').let { ComponentName.unflattenFromString(it)?.let { name -> Intent().setComponent(name) } ?: Intent(it) }
        Uri.parse("x://system?" + argument.substringAfter('?', "")).let { query ->
            query.queryParameterNames.forEach { intent.putExtra(it, query.getQueryParameter(it)) }
        }
        device.inApp { app.sendBroadcast(intent) }
    }

    /** Joins the Wi-Fi network [ssid] (connected, validated, address 127.0.0.1), or leaves Wi-Fi (null). */
    private fun wifi(ssid: String?) {
        val wifiManager = app.getSystemService(WifiManager::class.java)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val info = ShadowWifiInfo.newInstance()
        val shadowInfo = shadowOf(info)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        val links = LinkProperties()
        if (ssid != null) {
            shadowInfo.setSSID(ssid)
            shadowInfo.setBSSID("02:00:00:00:00:01")
            shadowInfo.setInetAddress(InetAddress.getByName("127.0.0.1"))
            shadowInfo.setSupplicantState(SupplicantState.COMPLETED)
            shadowInfo.setNetworkId(1)
            shadowInfo.setRssi(-50)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED).forEach { shadowOf(capabilities).addCapability(it) }
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            links.interfaceName = "lo"
            links.addLinkAddress(LinkAddress(InetAddress.getByName("127.0.0.1"), 8))
        } else {
            shadowInfo.setSupplicantState(SupplicantState.DISCONNECTED)
        }
        val networkInfo = ShadowNetworkInfo.newInstance(
            if (ssid != null) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, if (ssid != null) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        @Suppress("DEPRECATION") wifiManager.setWifiEnabled(true)
        shadowOf(wifiManager).setConnectionInfo(info)
        shadowOf(connectivity).addNetwork(wifiNetwork, networkInfo)
        shadowOf(connectivity).setActiveNetworkInfo(networkInfo.takeIf { ssid != null })
        shadowOf(connectivity).setNetworkCapabilities(wifiNetwork, capabilities)
        shadowOf(connectivity).setLinkProperties(wifiNetwork, links)
        device.inApp {
            for (callback in shadowOf(connectivity).networkCallbacks.toList()) {
                if (ssid != null) {
                    callback.onAvailable(wifiNetwork)
                    callback.onCapabilitiesChanged(wifiNetwork, capabilities)
                    callback.onLinkPropertiesChanged(wifiNetwork, links)
                } else {
                    callback.onLost(wifiNetwork)
                }
            }
            @Suppress("DEPRECATION")
            app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, networkInfo))
            app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo))
        }
    }

    /** The phone is at [latitude], [longitude]: its GPS and network providers report it. */
    private fun location(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(manager).setProviderEnabled(provider, true)
            val location = Location(provider).apply {
                this.latitude = latitude
                this.longitude = longitude
                accuracy = 10f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            device.inApp { shadowOf(manager).simulateLocation(location) }
        }
    }
}

/** The launcher's side of the widgets: each widget on the home screen is an AppWidgetHostView, which applies the
 *  RemoteViews that the app gives it (Robolectric applies them outside a host, where a collection gets no adapter). */
@Implements(AppWidgetManager::class)
class WidgetHost : ShadowAppWidgetManager() {
    companion object {
        val views = mutableMapOf<Int, AppWidgetHostView>()
        /** The launcher's answer to taps in its widgets. */
        var launcher: RemoteViews.InteractionHandler? = null
        /** The updates that wait while the launcher runs a frame or a tap (PhoneSystem's launcherFrame), by widget. */
        var deferred: MutableMap<Int, RemoteViews>? = null

        /** Applies [views] inside the widget's host view, as a launcher's AppWidgetHostView applies them (Robolectric's
         *  shadow of it applies them outside, where a collection gets no adapter). */
        fun show(appWidgetId: Int, views: RemoteViews) {
            WidgetHost.views[appWidgetId]?.let { host -> host.removeAllViews(); host.addView(views.apply(host.context, host, launcher)) }
        }
    }

    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        super.updateAppWidget(appWidgetId, views)
        deferred?.let { it[appWidgetId] = views } ?: show(appWidgetId, views)
    }
}
