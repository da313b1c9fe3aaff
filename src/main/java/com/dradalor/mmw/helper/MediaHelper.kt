/*
 * Plays a raw video resource in a VideoView by building an android.resource URI from the
 * resource's package, type and entry names. Playback starts with the requested looping once the
 * player reports it is prepared.
 */
package com.dradalor.mmw.helper

import android.net.Uri
import android.widget.VideoView
import androidx.annotation.RawRes

class MediaHelper {
    companion object {
        fun loadVideoIntoView(@RawRes fileResource: Int, videoView: VideoView, looping: Boolean = true) {
            val resources = videoView.context.resources
            val videoUri = Uri.Builder()
                .scheme("android.resource")
                .authority(resources.getResourcePackageName(fileResource))
                .appendPath(resources.getResourceTypeName(fileResource))
                .appendPath(resources.getResourceEntryName(fileResource))
                .build()

            videoView.setVideoURI(videoUri)
            videoView.setOnPreparedListener {
                it.isLooping = looping
                videoView.start()
            }
        }
    }
}
