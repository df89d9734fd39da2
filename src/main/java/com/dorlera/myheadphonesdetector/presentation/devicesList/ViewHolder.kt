/*
 * Fills one device row from a DeviceEntity with its name, a connected label and a signal-strength
 * icon. A device marked for deletion gets a check mark and the selected background; any other
 * device gets its type icon on the normal background. The adapter calls the two interfaces on
 * click and long click.
 */
package com.dorlera.myheadphonesdetector.presentation.devicesList

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorlera.myheadphonesdetector.R
import com.dorlera.myheadphonesdetector.databinding.RecyclerDeviceItemBinding
import com.dorlera.myheadphonesdetector.domain.DeviceEntity

class ViewHolder(
        private val binding: RecyclerDeviceItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface DeviceSelectedCallback {
        fun onDeviceSelected(device: DeviceEntity)
    }

    interface DeviceLongSelectedCallback {
        fun onDeviceLongSelected(device: DeviceEntity): Boolean
    }

    fun bind(item: DeviceEntity) = with(binding) {
        bluetoothIcon.setImageResource(
            R.drawable.ic_logo_bluetooth_mini
        )
        deviceName.text = item.name

        // Set to empty rather than left alone, since a recycled row may still show the previous
        // device's label.
        deviceStatus.text = if (item.isConnected) {
            itemView.context.getString(R.string.connected_status_text)
        } else {
            ""
        }

        // Levels 1 to 4 pick their own icon; any other value, such as 0 or 5, shows the
        // zero-strength icon.
        val strength = when (item.signalTypeOfStrength) {
            1 -> R.drawable.ic_strength_one
            2 -> R.drawable.ic_strength_two
            3 -> R.drawable.ic_strength_three
            4 -> R.drawable.ic_strength_four
            else -> R.drawable.ic_strength_zero
        }
        bluetoothPower.setImageResource(strength)
        // Both branches set the background, so a reused row never keeps the selected color.
        if (item.isDeleting) {
            deviceType.setImageResource(R.drawable.ic_check)
            itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.devices_item_background_color_selected)
            )
        } else {
            itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.devices_item_background_color)
            )
            // Matching is exact and case-sensitive, so "tv" or "Watch" fall through to the other
            // icon.
            val icon = when (item.type) {
                "watch" -> R.drawable.ic_watch
                "ipad" -> R.drawable.ic_ipad
                "headphones" -> R.drawable.ic_headphones
                "phone" -> R.drawable.ic_phone
                "TV" -> R.drawable.ic_smart_tv
                "notebook" -> R.drawable.ic_notebook
                else -> R.mipmap.other
            }
            deviceType.setImageResource(icon)
        }
    }
}
