package com.dradalor.mmw.camera.common

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands the colour confirmed on the camera colour picker to whoever opened it: the opener
 * subscribes before starting the picker, and the picker notifies the colour it confirms.
 */
object CameraColorPickerResultObserver {

    private val colorSubject = PublishSubject.create<Int>()

    @JvmStatic
    fun notifyColorUpdate(color: Int) {
        colorSubject.onNext(color)
    }

    @JvmStatic
    fun getObservable(): Observable<Int> = colorSubject
}
