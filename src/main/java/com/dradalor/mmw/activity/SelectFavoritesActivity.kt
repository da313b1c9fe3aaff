/*
 * Hosts the favourites selection flow in one container, with the first fragment supplied by a
 * strategy chosen for the loaded Project. The "favorite_type" extra picks the BaseFavoriteHelper
 * that sets the title and is passed on to the details screens. Clicking a leaf or reorder replaces
 * the container with a FavoriteDetailsFragment on the back stack. Back-stack changes switch the up
 * arrow on or off, and back presses go first to the current fragment if it implements
 * OnBackPressListener. Choosing the done menu item returns RESULT_OK.
 */
package com.dradalor.mmw.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.fragment.FavoriteDetailsFragment
import com.dradalor.mmw.fragment.FavoriteLazyAreaSelectionFragment
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory

open class SelectFavoritesActivity : BaseConnectedActivity(), FragmentManager.OnBackStackChangedListener, FavoriteLazyAreaSelectionFragment.OnLeafClickListener {

    private var mFavoriteHelper: BaseFavoriteHelper? = null

    private fun displayBackButton() {
        // The first fragment is added without a back-stack entry, so the arrow appears only once a
        // details screen has been pushed.
        val hasBackStack = supportFragmentManager.backStackEntryCount > 0
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackStack)
    }

    override fun onBackPressed() {
        // see if current fragment supports back press.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.favorites_container)
        // The cast gives null when the container is empty or the fragment does not implement the
        // listener, and the press then falls through to the activity.
        val backPressListener = currentFragment as? OnBackPressListener
        val handled = backPressListener?.onBackPressed() ?: false

        // let activity handle the back press if the current fragment didn't
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        displayBackButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.select_favorites_activity)

        // Only create the fragment if activity is being initialized, not recreated (to avoid duplicating fragments).
        if (savedInstanceState != null) {
            // A recreated activity gets its fragments restored by the FragmentManager, so adding
            // another here would stack a second copy.
            return
        }

        supportFragmentManager.addOnBackStackChangedListener(this)
        displayBackButton()

        // Throws IllegalArgumentException when the extra is missing or is not a FavoriteTypeEnum.
        val favoriteType = requireNotNull(intent.getSerializableExtra("favorite_type") as? FavoriteTypeEnum)

        mFavoriteHelper = FavoriteHelperFactory.getHelper(favoriteType)

        val title = getString(mFavoriteHelper!!.getResHeaderTitle())

        // Throws if no project can be loaded, because the strategy depends on it.
        val project = requireNotNull(Project.load())
        val fragment = FavoritesStrategyFactory
                .getStrategy(project)
                .getSelectFavoritesFragment(mFavoriteHelper!!, title)

        // Create the first fragment.
        supportFragmentManager.beginTransaction()
                .add(R.id.favorites_container, fragment)
                .commit()
    }

    override fun onLeafClicked(area: NestedAreaViewModel) {
        // Leaves that are still loading ignore clicks.
        if (!area.isLoading) {
            swapToDetailsFragment(FavoriteDetailsFragment.FavoriteScreen.Selection(area))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // check for done
        if (item.itemId == R.id.menu_done) {
            // return the selections to the calling activity
            setResult(Activity.RESULT_OK)
            // The result carries no Intent data, and the item is still passed on to super
            // afterwards.
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onReorderClicked() {
        swapToDetailsFragment(FavoriteDetailsFragment.FavoriteScreen.Reorder())
    }

    fun setActionBarTitle(title: String?) {
        mActionBar!!.title = title
    }

    /**
     * Replaces the fragment with a FavoriteDetailsFragment for the given screen.
     */
    fun swapToDetailsFragment(favoriteScreen: FavoriteDetailsFragment.FavoriteScreen) {
        // Replacing rather than adding, together with addToBackStack, lets back restore the
        // earlier fragment and trigger onBackStackChanged.
        val fragment = FavoriteDetailsFragment.newInstance(Bundle(), mFavoriteHelper, favoriteScreen)
        supportFragmentManager.beginTransaction()
                .replace(R.id.favorites_container, fragment)
                .addToBackStack(null)
                .commit()
    }

    companion object {
        /**
         * Lets Java callers call newIntent directly on the class.
         */
        @JvmStatic
        fun newIntent(context: Context?, favoriteType: FavoriteTypeEnum?): Intent {
            return Intent(context, SelectFavoritesActivity::class.java).apply {
                putExtra("favorite_type", favoriteType)
            }
        }
    }
}
