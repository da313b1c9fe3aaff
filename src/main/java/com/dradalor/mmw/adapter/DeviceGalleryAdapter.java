/*
 * Keeps a gallery of zone and device cards in a RecyclerView in step with live data. setData
 * indexes the items by position and by zone href, sets each card's active state and NLO badge, and
 * then hands the list to the base adapter. The bind method draws a card and observes its badge
 * LiveData under the given lifecycle owner. While registered through startHandlingEvents,
 * main-thread EventBus handlers use the two index maps to re-enable items after a sync, refresh
 * NLO badges and update a card's active state when its zone changes, each followed by
 * notifyItemChanged.
 */
package com.dradalor.mmw.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewHolders.GalleryViewHolder;
import com.dradalor.mmw.adapter.viewmodel.BadgeIcon;
import com.dradalor.mmw.adapter.viewmodel.BadgeIconFactory;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.view.GalleryItemView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RecyclerView.Adapter for gallery items. Handles the binding of the View model to the ViewHolder.
 */
public class DeviceGalleryAdapter extends BaseRecyclerViewAdapter<GalleryViewHolder, GalleryItemViewModel> {

    /**
     * Maps a zone href to the position of the item that uses that zone; only items with a zone get
     * an entry, and if two items share a zone the later position overwrites the earlier one.
     */
    private final Map<String, Integer> mUpdateListenerMap;
    /**
     * Maps position to view model, filled with keys 0 to n-1 in list order, so valueAt(i) is also
     * the item at adapter position i.
     */
    private final SparseArray<GalleryItemViewModel> mViewModelPositionMap;
    /**
     * The product and feature flags are read once, when the adapter is built, so later changes to
     * the project or features are not seen by this instance.
     */
    private final boolean isRockhopper = ProductHelper.isRockhopper(Project.load());
    private final boolean isHydra = ProductHelper.isHydra(Project.load());
    private final boolean isHydraNLOEnabled = SharedIOManager.Companion.getInstance().getSystem().features.hydraNLO.satisfied();
    private final LifecycleOwner mLifecycleOwner;

    /**
     * Two items count as visually equal only when area name, name, area-name flag, active state,
     * enabled state, current badge value and icon all match; any difference makes the base adapter
     * rebind the card.
     */
    @Override
    protected boolean areContentTheSame(@NonNull GalleryItemViewModel oldItem, @NonNull GalleryItemViewModel newItem) {
        return CommonUtils.safeEquals(oldItem.getAreaName(), newItem.getAreaName()) &&
                CommonUtils.safeEquals(oldItem.getName(), newItem.getName()) &&
                oldItem.getShouldShowAreaName() == newItem.getShouldShowAreaName() &&
                oldItem.isActive() == newItem.isActive() &&
                oldItem.isEnabled() == newItem.isEnabled() &&
                CommonUtils.safeEquals(oldItem.getBadgeIcon().getValue(), newItem.getBadgeIcon().getValue()) &&
                oldItem.getIconEnum() == newItem.getIconEnum();
    }

    /**
     * Item identity is delegated to the view model's own equals.
     */
    @Override
    protected boolean areItemsTheSame(@NonNull GalleryItemViewModel oldItem, @NonNull GalleryItemViewModel newItem) {
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public GalleryViewHolder getViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new GalleryViewHolder(new GalleryItemView(parent.getContext()));
    }

    /**
     * Binds the ViewModel and GalleryItemView together, so the badge icon will get updated automatically
     *
     * @param holder   holder from RecyclerView.
     * @param viewItem viewmodel for GalleryItem
     */
    @Override
    public void onBindViewHolderOverload(@NonNull GalleryViewHolder holder, @NonNull GalleryItemViewModel viewItem, int
            position) {
        GalleryItemView view = holder.getHolderView();

        // A recycled holder may still carry the previous item's model, whose badge LiveData would
        // otherwise keep writing into this view.
        if (holder.getGalleryItemViewModel() != null) {
            holder.getGalleryItemViewModel().getBadgeIcon().removeObservers(mLifecycleOwner);
        }

        holder.setGalleryItemViewModel(viewItem);

        // The badge is cleared first, so a recycled view never shows the old item's badge while
        // the new observer has not delivered yet.
        view.showBadgeIcon(false);
        view.setBadgeIconBackground(null);
        view.setBadgeIcon(null);

        // The two-line layout with a subtitle is used only when an area name exists and the model
        // asks for it; otherwise the name gets both lines.
        if (!CommonUtils.isNullOrEmpty(viewItem.getAreaName()) && viewItem.getShouldShowAreaName()) {
            // nested item card
            // will be 2 lines
            view.setLines(1, 1);
            view.setTitle(viewItem.getAreaName());
            view.setSubTitle(viewItem.getName());
        } else {
            // regular item card
            // will be 2 lines
            view.setTitle(viewItem.getName());
            // no subtitle
            view.setLines(2, 0);
        }

        view.setDeviceCountText(viewItem.getDeviceCountText());
        view.setImage(viewItem.getIconEnum());
        view.setEnabled(viewItem.isEnabled());

        // The observer fires with the current value once the lifecycle owner is active and again
        // on each change; a null value hides the badge.
        viewItem.getBadgeIcon().observe(mLifecycleOwner, type -> {
            if (type == null) {
                view.showBadgeIcon(false);
            } else {
                // The badge background is a circle in the badge color, drawn against the theme's
                // background color.
                BadgeIcon badgeIcon = BadgeIconFactory.INSTANCE.getLegacyBadgeIcon(type, view.getContext());
                view.setBadgeIconBackground(ViewUtils.getBadgeIconCircleBackground(
                        badgeIcon.getBackgroundColor(),
                        ViewUtils.getColorFromAttributes(view.getContext(), R.attr.dradalorBackground)
                ));

                view.setBadgeIcon(ViewUtils.sourceInWithColor(
                        view.getContext().getDrawable((badgeIcon.getIconDrawableId())),
                        badgeIcon.getForegroundColor()
                ));

                view.showBadgeIcon(true);
            }
        });

        view.setImageSelected(viewItem.isActive());
        view.setTag(viewItem);
    }

