/*
 * Formats epoch milliseconds with fixed Joda-Time patterns and parses yyyy-MM-dd strings back into
 * DateTime. Localized month names come from LocaleHelper.locale. The formatters set no zone, so
 * printing uses Joda's default zone. Two checks test whether a DateTime lies within today, or
 * between midnight eighteen years ago and now.
 */
package com.rentador.seaofbeer.utils

import android.content.Context
import com.rentador.seaofbeer.data.local.LocaleHelper
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.format.DateTimeFormat

object JTUtil {
    private const val PATTERN_DATE_BACK = "yyyy-MM-dd"
    private const val PATTERN_DAY_MONTH_RU = "dd.MM"
    private const val PATTERN_DATE_TIME_RU = "dd MMMM yyyy, HH:mm"
    private const val PATTERN_DATE_TIME_RU1 = "dd.MM.yyyy, HH:mm"
    private const val PATTERN_DATE_RU = "dd MMMM yyyy"
    private const val PATTERN_DATE_ORDER = "dd.MM.yyyy"

    /**
     * Writes the same yyyy-MM-dd pattern that parse reads, so the two calls round-trip a calendar
     * day.
     */
    fun getDateBackString(millis: Long): String {
        return DateTimeFormat.forPattern(PATTERN_DATE_BACK).print(millis)
    }

    fun getDateOrderString(millis: Long): String {
        return DateTimeFormat.forPattern(PATTERN_DATE_ORDER).print(millis)
    }

    fun parse(date: String?): DateTime {
        // Any exception raised while parsing makes the result the start of today instead of an
        // error.
        return try {
            DateTime.parse(date, DateTimeFormat.forPattern(PATTERN_DATE_BACK))
        } catch (e: Exception) {
            DateTime.now().withTimeAtStartOfDay()
        }
    }

    fun getDateString(context: Context?, millis: Long): String =
        DateTimeFormat.forPattern(
            PATTERN_DATE_RU,
        )
            .withLocale(LocaleHelper.locale)
            .print(millis)

    fun getDateTimeString(context: Context?, millis: Long): String =
        DateTimeFormat.forPattern(
            PATTERN_DATE_TIME_RU,
        )
            .withLocale(LocaleHelper.locale)
            .print(millis)

    fun getDateTimeString(millis: Long): String {
        return DateTimeFormat.forPattern(PATTERN_DATE_TIME_RU1)
            .withLocale(LocaleHelper.locale)
            .print(millis)
    }

    fun getDateTimeString(): String {
        // Prints the current moment with underscores between all fields and no spaces, dots or
        // colons.
        return DateTimeFormat.forPattern("yyyy_MM_dd_HH_mm")
            .withLocale(LocaleHelper.locale)
            .print(DateTime.now().millis)
    }

    fun getDayMonthString(context: Context?, millis: Long): String =
        DateTimeFormat.forPattern(
            PATTERN_DAY_MONTH_RU,
        )
            .withLocale(LocaleHelper.locale)
            .print(millis)

    fun isToday(dateTime: DateTime): Boolean {
        val today = DateTime.now().withTimeAtStartOfDay()

        // Joda intervals include their start and exclude their end, so midnight today counts as
        // today and midnight tomorrow does not.
        return Interval(today.millis, today.plusDays(1).millis).contains(
            dateTime
        )
    }

    fun isMaturity(dateTime: DateTime): Boolean {
        val start = DateTime.now().withTimeAtStartOfDay().minusYears(18)
        val end = DateTime.now()

        // Returns true only when dateTime is at or after midnight eighteen years before today and
        // strictly before the current moment. Any earlier value, and the current moment itself,
        // returns false.
        return Interval(start.millis, end.millis).contains(
            dateTime
        )
    }
}
