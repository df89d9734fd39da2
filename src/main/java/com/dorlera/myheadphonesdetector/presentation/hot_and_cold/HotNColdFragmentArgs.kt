/*
 * Wraps the required DeviceEntity navigation argument and converts it to and from a Bundle under
 * the key "Device". toBundle checks the DeviceEntity class at runtime and stores the value as
 * Parcelable or Serializable. fromBundle throws IllegalArgumentException when the key is missing
 * or its value is null.
 */
package com.dorlera.myheadphonesdetector.presentation.hot_and_cold

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import java.io.Serializable

data class HotNColdFragmentArgs(
	val Device: DeviceEntity
) : NavArgs {
	@Suppress("CAST_NEVER_SUCCEEDS")
	fun toBundle(): Bundle {
		val result = Bundle()
		// Parcelable is checked first, so a type that implements both interfaces is stored as
		// Parcelable.
		if (Parcelable::class.java.isAssignableFrom(DeviceEntity::class.java)) {
			result.putParcelable("Device", this.Device as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(DeviceEntity::class.java)) {
			result.putSerializable("Device", this.Device as Serializable)
		} else {
			// Throws when DeviceEntity implements neither interface.
			throw UnsupportedOperationException(DeviceEntity::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): HotNColdFragmentArgs {
			// Lets the bundle use this app's class loader when it rebuilds the stored
			// DeviceEntity.
			bundle.classLoader = HotNColdFragmentArgs::class.java.classLoader
			val __Device : DeviceEntity?
			if (bundle.containsKey("Device")) {
				if (Parcelable::class.java.isAssignableFrom(DeviceEntity::class.java) ||
						Serializable::class.java.isAssignableFrom(DeviceEntity::class.java)) {
					// get returns the value whichever way it was stored.
					__Device = bundle.get("Device") as DeviceEntity?
				} else {
					throw UnsupportedOperationException(DeviceEntity::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				if (__Device == null) {
					throw IllegalArgumentException("""Argument "Device" is marked as non-null but was passed a null value.""")
				}
			} else {
				throw IllegalArgumentException("Required argument \"Device\" is missing and does not have an android:defaultValue")
			}
			return HotNColdFragmentArgs(__Device)
		}
	}
}
