/*
 * Declares the two-way link between the congratulations screen and its presenter: the fragment
 * forwards its button clicks, and the presenter calls goToNextFragment back.
 */
package com.dorlera.myheadphonesdetector.presentation.congratulations

interface CongratulationsFragmentContract {

    interface Fragment{
        fun goToNextFragment()
    }

    interface Presenter{
        fun attachFragment(view: CongratulationsFragment)
        fun buttonClicked()
        fun backButtonClicked()
    }
}
