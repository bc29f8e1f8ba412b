package com.norribex.utils

import java.util.Currency
import java.util.Locale

/**
 * The symbol of a currency given by its ISO 4217 code, as the countries that use it write it ("PLN" gives "zł");
 * the code itself when it is not a known currency, and "" for none.
 */
fun getCurrencySymbol(code: String?): String {
    if (code == null) return ""
    val currency = try {
        Currency.getInstance(code)
    } catch (e: IllegalArgumentException) {
        return code
    }
    return Locale.getAvailableLocales()
        .filter { it.country.isNotEmpty() && runCatching { Currency.getInstance(it) }.getOrNull() == currency }
        .map { currency.getSymbol(it) }
        .minByOrNull { it.length } ?: currency.symbol
}
