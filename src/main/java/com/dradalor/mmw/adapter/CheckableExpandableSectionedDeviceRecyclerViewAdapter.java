/*
 * Shows the devices of a scene as sectioned, checkable rows, each expanding into a control that
 * edits that device's stored scene values. Each section gets a plain title row. Each device row
 * gets an ExpandableView whose group is a checkable icon/title/subtitle row and whose child is
 * picked by device type: a zone popover presenter, a level or fan control, a tilt presenter or an
 * audio picker. A change from a control is written into the row model's SceneDeviceHolder only
 * while the row is checked, then sent through the model's observers so the child view and the
 * holder's data-update callback can refresh. EventBus zone updates copy live zone levels into
 * checked devices while registered.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseActivity;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.business.request.ZoneRequestResponseHandlerFactory;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.communication.model.SceneSpeakerHolder;
import com.dradalor.mmw.datastore.dao.generated.AudioFavorite;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.fragment.AudioPickerFragment;
import com.dradalor.mmw.fragment.SingleChoicePickerFragment;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.SonosHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.popoverpresenter.PopoverConfigStrategyFactory;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.OnFanControlClickListener;
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnSceneDeviceHolderChangeListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDimmedAndShadeTweakingListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDimmedShadeAndDrapePopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISwitchedPopoverContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISwitchedTweakingListener;
import com.dradalor.mmw.presenter.HorizontalSheerBlindSceneEditPresenter;
import com.dradalor.mmw.presenter.TiltOnlyBlindSceneEditPresenter;
import com.dradalor.mmw.presenter.WoodBlindSceneEditPresenter;
import com.dradalor.mmw.presenter.popover.DimmedShadeAndDrapePresenter;
import com.dradalor.mmw.presenter.popover.SwitchPresenter;
import com.dradalor.mmw.view.DrapeControlView;
import com.dradalor.mmw.view.FanControlView;
import com.dradalor.mmw.view.ShadeControlView;
import com.dradalor.mmw.view.ShadeWithTiltControlView;
import com.dradalor.mmw.view.ShadeWithTiltSceneControlView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter;
import com.dradalor.uicomponents.adaptors.sonos.SingleChoiceArrayAdapter;
import com.dradalor.uicomponents.listeners.OnAudioEditClickListener;
import com.dradalor.uicomponents.listeners.Resettable;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.uicomponents.views.ListItemSingleChoiceView;
import com.dradalor.uicomponents.views.audio.AudioControlView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Period;

public class CheckableExpandableSectionedDeviceRecyclerViewAdapter extends SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<?>, CommonCheckableViewModel<ConfigureDependentViewModel>> implements CommonViewHolder.OnDataUpdateListener {

    /**
     * RecyclerView this adapter is attached to; set in onAttachedToRecyclerView and used only to
     * scroll an expanded row into view, so it must be attached before any row is expanded.
     */
    private RecyclerView mParent = null;
    private final boolean mShowDelay;
    /**
     * Passed to each dimmer presenter and checked by the dimmer observer before pushing the fade
     * value back to the popover.
     */
    private boolean mShowFade;
    /**
     * Chooses which zone request handler the factory returns for dimmer and switch presenters; it
     * is read when a child view is built, so a new value only reaches rows after they are bound
     * again.
     */
    private boolean mIsLiveEditEnabled;
    /**
     * Told whenever a row's checkbox is toggled by the user, with the row's model and holder; may
     * be null, in which case toggles are not reported.
     */
    private OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder> mOnItemCheckedChangeListenerForList;
    /**
     * Device row models keyed by zone href, as looked up in onZoneUpdateReceived; built once from
     * the constructor map, so rows added later are not in it.
     */
    private final Map<String, CommonCheckableViewModel<ConfigureDependentViewModel>> mItemModelByZoneMap;

    /**
     * Takes the section-to-rows map, the checked-change listener and the fade and live-edit flags;
     * it does not register for events, which is left to startHandlingEvents or
     * setLiveEditEnabledAndNotify.
     */
    public CheckableExpandableSectionedDeviceRecyclerViewAdapter(Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> modelMap,
                                                                 OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder> listener,
                                                                 boolean showFade,
                                                                 boolean isLiveEditEnabled) {
        // The base adapter receives the same map that the zone lookup below is built from, so both
        // share the same row model objects.
        super(modelMap);
        mShowDelay = false;
        mOnItemCheckedChangeListenerForList = listener;
        mShowFade = showFade;
        mIsLiveEditEnabled = isLiveEditEnabled;

        // Built after the superclass call from all row lists in every section, so a zone update
        // reaches the same model object that the bound row observes.
        mItemModelByZoneMap = SceneProgrammingHelper.getDeviceItemModelByZoneMap(modelMap.values());
    }

    /**
     * Builds an ExpandableView whose group is a checkable full-width row with small vertical
     * padding; the child view is left empty here and set per device in onBindChildViewHolder.
     */
    @Override
    public CommonViewHolder getChildViewHolder(@NonNull ViewGroup parent) {
        final Context context = parent.getContext();
        ExpandableView view = new ExpandableView(context);
        view.setDividerVisibility(false);
        CheckableImageTitleSubtitleView imageTitleSubtitleView = new CheckableImageTitleSubtitleView(context);
        imageTitleSubtitleView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.small);
        imageTitleSubtitleView.setPadding(0, padding, 0, padding);
        imageTitleSubtitleView.setCheckable(true);
        view.setGroupView(imageTitleSubtitleView);
        return new CommonViewHolder(view);
    }

    /**
     * Section headers are plain TextViews full width, with a large gap above and a small gap below
     * the title.
     */
    @Override
    public CommonViewHolder getSectionViewHolder(@NonNull ViewGroup parent) {
        final Context context = parent.getContext();
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.extra_large), 0, context.getResources().getDimensionPixelSize(R.dimen.small));
        return new CommonViewHolder(textView);
    }

    /**
     * Binding order matters: every listener from the previous model is cleared before the view is
     * collapsed and reset, so those calls cannot write into the old model or report a toggle. The
     * group row and expand state are then applied, the device-specific child is built, and only
     * afterwards are the live listeners and observers attached. The child's Disposable is handed
     * to the holder so its presenter, observer and listener can be released later.
     */
    @Override
    public void onBindChildViewHolder(@Nonnull CommonViewHolder holder, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> model) {
        ExpandableView view = (ExpandableView) holder.itemView;

        CheckableImageTitleSubtitleView imageTitleSubtitleView = (CheckableImageTitleSubtitleView) view.getGroupView();
        // Cleared first, because collapseGroup below would otherwise call the old expand listener
        // and store a collapsed state on the previously bound model.
        view.setOnGroupClickListener(null);
        view.setAnimationEnabled(false);
        view.setOnExpandCollapseListener(null);
        // Removed before setupGroupView sets the checkbox, so binding a checked model does not
        // report a user toggle to the list listener.
        imageTitleSubtitleView.setOnCheckedChangeListener(null);
        // Starts from a collapsed, empty child with animation off so the state chosen by
        // setExpandStateOfView is applied at once, without an animation left over from the
        // recycled row.
        view.collapseGroup();
        view.resetChildView();
        final Context context = view.getContext();
        final ConfigureDependentViewModel data = model.getData();
        // The holder is taken from the model's data; all child controls read from and write into
        // this same object.
        final SceneDeviceHolder sceneDeviceHolder = model.getData().getSceneDeviceHolder();
        final Device device = sceneDeviceHolder.getDevice();
        DeviceTypeEnum dte = device.getDeviceType();

        // Runs before the switch so each child builder starts from a group row that already shows
        // the model's checked state and title.
        setupGroupView(imageTitleSubtitleView, model);
        setExpandStateOfView(view, model);

        // Two separate descriptions: one for the checkbox and one for the whole row, both naming
        // the device.
        imageTitleSubtitleView.getCheckable().setContentDescription(context.getString(R.string.desc_edit_scene_device_select, DeviceHelper.getDeviceNameToShow(device)));
        imageTitleSubtitleView.setContentDescription(context.getString(R.string.desc_edit_scene_device_label, DeviceHelper.getDeviceNameToShow(device)));

        view.setIndicatorEnabled(data.getChevronVisibility());
        // The row carries its Device as a tag so code holding only the view can find which device
        // it shows.
        imageTitleSubtitleView.setTag(device);

        Pair<View, Disposable> childViewPair;

        // Dimmers and switches get a zone popover presenter; roller and similar shades, tilt-only
        // blinds, drapes, fans and the two combined lift-and-tilt blinds each get their own
        // control; the audio type gets favourite and room pickers. Each builder returns the view
        // with the Disposable that undoes what it registered.
        switch (dte) {
            case WallDimmer:
            case DivaSmartDimmer:
            case WallDimmerWithPreset:
            case PlugInDimmer:
            case InLineDimmer:
            case PowPak010V:
                childViewPair = getDimmableChildView(context, model, imageTitleSubtitleView);
                break;
            case PlugInSwitch:
            case WallSwitch:
            case ClaroSmartSwitch:
            case InLineSwitch:
            case PowPakSwitch:
            case OutdoorPlug:
                childViewPair = getSwitchableChildView(context, model, imageTitleSubtitleView);
                break;
            case TriathlonRollerShade:
            case TriathlonHoneycombShade:
            case SerenaRollerShade:
            case SerenaEssentialsRollerShade:
            case TriathlonEssentialsRollerShade:
            case SerenaHoneycombShade:
            case PalladiomWireFreeShade:
            case QsWirelessShade:
            case TriathlonRomanShade:
            case SerenaRomanShade:
                childViewPair = getShadeControlChildView(context, model, imageTitleSubtitleView);
                break;
            case SerenaTiltOnlyWoodBlind:
            case TriathlonTiltOnlyWoodBlind:
                childViewPair = getTiltOnlyControlChildView(context, model, imageTitleSubtitleView);
                break;
            case LeftDrawDrape:
            case RightDrawDrape:
            case CenterDrawDrape:
                childViewPair = getDrapeDeviceChildView(context, model, imageTitleSubtitleView);
                break;
            case Sonos:
                childViewPair = getSonosDeviceChildView(context, model);
                break;
            case CasetaFanSpeedController:
            case MaestroFanSpeedController:
            case InLineFanSpeedController:
                childViewPair = getFanControlChildView(context, model, imageTitleSubtitleView);
                break;
            case QsWirelessWoodBlind:
                childViewPair = getShadeWithTiltControlChildView(context, model, imageTitleSubtitleView);
                break;
            case QsWirelessHorizontalSheerBlind:
                childViewPair = getShadeWithTiltWhenClosedControlChildView(context, model, imageTitleSubtitleView);
                break;
            // Any other type is logged and reported as a handled exception, and the row gets an
            // empty View with a CompositeDisposable that holds nothing, so the rest of the bind
            // still runs.
            default:
                LoggingManager.e(getClass().getSimpleName(), "Handled exception, Invalid device type " + dte.name() + " found in getChildView");
                CrashReportingManager.INSTANCE.logHandledException(new NullPointerException("Handled exception, Invalid device type " +  dte.name() + " found in getChildView"));
                childViewPair = new Pair<>(new View(context), new CompositeDisposable());
                break;
        }

        view.setChildView(childViewPair.first);
        // The listener's result is the holder's editable flag, so the group click is handled
        // differently for devices that cannot be edited.
        view.setOnGroupClickListener((expandableView, clickedView, index) -> sceneDeviceHolder.isEditable());
        // Stores each expand or collapse back into the model so a rebind restores it; on expand it
        // asks ViewUtils how far the row extends below the list and scrolls by that amount only
        // when it is positive.
        view.setOnExpandCollapseListener(expandableView -> {
            data.setExpanded(expandableView.isExpanded());
            if (expandableView.isExpanded()) {
                int offset = ViewUtils.getScrollOffsetY(mParent, mParent.getHeight(), expandableView);
                if (offset > 0) {
                    mParent.smoothScrollBy(0, offset);
                }
            }
        });
        // Turned on only now that the bind-time collapse or expand has been applied without
        // animation.
        view.setAnimationEnabled(true);
        // Attached last so only toggles after binding are forwarded, each with this row's model
        // and holder.
        imageTitleSubtitleView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mOnItemCheckedChangeListenerForList != null) {
                mOnItemCheckedChangeListenerForList.onItemCheckedChanged(model, holder, isChecked);
            }
        });

        // The holder observes the model; updates reach onDataUpdate through the listener set
        // below.
        holder.observeObservable(model);
        // The holder keeps this Disposable so the child's presenter, observer and listener can be
        // released when the holder is done with them.
        holder.trackDisposable(childViewPair.second);
        holder.setOnDataUpdateListener(this);
    }

    @Override
    public void onBindSectionViewHolder(@NonNull CommonViewHolder holder, @NonNull SectionViewModel item) {
        TextView view = (TextView) holder.itemView;
        view.setText(item.getTitle());

    }

    /**
     * Builds the dimmer child: a zone popover presenter seeded with the holder's level, delay and
     * fade. Slider and timing changes are written into the holder and broadcast only while the row
     * is checked, and an observer pushes level and, when fades are shown, the fade back into the
     * popover. The Disposable hides the presenter and removes both the observer and the tweaking
     * listener.
     */
    private Pair<View, Disposable> getDimmableChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        final Device device = checkableViewModel.getData().getSceneDeviceHolder().getDevice();

        // The zone's gallery model is reused for the popover with area name and name cleared.
        GalleryItemViewModel galleryItemViewModel = ZoneHelper.getZoneViewModel(device.getZone());
        galleryItemViewModel.setAreaName(null);
        galleryItemViewModel.setName(null);

        // The popover opens on the values stored in the scene, not on any value the zone reports.
        DimmedLevelInfo info = new DimmedLevelInfo();
        info.setLevel(checkableViewModel.getData().getSceneDeviceHolder().getLevel());
        info.setDelay(checkableViewModel.getData().getSceneDeviceHolder().getDelay());
        info.setFade(checkableViewModel.getData().getSceneDeviceHolder().getFade());

        // The request handler comes from the live-edit flag at build time, and mShowFade decides
        // whether fades can be edited.
        DimmedShadeAndDrapePresenter zonePresenter = new DimmedShadeAndDrapePresenter(galleryItemViewModel,
                                                                                      info,
                                                                                      new ZoneRequestResponseHandlerFactory().getZoneRequestResponseHandler(mIsLiveEditEnabled, device.getZone()),
                                                                                      PopoverConfigStrategyFactory.createZonePopoverStrategy(Project.load(), device.getZone(), false),
                                                                                      mShowFade,
                                                                                      false,
                                                                                      true);

        zonePresenter.setTweakingListener(new IDimmedAndShadeTweakingListener() {

            @Override
            public void onFadeValueChanged(@Nonnull Period period) {
                // Unchecked rows ignore popover changes, so their holders keep their values until
                // the row is checked again.
                if (checkableViewModel.isChecked()) {
                    SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
                    sceneDeviceHolder.setFade(period);
                    // setChanged must come first: as with java.util.Observable, notifyObservers
                    // does nothing unless the changed flag is set.
                    checkableViewModel.setChanged();
                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                }
            }

            @Override
            public void onDelayValueChanged(@Nonnull Period period) {
                if (checkableViewModel.isChecked()) {
                    SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
                    sceneDeviceHolder.setDelay(period);
                    checkableViewModel.setChanged();
                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                }
            }

            @Override
            public void onLevelChange(int level, boolean isUserInteraction) {
                if (checkableViewModel.isChecked()) {
                    SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
                    // A notify is sent only when the level really differs, for example 40 to 60; a
                    // repeated 60 skips it, yet the subtitle below is still refreshed.
                    if (level != sceneDeviceHolder.getLevel()) {
                        sceneDeviceHolder.setLevel(level);
                        checkableViewModel.setChanged();
                        checkableViewModel.notifyObservers(sceneDeviceHolder);
                    }
                    setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, device.getDeviceType());
                }
            }

            // Scene editing never sends commands directly; this method is left empty.
            @Override
            public void sendCommand(int command) {}   // no op

        });

        final IDimmedShadeAndDrapePopoverContract.View zonePopoverView = zonePresenter.getView(context);
        // Accepts either a whole row model or a bare holder, since both kinds of argument reach
        // this model's observers; any other argument leaves the popover unchanged.
        final Observer observer = (o, arg) -> {
            SceneDeviceHolder sceneDeviceHolder = null;
            if (arg instanceof CommonCheckableViewModel) {
                CommonCheckableViewModel viewModel = (CommonCheckableViewModel) arg;
                Object data = viewModel.getData();
                if (data instanceof ConfigureDependentViewModel) {
                    sceneDeviceHolder = ((ConfigureDependentViewModel)data).getSceneDeviceHolder();
                }
            } else if (arg instanceof SceneDeviceHolder) {
                sceneDeviceHolder = (SceneDeviceHolder) arg;
            }

            if (sceneDeviceHolder != null) {
                zonePopoverView.setLevel(sceneDeviceHolder.getLevel());
                // Fade is only pushed when the adapter was built with fades shown, matching what
                // the presenter was told.
                if (mShowFade) {
                    zonePopoverView.setZoneFadeValue(sceneDeviceHolder.getFade());
                }
            }
        };
        // Removed again by the Disposable below; without that, a recycled row would keep updating
        // a popover it no longer shows.
        checkableViewModel.addObserver(observer);

        View childView = zonePopoverView.getView();
        // The presenter is shown immediately, since the popover lives inside the row rather than
        // as a floating window.
        zonePresenter.show();

        // Undoes the presenter, observer and listener set up above, in that order; isDisposed
        // reports true only after dispose has run.
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                zonePresenter.hide();
                checkableViewModel.deleteObserver(observer);
                zonePresenter.setTweakingListener(null);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        // Sized to the row's width and its content's height so it fits the expandable child area.
        zonePopoverView.showPrimaryState(false);
        zonePopoverView.setContentLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        return new Pair<>(childView, disposable);
    }

    /**
     * Builds the drape child: a DrapeControlView for the device's draw direction, which is itself
     * an observer of the row model. A level change is written and broadcast only while checked; an
     * unchecked row has its level set to 0 without notifying. The subtitle is refreshed in both
     * cases.
     */
    private Pair<View, Disposable> getDrapeDeviceChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        final SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
        DeviceTypeEnum dte = sceneDeviceHolder.getDevice().getDeviceType();

        final DrapeControlView drapeControlView = new DrapeControlView(context, dte);
        drapeControlView.setShouldReflectImmediately(true);
        // The view observes the model directly, so any broadcast from this row updates the drape
        // control; the Disposable removes it.
        checkableViewModel.addObserver(drapeControlView);
        // The control starts from the holder's stored level.
        drapeControlView.setLevel(sceneDeviceHolder.getLevel(), sceneDeviceHolder.getDevice().getOnButtonLevel());

        // The second argument is true; the same flag is used for the shade control below.
        drapeControlView.setOnLevelChangeListener(new OnLevelChangeListener() {
            @Override
            public void sendCommand(int level) {}    // no op

            @Override
            public void onLevelChange(int level, boolean touchInteraction) {
                // Notifies only on a real change, e.g. 30 to 70; the same value does not
                // broadcast.
                if (checkableViewModel.isChecked()) {
                    if (level != sceneDeviceHolder.getLevel()) {
                        sceneDeviceHolder.setLevel(level);
                        checkableViewModel.setChanged();
                        checkableViewModel.notifyObservers(sceneDeviceHolder);
                    }

                }
                else  {
                    // An unchecked row keeps 0 as its level, silently, so a row checked later
                    // starts from 0 unless something writes it again.
                    sceneDeviceHolder.setLevel(0);
                }
                // The subtitle is refreshed whether or not the row is checked, so it always
                // matches the stored level.
                setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, dte);
            }
        }, true);

        View childView = drapeControlView;
        // Releases the model observer and the level listener.
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                checkableViewModel.deleteObserver(drapeControlView);
                drapeControlView.setOnLevelChangeListener(null);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        return new Pair<>(childView, disposable);
    }

    /**
     * Builds the fan child: a FanControlView opened on the holder's stored speed, with each speed
     * button routed through one setter. Nothing observes the model, so the view is only changed by
     * its own clicks; the Disposable only clears the click listener.
     */
    private Pair<View, Disposable> getFanControlChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        final SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();

        final FanControlView fanControlView = new FanControlView(context);
        fanControlView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Starts from the scene's stored speed, not the fan's live state.
        fanControlView.setUiLevel(sceneDeviceHolder.getFanSpeed());
        fanControlView.setFanControlClickListener(new OnFanControlClickListener() {
            @Override
            public void onOffClicked() {
                setNewSpeed(FanSpeedEnum.Off);
            }

            @Override
            public void onLowClicked() {
                setNewSpeed(FanSpeedEnum.Low);
            }

            @Override
            public void onMediumClicked() {
                setNewSpeed(FanSpeedEnum.Medium);
            }

            @Override
            public void onMediumHighClicked() {
                setNewSpeed(FanSpeedEnum.MediumHigh);
            }

            @Override
            public void onHighClicked() {
                setNewSpeed(FanSpeedEnum.High);
            }

            // Shared by all five buttons: while checked, a different speed (e.g. Low to High) is
            // stored and broadcast, and the subtitle is refreshed even if the speed was unchanged;
            // unchecked rows ignore the click.
            void setNewSpeed(FanSpeedEnum speed) {
                if (checkableViewModel.isChecked()) {
                    if (speed != sceneDeviceHolder.getFanSpeed()) {
                        sceneDeviceHolder.setFanSpeed(speed);
                        checkableViewModel.setChanged();
                        checkableViewModel.notifyObservers(sceneDeviceHolder);
                    }
                    setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, sceneDeviceHolder.getDevice().getDeviceType());
                }
            }
        });

        View childView = fanControlView;
        // Only the click listener needs releasing, since no observer was added.
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                fanControlView.setFanControlClickListener(null);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        return new Pair<>(childView, disposable);
    }

    /**
     * Builds the shade child: a ShadeControlView with raise and lower controls, opened on the
     * holder's level and the device's on-button level, and observing the row model. The level
     * rules match the drape control: store and broadcast on change while checked, set 0 silently
     * while unchecked, always refresh the subtitle.
     */
    private Pair<View, Disposable> getShadeControlChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        final ShadeControlView shadeControlView = new ShadeControlView(context);
        shadeControlView.setShouldReflectImmediately(true);
        checkableViewModel.addObserver(shadeControlView);

        SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
        // Raise and lower controls are shown for every shade type routed here.
        shadeControlView.showRaiseLowerControl();
        shadeControlView.setLevel(sceneDeviceHolder.getLevel(), sceneDeviceHolder.getDevice().getOnButtonLevel());

        shadeControlView.setOnLevelChangeListener(new OnLevelChangeListener() {
            @Override
            public void sendCommand(int level) {}   // no op

            @Override
            public void onLevelChange(int level, boolean touchInteraction) {
                if (checkableViewModel.isChecked()) {
                    if (level != sceneDeviceHolder.getLevel()) {
                        sceneDeviceHolder.setLevel(level);
                        checkableViewModel.setChanged();
                        checkableViewModel.notifyObservers(sceneDeviceHolder);
                    }
                }
                else {
                    // Unchecked rows are held at 0 without a broadcast, so the control is not
                    // told.
                    sceneDeviceHolder.setLevel(0);
                }
                setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, sceneDeviceHolder.getDevice().getDeviceType());
            }
        }, true);

        View childView = shadeControlView;
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                checkableViewModel.deleteObserver(shadeControlView);
                shadeControlView.setOnLevelChangeListener(null);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
        // Called after the listener and Disposable are set, just before the view is returned.
        shadeControlView.setIconType();
        return new Pair<>(childView, disposable);
    }

    /**
     * Builds the child for the wood-blind type: a ShadeWithTiltSceneControlView driven by a
     * WoodBlindSceneEditPresenter that owns the holder. The presenter reports each change with a
     * conflict flag; conflicts trigger a broadcast of the row's holder. An unchecked row has level
     * and tilt zeroed and its checkbox cleared, while a checked row gets a new subtitle. The
     * presenter also observes the model, and the Disposable removes it.
     */
    private Pair<View, Disposable> getShadeWithTiltControlChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();

        ShadeWithTiltSceneControlView shadeWithTiltControlView = new ShadeWithTiltSceneControlView(context);
        shadeWithTiltControlView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The presenter gets the holder itself, so its edits land in the scene data and no write
        // is needed here.
        WoodBlindSceneEditPresenter presenter = new WoodBlindSceneEditPresenter(sceneDeviceHolder, new OnSceneDeviceHolderChangeListener() {
            @Override
            public void onSceneDeviceChanged(SceneDeviceHolder changedHolder, boolean hasConflicts) {
                // Only changes flagged as conflicting are broadcast; others update the holder
                // without telling observers.
                if (hasConflicts) {
                    checkableViewModel.setChanged();
                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                }

                // Unchecked rows are forced back to level 0 and tilt 0 and their checkbox is
                // cleared, which goes through the checked-change listener attached in
                // onBindChildViewHolder.
                if (!checkableViewModel.isChecked()) {
                    sceneDeviceHolder.setLevel(0);
                    sceneDeviceHolder.setTilt(0);
                    imageTitleSubtitleView.setChecked(false);
                }
                else {
                    setSubtitle(context, changedHolder, imageTitleSubtitleView, changedHolder.getDevice().getDeviceType());
                }
            }
        });
        // View and presenter are linked both ways, the presenter driving the view.
        shadeWithTiltControlView.setPresenter(presenter);
        presenter.setView(shadeWithTiltControlView);
        // Observing the model lets the presenter react to broadcasts from this row; the Disposable
        // removes it.
        checkableViewModel.addObserver(presenter);
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                checkableViewModel.deleteObserver(presenter);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        return new Pair<>(shadeWithTiltControlView, disposable);
    }

    /**
     * Builds the child for the horizontal sheer blind: the same flow as the wood-blind builder,
     * with a ShadeWithTiltControlView and a HorizontalSheerBlindSceneEditPresenter. Conflicts
     * broadcast the holder, unchecked rows are zeroed in level and tilt and unchecked, and checked
     * rows get a fresh subtitle.
     */
    private Pair<View, Disposable> getShadeWithTiltWhenClosedControlChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();

        ShadeWithTiltControlView shadeWithTiltControlView = new ShadeWithTiltControlView(context);
        shadeWithTiltControlView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The callback rules match the wood-blind builder, so a change to one usually belongs in
        // both.
        HorizontalSheerBlindSceneEditPresenter presenter = new HorizontalSheerBlindSceneEditPresenter(sceneDeviceHolder, new OnSceneDeviceHolderChangeListener() {
            @Override
            public void onSceneDeviceChanged(SceneDeviceHolder changedHolder, boolean hasConflicts) {
                if (hasConflicts) {
                    checkableViewModel.setChanged();
                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                }

                if (!checkableViewModel.isChecked()) {
                    sceneDeviceHolder.setLevel(0);
                    sceneDeviceHolder.setTilt(0);
                    imageTitleSubtitleView.setChecked(false);
                }
                else {
                    setSubtitle(context, changedHolder, imageTitleSubtitleView, changedHolder.getDevice().getDeviceType());
                }
            }
        });
        // Linked both ways like the other tilt views; the presenter observes the model until the
        // Disposable removes it.
        shadeWithTiltControlView.setPresenter(presenter);
        presenter.setView(shadeWithTiltControlView);
        checkableViewModel.addObserver(presenter);
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                checkableViewModel.deleteObserver(presenter);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        return new Pair<>(shadeWithTiltControlView, disposable);
    }


    /**
     * Builds the audio child: favourite and room rows whose edit buttons open pickers. Picks write
     * straight into the holder, refresh the row text and broadcast, without checking whether the
     * row is checked. The returned CompositeDisposable holds nothing, since no observer or lasting
     * listener is registered on the model.
     */
    private Pair<View, Disposable> getSonosDeviceChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel) {
        final SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
        // The holder for this device type must be a SceneSonosHolder; any other holder would fail
        // this cast.
        final SceneSonosHolder sonosProgrammingHolder = (SceneSonosHolder) sceneDeviceHolder;
        // reset restores the empty state: favourite disabled with the choose prompt, and the room
        // row back to its prompt.
        final AudioControlView audioControlView = new AudioControlView(context) {
            @Override
            public void reset() {
                setFavouriteEnabled(false);
                setFavouriteSubtitle(context.getString(R.string.btn_title_choose_favorite));
                setSpeakersToPlay(context.getString(R.string.header_sonos_rooms_to_play), context.getString(R.string.btn_title_choose_rooms), null);
            }
        };

        audioControlView.setFavouriteTitle(R.string.header_sonos_favorite_to_play);
        audioControlView.setFavouriteSubtitle((sonosProgrammingHolder.getFavorite() != null) ? sonosProgrammingHolder.getFavorite().getName()
                : context.getString(R.string.btn_title_choose_favorite));
        // The favourite row is enabled only when some speaker in the holder is set to play.
        audioControlView.setFavouriteEnabled(SceneSpeakerHolder.hasSpeakersSetToPlay(sonosProgrammingHolder.getSpeakers()));

        // The room subtitle is built from the stored speakers, falling back to the choose-rooms
        // prompt string passed in.
        String speakersToPlayString = SonosHelper.getSpeakerSubtitleString(context, sonosProgrammingHolder.getSpeakers(), R.string.btn_title_choose_rooms);
        audioControlView.setSpeakersToPlay(context.getString(R.string.header_sonos_rooms_to_play), speakersToPlayString, null);

        audioControlView.setOnEditClickListener(new OnAudioEditClickListener() {
            @Override
            public void onFavouriteEditClick(View v) {
                // All available favourites, with the scene's own favourite appended if it is not
                // among them, so it can still be shown as selected.
                final List<AudioFavorite> favorites = AudioFavorite.loadAllAvailableFavorites();
                final AudioFavorite favorite = sonosProgrammingHolder.getFavorite();
                if (favorite != null && !favorites.contains(favorite)) {
                    favorites.add(favorite);
                }

                // Shows an alert when there is nothing to pick; the context must be a BaseActivity
                // for this call.
                if (CommonUtils.isNullOrEmpty(favorites)) {
                    ((BaseActivity) context).showAlertDialog(context.getString(R.string.label_no_sonos_favorites_found));
                    return;
                }
                final SingleChoicePickerFragment favoritePopup = SingleChoicePickerFragment.newInstance();
                favoritePopup.setTitle(context.getString(R.string.header_sonos_favorite_to_play));

                // The adapter reads the same list the done button indexes, so positions stay in
                // step.
                final SingleChoiceArrayAdapter favoriteAdapter = new SingleChoiceArrayAdapter(context) {
                    @Override
                    public int getCount() {
                        return favorites.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return favorites.get(position);
                    }

                    // Positions double as ids, which holds because the list does not change while
                    // the picker is open.
                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public void getView(int position, ListItemSingleChoiceView singleChoiceView) {
                        singleChoiceView.setTitle(favorites.get(position).getName());
                        singleChoiceView.setLeftChecked();
                    }
                };

                favoritePopup.setOptionButton(context.getString(R.string.menu_title_done),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A negative position means nothing was picked; Done then changes
                                // nothing.
                                if (favoritePopup.getCheckedItemPosition() >= 0) {
                                    AudioFavorite favoriteToSet = favorites.get(favoritePopup.getCheckedItemPosition());
                                    sonosProgrammingHolder.setFavorite(favoriteToSet);
                                    audioControlView.setFavouriteSubtitle(favoriteToSet.getName());
                                    checkableViewModel.setChanged();
                                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                                }
                            }
                        }
                );

                // Not cancelable, so the picker closes only through its own buttons.
                favoritePopup.setCancelable(false);
                favoritePopup.setAdapter(favoriteAdapter);
                // Preselects the stored favourite; with none stored, indexOf(null) gives -1 unless
                // the list holds a null, so nothing is preselected.
                favoritePopup.setSelectedItem(favorites.indexOf(sonosProgrammingHolder.getFavorite()));
                // The context must also be an Activity here to reach its fragment manager.
                favoritePopup.show(((Activity) context).getFragmentManager(), "favoritesPopup");
            }

            @Override
            public void onSpeakersEditClick(View v) {
                // The alert is shown only when there are no stored speakers and the holder has
                // none; either one alone is enough to open the picker.
                if (CommonUtils.isNullOrEmpty(Speaker.loadAllSpeakers()) &&
                        CommonUtils.isNullOrEmpty(sonosProgrammingHolder.getSpeakers())) {
                    ((BaseActivity) context).showAlertDialog(context.getString(R.string.lbl_no_sonos_rooms_found));
                    return;
                }

                final AudioPickerFragment roomPopup = AudioPickerFragment.newInstance(sonosProgrammingHolder);
                roomPopup.setTitle(context.getString(R.string.header_sonos_rooms));
                // The picker returns the chosen speakers; the holder, room subtitle and favourite
                // availability are updated from that list before the broadcast.
                roomPopup.setOptionButton(context.getString(R.string.menu_title_done), speakerList -> {
                    sonosProgrammingHolder.setSpeakers(speakerList);
                    String speakersToPlaySubtitle = SonosHelper.getSpeakerSubtitleString(context, speakerList, R.string.btn_title_choose_rooms);
                    audioControlView.updateSpeakerToPlay(speakersToPlaySubtitle);
                    // An empty selection always disables the favourite row; otherwise it depends
                    // on whether any chosen speaker is set to play.
                    audioControlView.setFavouriteEnabled(!speakerList.isEmpty() && SceneSpeakerHolder.hasSpeakersSetToPlay(speakerList));

                    checkableViewModel.setChanged();
                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                });
                roomPopup.setCancelable(false);
                roomPopup.show(((Activity) context).getFragmentManager(), "speakersPopup");
            }
        });

        // Nothing to release, so an empty CompositeDisposable is returned.
        return new Pair<>(audioControlView, new CompositeDisposable());
    }


    /**
     * Builds the switch child: a SwitchPresenter popover seeded with the holder's level, delay and
     * fade. Level and delay changes are stored and broadcast only while checked. The observer,
     * which reacts only to holder arguments, refreshes the delay shown and the subtitle. The
     * Disposable hides the presenter and removes the observer and the listener.
     */
    private Pair<View, Disposable> getSwitchableChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        final Device device = checkableViewModel.getData().getSceneDeviceHolder().getDevice();

        GalleryItemViewModel galleryItemViewModel = ZoneHelper.getZoneViewModel(device.getZone());
        galleryItemViewModel.setAreaName(null);
        galleryItemViewModel.setName(null);

        SwitchedLevelInfo info = new SwitchedLevelInfo();
        info.setLevel(checkableViewModel.getData().getSceneDeviceHolder().getLevel());
        info.setDelay(checkableViewModel.getData().getSceneDeviceHolder().getDelay());
        info.setFade(checkableViewModel.getData().getSceneDeviceHolder().getFade());

        // The handler again depends on the live-edit flag at build time; unlike the dimmer
        // presenter, this one is given no fade flag.
        SwitchPresenter zonePresenter = new SwitchPresenter(galleryItemViewModel,
                                                            info,
                                                            new ZoneRequestResponseHandlerFactory().getZoneRequestResponseHandler(mIsLiveEditEnabled, device.getZone()),
                                                            PopoverConfigStrategyFactory.createZonePopoverStrategy(Project.load(), device.getZone(), false),
                                                            false);

        zonePresenter.setTweakingListener(new ISwitchedTweakingListener() {
            @Override
            public void sendCommand(int level) {}  // no op

            @Override
            public void onLevelChange(int level, boolean touchInteraction) {
                // While checked, a new level (e.g. 0 to 100) is stored and broadcast; the subtitle
                // is refreshed even for the same level.
                if (checkableViewModel.isChecked()) {
                    SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
                    if (level != sceneDeviceHolder.getLevel()) {
                        sceneDeviceHolder.setLevel(level);
                        checkableViewModel.setChanged();
                        checkableViewModel.notifyObservers(sceneDeviceHolder);

                    }
                    setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, device.getDeviceType());
                }
            }

            @Override
            public void onDelayValueChanged(@Nonnull Period period) {
                if (checkableViewModel.isChecked()) {
                    SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();
                    sceneDeviceHolder.setDelay(period);
                    checkableViewModel.setChanged();
                    checkableViewModel.notifyObservers(sceneDeviceHolder);
                }
            }
        });

        final ISwitchedPopoverContract.View zonePopoverView = zonePresenter.getView(context);
        // Unlike the dimmer observer, this one ignores row-model arguments and reacts only to
        // holder broadcasts, such as those from the listener above.
        final Observer observer = (o, arg) -> {
            if (arg instanceof SceneDeviceHolder) {
                SceneDeviceHolder sceneDeviceHolder = (SceneDeviceHolder) arg;
                // Delay and subtitle are refreshed on every holder broadcast; the level in the
                // popover is left to the presenter.
                zonePopoverView.setDelayValue(sceneDeviceHolder.getDelay());
                setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, device.getDeviceType());
            }
        };
        checkableViewModel.addObserver(observer);

        View childView = zonePopoverView.getView();
        zonePresenter.show();

        // Mirrors the dimmer Disposable: hide the presenter, drop the observer, clear the tweaking
        // listener.
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                zonePresenter.hide();
                checkableViewModel.deleteObserver(observer);
                zonePresenter.setTweakingListener(null);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        // Sized like the dimmer popover to fill the child area's width.
        zonePopoverView.showPrimaryState(false);
        zonePopoverView.setContentLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        return new Pair<>(childView, disposable);
    }

    /**
     * Builds the tilt-only blind child with a TiltOnlyBlindSceneEditPresenter over a
     * ShadeWithTiltControlView. The presenter owns the holder's tilt, and its callback broadcasts
     * on conflicts. An unchecked row has only its tilt zeroed and its checkbox cleared, while a
     * checked row gets a tilt subtitle.
     */
    private Pair<View, Disposable> getTiltOnlyControlChildView(@Nonnull final Context context, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> checkableViewModel, @Nonnull final CheckableImageTitleSubtitleView imageTitleSubtitleView) {
        SceneDeviceHolder sceneDeviceHolder = checkableViewModel.getData().getSceneDeviceHolder();

        ShadeWithTiltControlView shadeWithTiltControlView = new ShadeWithTiltControlView(context);
        shadeWithTiltControlView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The callback's holder is named sceneDeviceHolder1; the subtitle uses it, while the
        // broadcast and the reset use the outer holder.
        TiltOnlyBlindSceneEditPresenter presenter = new TiltOnlyBlindSceneEditPresenter(sceneDeviceHolder, (sceneDeviceHolder1, hasConflicts) -> {
            if (hasConflicts) {
                checkableViewModel.setChanged();
                checkableViewModel.notifyObservers(sceneDeviceHolder);
            }

            // Only tilt is reset here; level is left as it is, unlike the two lift-and-tilt
            // builders.
            if (!checkableViewModel.isChecked()) {
                sceneDeviceHolder.setTilt(0);
                imageTitleSubtitleView.setChecked(false);
            }
            else {
                setSubtitle(context, sceneDeviceHolder1, imageTitleSubtitleView, sceneDeviceHolder1.getDevice().getDeviceType());
            }
        });
        shadeWithTiltControlView.setPresenter(presenter);
        presenter.setView(shadeWithTiltControlView);
        checkableViewModel.addObserver(presenter);
        Disposable disposable = new Disposable() {
            boolean disposed = false;
            @Override
            public void dispose() {
                checkableViewModel.deleteObserver(presenter);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };

        return new Pair<>(shadeWithTiltControlView, disposable);
    }

    /**
     * A row is expanded only when its device is editable and its model says expanded; every other
     * case collapses it.
     */
    private void setExpandStateOfView(@NonNull final ExpandableView view, @NonNull final CommonCheckableViewModel<ConfigureDependentViewModel> model) {
        final ConfigureDependentViewModel data = model.getData();
        // A device that cannot be edited stays collapsed even if its model was left expanded.
        if (data.getSceneDeviceHolder().isEditable()) {
            if (data.getExpanded()) {
                view.expandGroup();
            }
            else {
                view.collapseGroup();
            }
        }
        else {
            view.collapseGroup();
        }
    }


    /**
     * Fills the group row from the model: checkbox, icon, name, the state subtitle (only for
     * checked rows), and the styling that ConfigureDependentViewModel supplies. Used both at bind
     * time and from onDataUpdate.
     */
    private void setupGroupView(@NonNull CheckableImageTitleSubtitleView imageTitleSubtitleView, @Nonnull final CommonCheckableViewModel<ConfigureDependentViewModel> model) {
        // Set first so the subtitle choice below and the checkbox agree.
        imageTitleSubtitleView.setChecked(model.isChecked());

        ConfigureDependentViewModel data = model.getData();
        SceneDeviceHolder sceneDeviceHolder = data.getSceneDeviceHolder();
        final Context context  = imageTitleSubtitleView.getContext();
        final Device device = sceneDeviceHolder.getDevice();

        imageTitleSubtitleView.setImageDrawable(IconHelper.getDrawable(context, device));
        imageTitleSubtitleView.setTitle(device.getName());

        // Checked rows show the stored state; unchecked rows hide the second subtitle completely.
        if (model.isChecked()) {
            setSubtitle(context, sceneDeviceHolder, imageTitleSubtitleView, device.getDeviceType());
        }
        else {
            imageTitleSubtitleView.setSubtitle2(null);
            imageTitleSubtitleView.setSubTitle2Visibility(View.GONE);
        }

        imageTitleSubtitleView.setSubtitleRight(null);

        imageTitleSubtitleView.setCheckable(true);

        // Whether the checkbox can be changed comes from the model, applied both to the row and to
        // the checkbox's own clickability below.
        imageTitleSubtitleView.setCheckedEnabled(model.isCheckEnabled());
        imageTitleSubtitleView.setSubTitle1TextColor(data.getSubTitleTextColor());
        imageTitleSubtitleView.setSpannableSubtitle1(data.getSubtitle());
        imageTitleSubtitleView.setTitleAlpha(data.getTitleOpacity());
        imageTitleSubtitleView.setImageAlpha(data.getImageOpacity());
        imageTitleSubtitleView.setSubTitle1MaxLines(data.getSubtitleTextMaxLines());
        imageTitleSubtitleView.setSubTitle1ClickListener(data.getSubtitleClickListener());
        imageTitleSubtitleView.getCheckable().setClickable(model.isCheckEnabled());
    }

    /**
     * Writes the second subtitle from the holder according to device type: level text for dimmers,
     * switches, shades and drapes, tilt text for tilt-only blinds, the fan speed's level for fans,
     * and level and tilt joined for the two lift-and-tilt blinds. A null or unlisted type leaves
     * the subtitle null, which clears it.
     */
    private void setSubtitle(Context context, SceneDeviceHolder sceneDeviceHolder, CheckableImageTitleSubtitleView imageTitleSubtitleView, DeviceTypeEnum dte) {
        String subtitle = null;
        // A null type skips the switch and clears the subtitle.
        if(dte != null) {
            switch (dte) {
                case WallDimmer:
                case DivaSmartDimmer:
                case WallDimmerWithPreset:
                case PlugInDimmer:
                case InLineDimmer:
                case PowPak010V:
                    subtitle = Utils.getDeviceStateFromLevel(context, sceneDeviceHolder.getLevel(), ZoneControlTypeEnum.Dimmed);
                    break;
                case PlugInSwitch:
                case WallSwitch:
                case ClaroSmartSwitch:
                case InLineSwitch:
                case PowPakSwitch:
                case OutdoorPlug:
                    subtitle = Utils.getDeviceStateFromLevel(context, sceneDeviceHolder.getLevel(), ZoneControlTypeEnum.Switched);
                    break;
                case TriathlonRollerShade:
                case TriathlonHoneycombShade:
                case TriathlonRomanShade:
                case SerenaRomanShade:
                case SerenaRollerShade:
                case SerenaEssentialsRollerShade:
                case TriathlonEssentialsRollerShade:
                case SerenaHoneycombShade:
                case PalladiomWireFreeShade:
                case QsWirelessShade:
                    subtitle = Utils.getDeviceStateFromLevel(context, sceneDeviceHolder.getLevel(), ZoneControlTypeEnum.Shade);
                    break;
                case SerenaTiltOnlyWoodBlind:
                case TriathlonTiltOnlyWoodBlind:
                    // Tilt-only blinds show their tilt state rather than a level.
                    subtitle = DeviceUtils.getTiltState(context, sceneDeviceHolder.getTilt(), dte);
                    break;
                case LeftDrawDrape:
                case RightDrawDrape:
                case CenterDrawDrape:
                    subtitle = Utils.getDeviceStateFromLevel(context, sceneDeviceHolder.getLevel(), ZoneControlTypeEnum.Shade);
                    break;
                case CasetaFanSpeedController:
                case MaestroFanSpeedController:
                case InLineFanSpeedController:
                    // The fan speed's own level is turned into text, so the holder's general level
                    // is not used here.
                    subtitle = Utils.getDeviceStateFromLevel(context, sceneDeviceHolder.getFanSpeed().getLevel(), ZoneControlTypeEnum.FanSpeed);
                    break;
                // Each part is added only when present: level 50 with tilt 20 gives the level
                // text, " | ", then the tilt text; a level with a null tilt gives only the level
                // text; both null give an empty string.
                case QsWirelessWoodBlind:
                case QsWirelessHorizontalSheerBlind:
                    subtitle = "";
                    if (sceneDeviceHolder.getLevel() != null) {
                        subtitle = DeviceUtils.getDeviceStateFromLevelForPopup(context, sceneDeviceHolder.getLevel(), dte);
                    }
                    if (sceneDeviceHolder.getLevel() != null && sceneDeviceHolder.getTilt() != null) {
                        subtitle += " | ";
                    }
                    if (sceneDeviceHolder.getTilt() != null) {
                        subtitle += DeviceUtils.getTiltState(context, sceneDeviceHolder.getTilt(), dte);
                    }
                    break;
                default:
                    break;
            }
        }
        // Always written, so a null from the default cases clears any earlier subtitle.
        imageTitleSubtitleView.setSubtitle2(subtitle);
    }

    /**
     * Keeps the RecyclerView for the scroll done when a row is expanded.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mParent = recyclerView;
    }

    /**
     * Called through the holder's data-update listener with the observed argument; only row-model
     * arguments refresh the row, restoring expand state, chevron and group row, and other
     * arguments such as a bare holder are ignored.
     */
    @Override
    public void onDataUpdate(RecyclerView.ViewHolder vh, final Object extra) {
        // The cast below assumes any row model sent here carries ConfigureDependentViewModel data,
        // as this adapter's rows do.
        if (extra instanceof CommonCheckableViewModel) {
            ExpandableView view = (ExpandableView) vh.itemView;
            CommonCheckableViewModel<ConfigureDependentViewModel> vm = (CommonCheckableViewModel<ConfigureDependentViewModel>) extra;
            setExpandStateOfView(view, vm);
            view.setIndicatorEnabled(vm.getData().getChevronVisibility());
            setupGroupView((CheckableImageTitleSubtitleView) view.getGroupView(), vm);

        }
    }

    /**
     * After the base handling, holders that implement Resettable are reset; the cast assumes such
     * a holder is a CommonViewHolder, which is what this adapter creates.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof Resettable) {
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            viewHolder.reset();
        }
    }

    /**
     * Delivered on the main thread, including a sticky event posted before registration, so a zone
     * update already posted is handled as soon as startHandlingEvents runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdateReceived(final Zone zone) {
        //Remove sticky event to prevent the subscriber from receiving the same event multiple times.
        EventBus.getDefault().removeStickyEvent(zone);
        // Nothing to update when the constructor found no device rows.
        if (CommonUtils.isNullOrEmpty(mItemModelByZoneMap)) {
            return;
        }

        // Zones are matched by href; a zone with no row here returns null and changes nothing.
        CommonCheckableViewModel<ConfigureDependentViewModel> deviceViewModel = mItemModelByZoneMap.get(zone.getHref());

        // only checked devices take the zone's level
        if (deviceViewModel != null && deviceViewModel.isChecked()) {
            // The level is written into the holder only; no broadcast is sent here, so bound
            // controls are not told by this method.
            SceneDeviceHolder sceneDeviceHolder = deviceViewModel.getData().getSceneDeviceHolder();
            sceneDeviceHolder.setLevel(zone.getLevel());
        }
    }

    /**
     * Clears a row's scene values and its child view: the audio holder loses its favourite and
     * speakers, any other holder gets the helper's default level. The child view is then reset if
     * it supports it, e.g. the audio view returning to its prompts. Nothing is broadcast.
     */
    public void resetSceneDeviceHolderAndView(@NonNull CommonCheckableViewModel<ConfigureDependentViewModel> vm, @NonNull CommonViewHolder viewHolder) {
        ExpandableView expandableView = (ExpandableView) viewHolder.itemView;
        SceneDeviceHolder sceneDeviceHolder = vm.getData().getSceneDeviceHolder();
        // Audio holders have no level to reset, so they are cleared of their picks instead.
        if (sceneDeviceHolder instanceof SceneSonosHolder) {
            SceneSonosHolder sonosHolder = (SceneSonosHolder) sceneDeviceHolder;
            sonosHolder.setFavorite(null);
            sonosHolder.setSpeakers(Collections.emptyList());
        }
        else {
            SceneProgrammingHelper.setDefaultLevel(sceneDeviceHolder);
        }

        // Child views that do not implement Resettable are left showing their old state.
        View view = expandableView.getChildView();
        if (view instanceof Resettable) {
            ((Resettable) view).reset();
        }
    }

    /**
     * Switches live editing; the same value does nothing. A change registers or unregisters for
     * zone events and rebinds all rows, so new presenters pick up the request handler for the new
     * mode.
     */
    public void setLiveEditEnabledAndNotify(boolean isEnabled) {
        if (isEnabled == mIsLiveEditEnabled) {
            return;
        }

        mIsLiveEditEnabled = isEnabled;

        // Zone updates are handled only while live editing is on.
        if (mIsLiveEditEnabled) {
            startHandlingEvents();
        }
        else {
            stopHandlingEvents();
        }
        // A full rebind rebuilds every child view with the new flag.
        notifyDataSetChanged();
    }

    /**
     * Registers at most once; the check stops EventBus from rejecting a second registration of
     * this adapter.
     */
    public void startHandlingEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters with no check for whether it was registered.
     */
    public void stopHandlingEvents() {
        EventBus.getDefault().unregister(this);
    }
}
