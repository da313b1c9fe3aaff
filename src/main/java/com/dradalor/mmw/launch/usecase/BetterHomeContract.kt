/*
 * Names the view that receives use cases and the presenter's start, attach and detach steps.
 */
package com.dradalor.mmw.launch.usecase

import com.dradalor.mmw.senseofcalm.usecase.IUseCase

class BetterHomeContract {
    interface View {
        fun setUseCases(useCases: List<IUseCase>)
    }

    interface Presenter {
        fun start()
        fun attach(view: View)
        fun detach()
    }
}
