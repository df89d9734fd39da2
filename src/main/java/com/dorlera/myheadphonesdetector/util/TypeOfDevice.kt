package com.dorlera.myheadphonesdetector.util

fun typeOfDevice(intType: Int): String {
    val type: String
    when (intType) {
        256, 260, 268 -> type = "notebook"
        1028, 1048 -> type = "headphones"
        520, 532, 524, 516 -> type = "phone"
        280, 1796 -> type = "watch"
        3 -> type = "ipad"
        1080 -> type = "TV"
        else -> {
            type = "unknown"
        }
    }
    return type
}
