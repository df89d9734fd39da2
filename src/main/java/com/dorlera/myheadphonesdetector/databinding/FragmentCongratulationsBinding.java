/*
 * Binds the congratulations fragment layout. inflate builds fragment_congratulations and hands its
 * root to bind. bind finds the back button, the confetti image and the title text in turn, then
 * wraps them with the root in a binding whose fields are all final.
 */
package com.dorlera.myheadphonesdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlera.myheadphonesdetector.R;

public final class FragmentCongratulationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final ImageView confetti;

  @NonNull
  public final TextView congratulationsTitle;

  /**
   * Private, so instances come only from bind, which passes only views it has checked are
   * non-null.
   */
  private FragmentCongratulationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton backButton, @NonNull ImageView confetti,
      @NonNull TextView congratulationsTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confetti = confetti;
    this.congratulationsTitle = congratulationsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_congratulations, parent, false);
    // parent must be non-null here; the inflater was told not to attach, so the add happens
    // exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCongratulationsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run back_button, confetti, congratulations_title; the first null breaks out, and the
    // views after it are not looked up.
    missingId: {
      id = R.id.back_button;
      AppCompatButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confetti;
      ImageView confetti = rootView.findViewById(id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.congratulations_title;
      TextView congratulationsTitle = rootView.findViewById(id);
      if (congratulationsTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; getRoot later returns this same object.
      return new FragmentCongratulationsBinding((ConstraintLayout) rootView, backButton, confetti,
          congratulationsTitle);
    }
    // Reached only through a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
