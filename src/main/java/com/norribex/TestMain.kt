/*
 * Entry point that prints a formatted and a rounded double, a seconds-to-hours/minutes split and a
 * currency symbol to standard output.
 */
package com.norribex

import com.norribex.utils.Util1
import com.norribex.utils.getCurrencySymbol

fun main() {
    val original = 10.295
    val value = "%.3f".format(original)
    val roundedValue = Util1.roundDoublePerfect(original, 2)
    println("$value, rounded value: $roundedValue")
    var i = 0
    while (i < 9) {
        i++
    }

    val totalSeconds: Long = 2147966708
    val (hours, minutes) = convertSecondsToHoursMinutes(totalSeconds)
    println("$hours, $minutes")

    println(getCurrencySymbol("PLN"))
}

/**
 * Integer division drops leftover seconds: 2147966708 gives 596657 hours and 25 minutes.
 */
fun convertSecondsToHoursMinutes(seconds: Long): Pair<Long, Long> {
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    return Pair(hours, minutes)
}
