/*
 * View and presenter for choosing a home from a list of checkable items, each wrapping an
 * IConnectable. The presenter is started with its view, fetches homes, and exposes a cached list
 * that is never null. The view shows loading and error states and the place name, updates the
 * list, and reports the chosen home.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.List;

public interface HomeListContract {

    interface View {

        Context getContext();

        void updateList(List<CommonCheckableViewModel<IConnectable>> commonList);

        void hideError();

        void setPlaceName(String installerPlace);

        void showError();

        void hideLoadingState();

        void showLoadingState(@StringRes Integer messageId);

        void notifyHomeSelection(IConnectable home);
    }

    interface Presenter {

        void onHomeSelected(IConnectable home);

        @NonNull
        List<CommonCheckableViewModel<IConnectable>> getCachedHomes();

        void start(View view);

        void fetchHomes();
    }
}
