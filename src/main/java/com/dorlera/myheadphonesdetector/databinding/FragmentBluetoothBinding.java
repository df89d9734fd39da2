/*
 * Binds the bluetooth fragment layout. inflate builds fragment_bluetooth and bind looks up the
 * image, the info text and the permission button in that order. It returns a binding holding all
 * three, or throws naming the first one that is absent.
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

public final class FragmentBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bluetoothImage;

  @NonNull
  public final TextView bluetoothInfo;

  @NonNull
  public final AppCompatButton bluetoothPermissionButton;

  private FragmentBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bluetoothImage, @NonNull TextView bluetoothInfo,
      @NonNull AppCompatButton bluetoothPermissionButton) {
    this.rootView = rootView;
    this.bluetoothImage = bluetoothImage;
    this.bluetoothInfo = bluetoothInfo;
    this.bluetoothPermissionButton = bluetoothPermissionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller is left to attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so bind always receives the layout's own root; a true
    // flag then adds it through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before checking it, so after a break id names the first missing view; a
    // layout lacking bluetoothInfo throws with that name even though bluetooth_image was found.
    missingId: {
      id = R.id.bluetooth_image;
      ImageView bluetoothImage = rootView.findViewById(id);
      if (bluetoothImage == null) {
        break missingId;
      }

      id = R.id.bluetoothInfo;
      TextView bluetoothInfo = rootView.findViewById(id);
      if (bluetoothInfo == null) {
        break missingId;
      }

      id = R.id.bluetooth_permission_button;
      AppCompatButton bluetoothPermissionButton = rootView.findViewById(id);
      if (bluetoothPermissionButton == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails if the layout's root element is of another
      // type.
      return new FragmentBluetoothBinding((ConstraintLayout) rootView, bluetoothImage,
          bluetoothInfo, bluetoothPermissionButton);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
