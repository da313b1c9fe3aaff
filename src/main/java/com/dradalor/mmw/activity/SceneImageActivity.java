/*
 * Lets the user pick a scene's image from a grid and save it. onCreate builds a
 * SceneImageViewModel with a strategy chosen from the href in the launching intent. It then seeds
 * the grid with the view model's current icon and sends grid selections back into the view model.
 * Done saves and finishes with RESULT_OK, while back asks for confirmation only when the view
 * model reports a changed icon.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.interfaces.OnIconSelectedListener;
import com.dradalor.mmw.presenter.SceneImageViewModel;
import com.dradalor.mmw.strategy.sceneimage.SceneImageStrategyFactory;
import com.dradalor.mmw.view.ImageGridView;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

public class SceneImageActivity extends BaseConnectedActivity {

    private SceneImageViewModel mSceneImageViewModel = null;

    /**
     * Each icon chosen in the grid is stored in the view model, so the pending selection lives
     * there rather than in the grid.
     */
    private final OnIconSelectedListener mIconSelectedListener = new OnIconSelectedListener() {
        @Override
        public void onIconSelected(DomainObjectIcon icon, DeviceTypeEnum deviceType) {
            mSceneImageViewModel.setSelectedIcon(icon);
        }

        @Override
        public void onAddPhotoClicked(byte[] imageByteArray) { /* nothing */ }
    };

    /**
     * The href is stored under "scene_href", which onCreate reads back to pick the image strategy,
     * so both sides must use the same key.
     */
    public static Intent newInstance(FragmentActivity activity, String hrefId) {
        Intent intent = new Intent(activity, SceneImageActivity.class);
        intent.putExtra("scene_href", hrefId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_image_activity);

        ImageGridView gridView = findViewById(R.id.grid_device_icons);

        // ViewModelProvider keeps the same view model across configuration changes, so the factory
        // and its strategy are used only when none exists yet.
        mSceneImageViewModel = new ViewModelProvider(this,
                new SceneImageViewModel.SceneImageViewModelFactory(getApplication(),
                        new SceneImageStrategyFactory().getStrategy(getIntent().getStringExtra("scene_href"))))
                .get(SceneImageViewModel.class);

        mActionBar.setTitle(R.string.header_scene_image);
        gridView.setSelectedImage(mSceneImageViewModel.getIcon());
        gridView.setSceneAdapter();

        addCancelButton();

        gridView.setOnIconSelectedListener(mIconSelectedListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        saveChanges();
        return false;
    }

    /**
     * RESULT_OK is set only after saveChanges has been called on the view model.
     */
    private void saveChanges() {
        mSceneImageViewModel.saveChanges();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // If the user has changed the icon, ask them to confirm discarding the changes before exiting
        if (mSceneImageViewModel.hasIconChanged()) {
            // The first listener just dismisses the dialog and keeps the screen open; the second
            // finishes without saveChanges, so the new icon is dropped.
            DiscardChangesDialogFragment.newInstance((dialog, which) -> {
                dialog.dismiss();
            }, (dialog, which) -> {
                finish();
            }).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }
}
