/*
 * Binds the views of the fragment_hot_n_cold layout to typed final fields, so callers can reach
 * them without repeated lookups. Both inflate overloads create the layout detached and then pass
 * its root to bind. bind looks up all fourteen child views by id, stops at the first one that is
 * absent, and requires the root itself to be a ConstraintLayout. Once built, an instance only
 * holds these references, and getRoot returns the view that was bound.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlera.myheadphonesdetector.R;

public final class FragmentHotNColdBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and exposed only through getRoot, while the child
   * views below are public for direct use.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView advice;

  @NonNull
  public final AppCompatButton catchButton;

  @NonNull
  public final ImageView circle1;

  @NonNull
  public final ImageView circle2;

  @NonNull
  public final ImageView circle3;

  @NonNull
  public final ImageView circle4;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView distance;

  @NonNull
  public final View dividerColdLeft;

  @NonNull
  public final View dividerColdRight;

  @NonNull
  public final View dividerHotLeft;

  @NonNull
  public final View dividerHotRight;

  @NonNull
  public final TextView hotOrColdText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every view argument
   * for null.
   */
  private FragmentHotNColdBinding(@NonNull ConstraintLayout rootView, @NonNull TextView advice,
      @NonNull AppCompatButton catchButton, @NonNull ImageView circle1, @NonNull ImageView circle2,
      @NonNull ImageView circle3, @NonNull ImageView circle4, @NonNull TextView deviceName,
      @NonNull TextView distance, @NonNull View dividerColdLeft, @NonNull View dividerColdRight,
      @NonNull View dividerHotLeft, @NonNull View dividerHotRight, @NonNull TextView hotOrColdText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advice = advice;
    this.catchButton = catchButton;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.circle4 = circle4;
    this.deviceName = deviceName;
    this.distance = distance;
    this.dividerColdLeft = dividerColdLeft;
    this.dividerColdRight = dividerColdRight;
    this.dividerHotLeft = dividerHotLeft;
    this.dividerHotRight = dividerHotRight;
    this.hotOrColdText = hotOrColdText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotNColdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotNColdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent; a non-null parent still supplies layout params for it.
    // Attaching is then done by hand below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_hot_n_cold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so each id may sit at any depth in the
   * layout.
   */
  @NonNull
  public static FragmentHotNColdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.advice;
      TextView advice = rootView.findViewById(id);
      if (advice == null) {
        break missingId;
      }

      id = R.id.catch_button;
      AppCompatButton catchButton = rootView.findViewById(id);
      if (catchButton == null) {
        break missingId;
      }

      id = R.id.circle1;
      ImageView circle1 = rootView.findViewById(id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.circle2;
      ImageView circle2 = rootView.findViewById(id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.circle3;
      ImageView circle3 = rootView.findViewById(id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.circle4;
      ImageView circle4 = rootView.findViewById(id);
      if (circle4 == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.dividerColdLeft;
      View dividerColdLeft = rootView.findViewById(id);
      if (dividerColdLeft == null) {
        break missingId;
      }

      id = R.id.dividerColdRight;
      View dividerColdRight = rootView.findViewById(id);
      if (dividerColdRight == null) {
        break missingId;
      }

      id = R.id.dividerHotLeft;
      View dividerHotLeft = rootView.findViewById(id);
      if (dividerHotLeft == null) {
        break missingId;
      }

      id = R.id.dividerHotRight;
      View dividerHotRight = rootView.findViewById(id);
      if (dividerHotRight == null) {
        break missingId;
      }

      id = R.id.hot_or_cold_text;
      TextView hotOrColdText = rootView.findViewById(id);
      if (hotOrColdText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast throws ClassCastException if
      // the bound root is not a ConstraintLayout.
      return new FragmentHotNColdBinding((ConstraintLayout) rootView, advice, catchButton, circle1,
          circle2, circle3, circle4, deviceName, distance, dividerColdLeft, dividerColdRight,
          dividerHotLeft, dividerHotRight, hotOrColdText, toolbar);
    }
    // Only a break reaches here, and each break follows the assignment of id, so id names the
    // failing lookup. For example, if circle1 and circle2 exist but circle3 does not, id is
    // R.id.circle3, the views after it are never looked up, and the message carries circle3's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
