/*
 * Presenter for a list of homes (systems). It asks a multi-system helper for the systems, wraps
 * each one in a checkable view model that is checked when that system is the default, and hands
 * the list to the view. Selecting a home fetches that system's details, then resets the thermostat
 * manager and notifies the view. On start, pro contractor sessions with the switcher feature
 * enabled are shown the default system's place name, which is found by following processor, then
 * system cluster, then place through the session's Room repository. start stores the view that
 * fetchHomes and onHomeSelected rely on.
 */
package com.dradalor.mmw.presenter;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.authstore.ResultContainer;
import com.dradalor.mmw.appmanager.session.ISession;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.helper.IMultiSystemHelper;
import com.dradalor.mmw.helper.MultiHomeHelper;
import com.dradalor.mmw.interfaces.viewpresentercontract.HomeListContract;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.roomdb.DataRepositoryFactory;
import com.dradalor.roomdb.IDataRepository;
import com.dradalor.roomdb.entity.PlaceEntity;
import com.dradalor.roomdb.entity.ProcessorEntity;
import com.dradalor.roomdb.entity.SystemClusterEntity;
import com.dradalor.roomdb.model.SessionAllProcessors;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.helper.Either;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeListPresenter implements HomeListContract.Presenter
{
	private static final String LOGGER_TAG = "HomeListPresenter";

	/**
	 * Package-private and injectable through the second constructor; the no-arg constructor uses
	 * the shared MultiHomeHelper instance.
	 */
	IMultiSystemHelper multiSystemHelper;

	/**
	 * Set only by start; fetchHomes and onHomeSelected dereference it, so start must be called
	 * before them.
	 */
	private HomeListContract.View mView;

	public HomeListPresenter()
	{
		this(MultiHomeHelper.Companion.getInstance());
	}

	public HomeListPresenter(@NonNull final IMultiSystemHelper multiSystemHelper)
	{
		this.multiSystemHelper = multiSystemHelper;
	}

	/**
	 * Attempts to get the name of the place associated with the default system. Could return
	 * null.
	 */
	private String getPlaceNameForDefaultSystem()
	{
		IDataRepository dataRepository = DataRepositoryFactory.getSessionRepository();

		String result = null;

		try
		{
			// Every blocking read here runs on the caller's thread, and any RuntimeException they
			// raise reaches the catch below and leaves the result null.
			SessionAllProcessors sessionAllProcessors = dataRepository.getSessionAllProcessors(SessionManager.getInstance().getSession().getSessionId()).blockingGet();
			IConnectable defaultSystem = SessionManager.getInstance().getSession().getSystemStore().getDefaultSystem();

			if(defaultSystem != null)
			{
				// Picks the processor whose id equals the default system's id; if several match,
				// the first one is used.
				ProcessorEntity matchingProcessor = sessionAllProcessors.processorEntities.stream()
					.filter(processorEntity -> processorEntity.getProcessorId().equals(defaultSystem.getId()))
					.findFirst()
					.orElse(null);

				// A processor with no cluster id gives no route to a place, so the result stays
				// null.
				if(matchingProcessor != null && matchingProcessor.getSystemClusterId() != null)
				{
					// Walks from the processor to its system cluster and then to its place, each
					// lookup using the id held by the entity before it.
					SystemClusterEntity entity = dataRepository.getSystemCluster(matchingProcessor.getSystemClusterId()).blockingGet();
					PlaceEntity placeEntity = dataRepository.getPlace(entity.getPlaceId()).blockingGet();

					result = placeEntity.getPlaceName();
				}
			}
		}
		catch(RuntimeException exception)
		{
			LutLog.e(LOGGER_TAG, "Unable to get place name for default system", exception);
		}

		return result;
	}

	/**
	 * Shows the place name of the default system for pro contractor sessions when the pro user
	 * system switcher feature is enabled and a place name is found.
	 */
	private void setPlaceName()
	{
		ISession session = SessionManager.getInstance().getSession();
		String placeName = getPlaceNameForDefaultSystem();

		// All three conditions must hold; otherwise the view's place name is left as it was, not
		// cleared.
		if(session.getSessionType() == UserRole.PRO_CONTRACTOR &&
			FeatureEngine.INSTANCE.proUserSystemSwitcher().isEnabled() && placeName != null)
		{
			mView.setPlaceName(placeName);
		}
	}

	@Override
	public void fetchHomes()
	{
		//Skip when there is no access token
		ResultContainer<String> resultContainer = SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet();
		// blockingGet waits for the auth store on the calling thread; a null or empty token
		// returns before the view or helper is touched.
		if(CommonUtils.isNullOrEmpty(resultContainer.get()))
		{
			return;
		}

		// Each callback maps one helper outcome onto the view: three of them hide the error and
		// update the list, and a read failure only shows the error.
		multiSystemHelper.refreshSystems(mView.getContext(), new IMultiSystemHelper.MultiSystemUpdateListener()
		{
			@Override
			public void onMultiSystemFound(List<? extends IConnectable> systems)
			{
				mView.hideError();
				List<CommonCheckableViewModel<IConnectable>> list = new ArrayList<>();
				for(IConnectable connectable: systems)
				{
					CommonCheckableViewModel<IConnectable> viewModel = new CommonCheckableViewModel<>();
					viewModel.setData(connectable);
					// A row is checked exactly when its system reports itself as the default, so
					// the list marks the current home.
					viewModel.setChecked(connectable.isDefault());
					list.add(viewModel);
				}

				mView.updateList(list);
			}

			@Override
			public void onNoSystemFound()
			{
				mView.hideError();
				// An empty list is still sent to the view, so rows from an earlier fetch are
				// replaced.
				mView.updateList(Collections.emptyList());
			}

			@Override
			public void onSingleSystemFound(@NonNull IConnectable connectable)
			{
				mView.hideError();
				CommonCheckableViewModel<IConnectable> viewModel = new CommonCheckableViewModel<>();
				viewModel.setData(connectable);
				viewModel.setChecked(connectable.isDefault());
				mView.updateList(Collections.singletonList(viewModel));
			}

			@Override
			public void onSystemReadFailed(Exception exception)
			{
				// On failure the list keeps whatever it showed before; only the error state
				// changes.
				mView.showError();
			}
		});
	}

	@Override
	@NonNull
	public List<CommonCheckableViewModel<IConnectable>> getCachedHomes()
	{
		// Built synchronously from the helper's cache, with no token check and no use of mView, so
		// it can be called before start.
		List<IConnectable> cachedSystems = multiSystemHelper.getCachedSystems();
		List<CommonCheckableViewModel<IConnectable>> viewModelList = new ArrayList<>(cachedSystems.size());

		for(IConnectable connectable: cachedSystems)
		{
			CommonCheckableViewModel<IConnectable> viewModel = new CommonCheckableViewModel<>();
			viewModel.setData(connectable);
			viewModel.setChecked(connectable.isDefault());
			viewModelList.add(viewModel);
		}

		return viewModelList;
	}

	@Override
	public void onHomeSelected(IConnectable connectable)
	{
		boolean isProUserSwithcerEnabled = FeatureEngine.INSTANCE.proUserSystemSwitcher().isEnabled() &&
			SessionManager.getInstance().getSession().getSessionType() == UserRole.PRO_CONTRACTOR;

		// Only pro contractor sessions with the switcher feature enabled get the loading-system
		// message; otherwise showLoadingState receives null.
		Integer loadingMessageId = isProUserSwithcerEnabled ? R.string.progress_message_loading_system : null;

		mView.showLoadingState(loadingMessageId);

		multiSystemHelper.getSystemDetails(mView.getContext(), connectable, connectableEither ->
		{
			// Right carries the detailed system and Left a failure; any other subtype does nothing
			// and leaves the loading state shown.
			if(connectableEither instanceof Either.Right)
			{
				IConnectable system = ((Either.Right<IConnectable>)connectableEither).getB();

				// The thermostat manager is reset before the view learns of the new selection.
				NetThermostatManager.getInstance().reset();

				mView.notifyHomeSelection(system);
			}
			else if(connectableEither instanceof Either.Left)
			{
				LutLog.e(LOGGER_TAG, "Error occurred on fetching system details with error string");
				// Only the failure branch hides the loading state; on success this method leaves
				// it to the view.
				mView.hideLoadingState();
			}
		});
	}

	@Override
	public void start(final HomeListContract.View view)
	{
		mView = view;
		// The place name lookup runs synchronously as part of start, with its blocking repository
		// reads.
		setPlaceName();
	}
}
