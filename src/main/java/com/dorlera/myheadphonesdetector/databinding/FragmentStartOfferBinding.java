/*
 * Wraps the fragment_start_offer layout, whose root must be a FrameLayout. It exposes no child
 * views, only the root through getRoot, and both inflate overloads lead into bind.
 */
package com.dorlera.myheadphonesdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlera.myheadphonesdetector.R;

public final class FragmentStartOfferBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentStartOfferBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_start_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartOfferBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only validation: it throws
    // NullPointerException naming rootView. A root that is not a FrameLayout fails at the cast
    // below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentStartOfferBinding((FrameLayout) rootView);
  }
}
