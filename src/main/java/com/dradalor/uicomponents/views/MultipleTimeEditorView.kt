/*
 * Shows a row of tabs, one per time editor, with a pager of editor pages below that opens and
 * closes as tabs are tapped. setTimeEditors fills the inner adapter, then replaces each tab's
 * default view with a title view whose subtitle follows that editor's selected time. It also
 * installs a listener: selecting a tab shows the pager, and reselecting the same tab toggles it.
 * The subtitle subscriptions share one CompositeDisposable. That container is cleared on each
 * setTimeEditors call and disposed on detach. The time string strategy and max offset must be set
 * before pages or tabs are built.
 */
package com.dradalor.uicomponents.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.dradalor.logginglib.LutLog
import com.dradalor.model.time.ITime
import com.dradalor.uicomponents.R
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy
import com.dradalor.uicomponents.viewmodels.TimeEditorModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.properties.Delegates

class MultipleTimeEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Tag comes from the runtime class, so a subclass logs under its own name.
   */
  val LOGGER_TAG = this::class.java.name
  private val disposables = CompositeDisposable()
  private lateinit var viewPager: ViewPager
  private lateinit var tabLayout: TabLayout
  /**
   * An inner class, so its tab views can add their subscriptions to this view's disposables.
   */
  private val pagerAdapter = EditorsAdapter()

  /**
   * True while the pager is shown. Only the tab listener changes it.
   */
  private var tabExpanded = false
  /**
   * Kept so the listener from a previous setTimeEditors call can be removed before a new one is
   * added.
   */
  private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

  init {
    inflate(context, R.layout.multi_time_editor_view, this)

    viewPager = this.findViewById(R.id.viewpager)
    tabLayout = this.findViewById(R.id.tabs)

    viewPager.setAdapter(pagerAdapter)
    tabLayout.setupWithViewPager(viewPager, true)
    // The tab strip is the TabLayout's first child; dividers are added only if it is a
    // LinearLayout.
    val layout = tabLayout.getChildAt(0)
    if (layout is LinearLayout) {
      layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
      val drawable = GradientDrawable()
      drawable.setColor(resources.getColor(R.color.default_divider_color))
      // The divider width comes from the divider_height dimension and its height is 1 px.
      drawable.setSize(resources.getDimensionPixelSize(R.dimen.divider_height), 1)
      layout.dividerDrawable = drawable
    }
  }

  fun disableTimeTabSelection() {
    // The unchecked cast throws ClassCastException if the first child is not a LinearLayout.
    val tabStrip: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
    tabStrip.setEnabled(false)
    for (timeScheduleTab in 0 until tabStrip.getChildCount()) {
      tabStrip.getChildAt(timeScheduleTab).setEnabled(false)
      tabStrip.getChildAt(timeScheduleTab).setAlpha(0.5f)
    }
  }

  fun enableTimeTabSelection() {
    val tabStrip: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
    tabStrip.setEnabled(true)
    for (timeScheduleTab in 0 until tabStrip.getChildCount()) {
      tabStrip.getChildAt(timeScheduleTab).setEnabled(true)
      tabStrip.getChildAt(timeScheduleTab).setAlpha(1.0f)
    }
  }
  /**
   * Disposing ends every subtitle subscription made by getTabView.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    disposables.dispose()
  }

  fun setMaxAstronomicOffsetHour(maxAstronomicHourOffset: Int) {
    // Read in instantiateItem through a notNull delegate, so reading it before this call throws
    // IllegalStateException.
    pagerAdapter.maxAstronomicHourOffset = maxAstronomicHourOffset
  }

  fun setTimeEditors(editors: List<TimeEditorModel>) {
    // clear() rather than dispose() keeps the container usable for the subscriptions added below.
    disposables.clear()
    pagerAdapter.setTimeEditors(editors)

    // Need to do after setting the adapter
    // The TabLayoutNeeds to have default view
    // then we overwrite it.
    val tabCount = this.tabLayout.tabCount
    for (i in 0 until tabCount) {
      val tab = this.tabLayout.getTabAt(i)
      val view = pagerAdapter.getTabView(context, i).also {
        // Makes each custom tab view fill its tab with no padding.
        it.layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT)
        it.setPadding(0, 0, 0, 0)
      }
      tab?.customView = view
    }

    // Without this, each call would stack another listener onto the same tabs.
    tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
    this.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      // Runs when the listener is created, so the strip starts with the deselected background
      // until a tab is chosen.
      init {
        tabSelectedListener = this
        tabLayout.setBackground(context.getDrawable(R.drawable.tab_background_deselected))
        tabLayout.addOnTabSelectedListener(this)
      }

      // Tapping the open tab again collapses the pager and the tab's background, but leaves the
      // strip's background as it is. Example: a tab is selected (expanded), tapped again (hidden,
      // false), tapped again (shown, true).
      override fun onTabReselected(tab: TabLayout.Tab?) {
        if (!tabExpanded) {
          tabLayout.setBackground(getContext().getDrawable(R.drawable.tab_layout_selector))
          viewPager.visibility = View.VISIBLE
          tab?.customView?.setBackground(getContext().getDrawable(R.drawable.tab_layout_selector))
          tabExpanded = true
        } else {
          viewPager.visibility = View.GONE
          tab?.customView?.setBackground(getContext().getDrawable(R.drawable.tab_background_deselected))
          tabExpanded = false
        }
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      // A newly selected tab always opens the pager, whatever tabExpanded was.
      override fun onTabSelected(tab: TabLayout.Tab?) {
        tabLayout.setBackground(getContext().getDrawable(R.drawable.tab_layout_selector))
        viewPager.visibility = View.VISIBLE

        tab?.customView?.setBackground(getContext().getDrawable(R.drawable.tab_layout_selector))
        tabExpanded = true
      }
    })
  }

  fun setTimeStringStrategy(strategy: ITimeStringStrategy) {
    pagerAdapter.timeStringStrategy = strategy
  }

  inner class EditorsAdapter : PagerAdapter() {
    val editorList = ArrayList<TimeEditorModel>()
    var maxAstronomicHourOffset: Int by Delegates.notNull()
    /**
     * Must be set before getTabView or instantiateItem run, or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var timeStringStrategy: ITimeStringStrategy

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      // The object is the page view itself, as instantiateItem returns it.
      container.removeView(`object` as View)
    }

    override fun getCount(): Int {
      return editorList.size
    }

    override fun getItemPosition(`object`: Any): Int {
      // Marks every page as stale on each notifyDataSetChanged, so the pager destroys and rebuilds
      // them.
      return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
      return editorList[position].title
    }

    /**
     * Builds a tab header whose subtitle is rewritten on each selected-time emission, using the
     * adapter's time string strategy.
     */
    fun getTabView(context: Context, position: Int): View {
      val view = TitleSubtitleView(context)
      val model: TimeEditorModel = editorList[position]
      view.setTitle(model.title)
      view.setTitleGravity(Gravity.CENTER_HORIZONTAL)
      val disposable: Disposable = model.selectedTimeAsObservable().subscribe(
        Consumer<ITime> { time -> view.setSubtitle1(timeStringStrategy.asString(model.selectedTime)) },
        Consumer<Throwable> { e -> LutLog.e(LOGGER_TAG, "Multi time editor observables broken.") })
      // Each call adds a subscription that lives until the editors are replaced or the view is detached.
      disposables.add(disposable)
      view.setSubTitle1Gravity(Gravity.CENTER_HORIZONTAL)
      view.setDividerVisibility(View.GONE)
      return view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val model = editorList[position]
      // Each page is a fresh TimeEditorView, set up with the adapter's current strategy and
      // offset.
      val view = TimeEditorView(container.context).also {
        it.setTimeStringStrategy(timeStringStrategy)
        it.setTimeEditor(model)
        it.setMaxAstronomicOffsetHour(maxAstronomicHourOffset)
      }
      container.addView(view)
      return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
      // The page view serves as its own key, so identity decides the match.
      return view == `object`
    }

    fun setTimeEditors(editors: List<TimeEditorModel>) {
      editorList.clear()
      editorList.addAll(editors)
      // getItemPosition reports every page as changed, so pages already built are rebuilt with
      // the new editors.
      notifyDataSetChanged()
    }
  }
}
