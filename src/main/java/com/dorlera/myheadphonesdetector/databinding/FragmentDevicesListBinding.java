/*
 * Binds the device-list fragment layout, which carries two recycler lists, two toolbars, a
 * separate layout bound alongside the deleting toolbar, four image buttons, a floating refresh
 * button and a scroll view. inflate builds fragment_devices_list and forwards its root to bind.
 * bind resolves all eleven child views in a fixed order. It either returns a binding holding every
 * one of them or throws naming the first that could not be found. Callers reach the views through
 * the public final fields and the root through getRoot.
 */
package com.dorlera.myheadphonesdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlera.myheadphonesdetector.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentDevicesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two RecyclerView fields are looked up under separate ids, availableDevices and
   * pairedDevices.
   */
  @NonNull
  public final RecyclerView availableDevices;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final RecyclerView pairedDevices;

  @NonNull
  public final ImageButton premiumButton;

  @NonNull
  public final ImageButton privacyButton;

  @NonNull
  public final FloatingActionButton refreshButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbarDeleting;

  @NonNull
  public final RelativeLayout toolbarDeletingLayout;

  /**
   * Argument order must match bind's constructor call; Toolbar and RecyclerView parameters appear
   * in pairs, so swapping two of the same type would still compile.
   */
  private FragmentDevicesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView availableDevices, @NonNull ImageButton cancel,
      @NonNull ImageButton delete, @NonNull RecyclerView pairedDevices,
      @NonNull ImageButton premiumButton, @NonNull ImageButton privacyButton,
      @NonNull FloatingActionButton refreshButton, @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbarDeleting,
      @NonNull RelativeLayout toolbarDeletingLayout) {
    this.rootView = rootView;
    this.availableDevices = availableDevices;
    this.cancel = cancel;
    this.delete = delete;
    this.pairedDevices = pairedDevices;
    this.premiumButton = premiumButton;
    this.privacyButton = privacyButton;
    this.refreshButton = refreshButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarDeleting = toolbarDeleting;
    this.toolbarDeletingLayout = toolbarDeletingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true addView does it, and a null parent
    // then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_devices_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesListBinding bind(@NonNull View rootView) {
    int id;
    // Views are resolved in declaration order, and a break leaves id on the first missing one. If
    // privacy_button is absent, the five earlier lookups succeed, the five later ones are skipped,
    // and the message names privacy_button.
    missingId: {
      id = R.id.availableDevices;
      RecyclerView availableDevices = rootView.findViewById(id);
      if (availableDevices == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.pairedDevices;
      RecyclerView pairedDevices = rootView.findViewById(id);
      if (pairedDevices == null) {
        break missingId;
      }

      id = R.id.premiumButton;
      ImageButton premiumButton = rootView.findViewById(id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      ImageButton privacyButton = rootView.findViewById(id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      FloatingActionButton refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDeleting;
      Toolbar toolbarDeleting = rootView.findViewById(id);
      if (toolbarDeleting == null) {
        break missingId;
      }

      id = R.id.toolbarDeletingLayout;
      RelativeLayout toolbarDeletingLayout = rootView.findViewById(id);
      if (toolbarDeletingLayout == null) {
        break missingId;
      }

      // Runs only after all eleven lookups return non-null; the root must be a ConstraintLayout or
      // the cast throws.
      return new FragmentDevicesListBinding((ConstraintLayout) rootView, availableDevices, cancel,
          delete, pairedDevices, premiumButton, privacyButton, refreshButton, scrollView, toolbar,
          toolbarDeleting, toolbarDeletingLayout);
    }
    // getResourceName builds the message from the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
