/*
 * Produces today's date as a yyyy-MM-dd string and compares a string in that form against today to
 * decide whether more than six months have passed.
 */
package com.dorlera.myheadphonesdetector.util

import android.os.Build
import java.time.LocalDate
import java.util.Calendar

fun getCurrentDate(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        LocalDate.now().toString()
    } else {
        // Before API 26 the string is built from Calendar. MONTH is zero-based, so it is shifted
        // by one, and single digits are padded; a MONTH of 2 becomes "03".
        var yearStr = Calendar.getInstance().get(Calendar.YEAR).toString()
        var monthStr = Calendar.getInstance().get(Calendar.MONTH).plus(1).toString()
        if (monthStr.toInt() <= 9) {
            monthStr = "0$monthStr"
        }
        var dayStr = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        if (dayStr.toInt() <= 9) {
            dayStr = "0$dayStr"
        }
        return "$yearStr-$monthStr-$dayStr"
    }
}

// Dates are expected in yyyy-MM-dd form
fun isHalfOfYearPassed(date: String): Boolean {
    // Fields are read at fixed offsets 0-4, 5-7 and 8-10, so both strings need zero-padded parts,
    // or substring or toInt throws.
    val currentDate = getCurrentDate()
    val calendarYear = currentDate.substring(0, 4).toInt()
    val calendarMonth = currentDate.substring(5, 7).toInt()
    val calendarDay = currentDate.substring(8, 10).toInt()
    val subscriptionYear = date.substring(0, 4).toInt()
    val subscriptionMonth = date.substring(5, 7).toInt()
    val subscriptionDay = date.substring(8, 10).toInt()
    val differenceYear = calendarYear - subscriptionYear
    val differenceMonth = calendarMonth - subscriptionMonth
    val differenceDay = calendarDay - subscriptionDay
    // Years more than one apart return true at once. In the same year the month gap must exceed
    // six. In every other case months are compared against -6; for example, month 9 to month 3 of
    // the next year gives -6, which then needs a later day.
    return if (differenceYear > 1) {
        true
    } else if (differenceYear == 0) {
        (differenceMonth > 6) || ((differenceMonth == 6) && (differenceDay > 0))
    } else {
        (differenceMonth > -6) || ((differenceMonth == -6) && (differenceDay > 0))
    }
}
