/*
 * Closes the testimonials screen when its back button is tapped. The click removes the
 * TestimonialFragment given at construction in a fragment transaction with a close transition.
 */
package com.fenlelio.buyteenpattichips.fragments;

import android.app.FragmentTransaction;
import android.view.View;

class TestimonialBackListener implements View.OnClickListener {
    /**
     * The fragment to remove, which also supplies the FragmentManager.
     */
    final TestimonialFragment fragment;

    TestimonialBackListener(TestimonialFragment fragment){
        super();
        this.fragment= fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commit();
    }
}
