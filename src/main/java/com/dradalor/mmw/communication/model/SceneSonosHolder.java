/*
 * Extends a scene device with an audio favorite and a list of speaker settings. setWith copies
 * these only from another holder of this type, so building from a plain device holder gives no
 * favorite and an empty speaker list.
 */
package com.dradalor.mmw.communication.model;

import com.dradalor.mmw.datastore.dao.generated.AudioFavorite;

import java.util.ArrayList;
import java.util.List;

public class SceneSonosHolder extends SceneDeviceHolder {

    private AudioFavorite mFavorite;
    private List<SceneSpeakerHolder> mSpeakers;

    /**
     * Starts with an empty, mutable speaker list and no favorite.
     */
    public SceneSonosHolder() {

        mSpeakers = new ArrayList<>();
    }

    /*
     * Copy constructor
     */
    public SceneSonosHolder(SceneDeviceHolder sceneDeviceHolder) {
        // The parent constructor already runs this class's setWith; when the source is not a
        // SceneSonosHolder, mSpeakers is given an empty list below.
        super(sceneDeviceHolder);

        setWith(sceneDeviceHolder);
        if (mSpeakers == null) {
            mSpeakers = new ArrayList<>();
        }
    }

    public AudioFavorite getFavorite() {
        return mFavorite;
    }

    public List<SceneSpeakerHolder> getSpeakers() {

        return mSpeakers;
    }

    public void setFavorite(AudioFavorite favorite) {
        mFavorite = favorite;
    }

    public void setSpeakers(List<SceneSpeakerHolder> speakers) {

        mSpeakers = speakers;
    }

    @Override
    public void setWith(SceneDeviceHolder sceneDeviceHolder) {
        super.setWith(sceneDeviceHolder);

        if (sceneDeviceHolder instanceof SceneSonosHolder) {
            SceneSonosHolder sonosHolder = (SceneSonosHolder) sceneDeviceHolder;

            setFavorite(sonosHolder.getFavorite());
            // The list is shared with the source by reference, so later edits to either list show
            // in both.
            setSpeakers(sonosHolder.getSpeakers());
        }
    }
}
