/*
 * Shows a list of DeviceEntity rows and tracks which are marked for deletion. changeDevice swaps
 * one entry matched by address and adjusts amountOfDeleting. cancelDeleting clears every mark, and
 * deleteSelectedDevices drops the marked entries. Clicks and long clicks on a row go to the two
 * optional callbacks with that row's device.
 */
package com.dorlera.myheadphonesdetector.presentation.devicesList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorlera.myheadphonesdetector.databinding.RecyclerDeviceItemBinding
import com.dorlera.myheadphonesdetector.domain.DeviceEntity

class MyDeviceRecyclerViewAdapter(
        private val wasPaired: Boolean = false
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The setter refreshes every row, so assigning a new list needs no separate notify call.
     */
    var values: MutableList<DeviceEntity> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Count of entries marked isDeleting; cancelDeleting and deleteSelectedDevices reset it to
     * zero.
     */
    var amountOfDeleting: Int = 0
    var onDeviceSelectedCallback: ViewHolder.DeviceSelectedCallback? = null
    var onDeviceLongSelectedCallback: ViewHolder.DeviceLongSelectedCallback? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(RecyclerDeviceItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }


    /**
     * Only the first entry with the same address is replaced; an unknown address changes nothing
     * and triggers no refresh.
     */
    fun changeDevice(device: DeviceEntity) {
        var positionDevice = -1
        for (deviceFromList in values) {
            if (deviceFromList.address == device.address) {
                val index = values.indexOf(deviceFromList)
                values[index] = device
                // Moves by one based only on the new flag, not the replaced entry's flag.
                if (device.isDeleting) amountOfDeleting++ else amountOfDeleting--
                positionDevice = index
                break
            }
        }
        if (positionDevice >= 0)
            notifyDataSetChanged()
    }


    fun cancelDeleting() {
        values.forEach { it.isDeleting = false }
        amountOfDeleting = 0
        notifyDataSetChanged()
    }

    fun deleteSelectedDevices() {
        val notDeletingDevices = mutableListOf<DeviceEntity>()
        // Unmarked entries keep their order; assigning through the setter refreshes the list.
        values.forEach {
            if (!it.isDeleting)
                notDeletingDevices.add(it)
        }
        values = notDeletingDevices
        notifyDataSetChanged()
        amountOfDeleting = 0

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.bind(item)
        // The callbacks are read when the click happens, so setting them after binding still takes
        // effect.
        holder.itemView.setOnClickListener {
            onDeviceSelectedCallback?.onDeviceSelected(item)
        }
        holder.itemView.setOnLongClickListener {
            onDeviceLongSelectedCallback?.onDeviceLongSelected(item)
            true
        }
    }

    override fun getItemCount(): Int = values.size

    override fun getItemViewType(position: Int): Int {
        return if (wasPaired) {
            ITEM_TYPE_PAIRED
        } else {
            ITEM_TYPE_RELATED
        }
    }

    companion object {
        private const val ITEM_TYPE_PAIRED = 1
        private const val ITEM_TYPE_RELATED = 2
    }
}
