/*
 * Forwards both button events to the attached fragment's goToNextFragment. attachFragment must run
 * first, because reading the lateinit field before it is set throws.
 */
package com.dorlera.myheadphonesdetector.presentation.congratulations

class CongratulationsPresenter : CongratulationsFragmentContract.Presenter {

    private lateinit var fragment: CongratulationsFragmentContract.Fragment

    override fun attachFragment(view: CongratulationsFragment) {
        fragment = view
    }

    override fun buttonClicked() {
        fragment.goToNextFragment()
    }

    override fun backButtonClicked() {
        fragment.goToNextFragment()
    }
}