    /**
     * The lifecycle owner scopes every badge observer created in bind, so those observers stop
     * when it is destroyed.
     */
    public DeviceGalleryAdapter(@NonNull LifecycleOwner lifecycleOwner) {
        super();
        mLifecycleOwner = lifecycleOwner;
        // hash map to keep track of <href, position>
        mUpdateListenerMap = new HashMap<>();
        // index that corresponds to viewModel position
        mViewModelPositionMap = new SparseArray<>();
    }

    /**
     * Adds the NLO badge when at least one enabled NLO lists this zone's href among its affected
     * resources, and removes it otherwise; the hasBadgeIcon check keeps the badge from being added
     * twice.
     */
    private void updateNLOBadge(List<NLO> nlos, Zone zone, GalleryItemViewModel viewModel) {
        if (nlos.stream().anyMatch(
                nlo -> nlo.getEnabledState() == EnableStateEnum.Enabled && Utils.hasZoneInAffectedResource(nlo, zone.getHref())
        )) {
            if (!viewModel.hasBadgeIcon(BadgeIcon.Type.NLO)) {
                viewModel.addBadgeIcon(BadgeIcon.Type.NLO);
            }
        } else {
            viewModel.removeBadgeIcon(BadgeIcon.Type.NLO);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum sse) {
        // DeviceSync always re-enables items, while Failed does so only when items are indexed;
        // each disabled model is enabled and its position redrawn.
        if (sse == SyncStateEnum.DeviceSync || (sse == SyncStateEnum.Failed && !CommonUtils.isNullOrEmpty(mViewModelPositionMap))) {
            for (int i = 0; i < mViewModelPositionMap.size(); i++) {
                GalleryItemViewModel viewModel = mViewModelPositionMap.valueAt(i);
                if (!viewModel.isEnabled()) {
                    viewModel.setEnabled(true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdateChangeNLO(UINotificationEnum nle) {
        if (nle == UINotificationEnum.NLO_UPDATE) {
            // Precedence makes this (Hydra with the NLO feature) or Rockhopper.
            if (isHydra && isHydraNLOEnabled || isRockhopper) {
                List<NLO> nlos = NLO.loadAll();
                for (int i = 0; i < mViewModelPositionMap.size(); i++) {
                    GalleryItemViewModel viewModel = mViewModelPositionMap.valueAt(i);
                    Object viewModelItem = viewModel.getItem();
                    // A device uses the zone it belongs to, and devices with no zone are skipped.
                    if (viewModelItem instanceof IDevice) {
                        Zone zone = ((IDevice) viewModelItem).getZone();
                        if (zone != null) {
                            updateNLOBadge(nlos, zone, viewModel);
                        }
                    } else if (viewModelItem instanceof Zone) {
                        updateNLOBadge(nlos, (Zone) viewModelItem, viewModel);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdateReceived(Zone updatedWrapper) {
        // Removing the sticky event keeps the same update from being delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(updatedWrapper);

        if (!CommonUtils.isNullOrEmpty(mUpdateListenerMap)) {
            // A zone not shown in the current list has no index and is ignored.
            Integer index = mUpdateListenerMap.get(updatedWrapper.getHref());
            if (index != null) {
                boolean newProjectState = ZoneHelper.isZoneActive(updatedWrapper);
                GalleryItemViewModel viewModel = mViewModelPositionMap.get(index);
                // The card is redrawn only when the computed active state differs from the one the
                // model holds.
                if (viewModel.isActive() != newProjectState) {
                    mViewModelPositionMap.get(index).setActive(newProjectState);
                    notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void setData(List<GalleryItemViewModel> data) {
        // Both indexes are rebuilt from scratch, so stale positions from the previous list never
        // reach the event handlers.
        mUpdateListenerMap.clear();
        mViewModelPositionMap.clear();

        if (!CommonUtils.isNullOrEmpty(data)) {
            List<NLO> nlos = NLO.loadAll();
            for (int i = 0; i < data.size(); i++) {
                GalleryItemViewModel viewModel = data.get(i);
                Object viewModelItem = viewModel.getItem();

                Zone zone = null;

                if (viewModelItem instanceof IDevice) {
                    zone = ((IDevice) viewModelItem).getZone();
                } else if (viewModelItem instanceof Zone) {
                    zone = (Zone) viewModelItem;
                }

                if (zone != null) {
                    // The zone is refreshed before its active state is read, so the card starts
                    // from the zone's current data.
                    zone.refresh();
                    viewModel.setActive(ZoneHelper.isZoneActive(zone));
                    if (isHydra && isHydraNLOEnabled || isRockhopper) {
                        updateNLOBadge(nlos, zone, viewModel);
                    }
                    //store <Zone.Href, index> to adjust the position of the updated View.
                    mUpdateListenerMap.put(Objects.requireNonNull(zone.getHref()), i);
                }
                //store <index, GalleryItemViewModel> to keep the order of the gallery items.
                mViewModelPositionMap.put(i, viewModel);
            }
        }
        // The base adapter gets the list only after the models are updated, so the first bind
        // already shows the right state and badges.
        super.setData(data);
    }


    public void startHandlingEvents() {
        // EventBus rejects registering the same subscriber twice, so repeated starts are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void stopHandlingEvents() {
        EventBus.getDefault().unregister(this);
    }
}
