/*
 * Holds typed references to the five child views of the recycler_device_item layout, plus its
 * ConstraintLayout root. inflate creates the layout detached and passes it to bind, which finds
 * each child by id in a fixed order and throws on the first absent one. Only bind's success path
 * calls the private constructor, so every field is non-null.
 */
package com.dorlera.myheadphonesdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlera.myheadphonesdetector.R;

public final class RecyclerDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final ImageView bluetoothPower;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final ImageView deviceType;

  private RecyclerDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bluetoothIcon, @NonNull ImageView bluetoothPower,
      @NonNull TextView deviceName, @NonNull TextView deviceStatus,
      @NonNull ImageView deviceType) {
    this.rootView = rootView;
    this.bluetoothIcon = bluetoothIcon;
    this.bluetoothPower = bluetoothPower;
    this.deviceName = deviceName;
    this.deviceStatus = deviceStatus;
    this.deviceType = deviceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and when attachToParent is true the root is added to
    // parent afterwards, so parent must then be non-null. Passing a parent with attachToParent
    // false gives the root layout params from that parent without adding it.
    View root = inflater.inflate(R.layout.recycler_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bluetooth_icon;
      ImageView bluetoothIcon = rootView.findViewById(id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.bluetooth_power;
      ImageView bluetoothPower = rootView.findViewById(id);
      if (bluetoothPower == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_status;
      TextView deviceStatus = rootView.findViewById(id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.device_type;
      ImageView deviceType = rootView.findViewById(id);
      if (deviceType == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new RecyclerDeviceItemBinding((ConstraintLayout) rootView, bluetoothIcon,
          bluetoothPower, deviceName, deviceStatus, deviceType);
    }
    // id still holds the id of the lookup that broke out. For example, if bluetooth_icon and
    // bluetooth_power are found but device_name is missing, device_status and device_type are
    // never checked, and the message names device_name's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
