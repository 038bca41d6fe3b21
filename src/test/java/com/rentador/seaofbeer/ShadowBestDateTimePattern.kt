package com.rentador.seaofbeer

import android.icu.text.DateTimePatternGenerator
import android.text.format.DateFormat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * Host gap: DateFormat.getBestDateTimePattern gives ICU patterns with stand-alone letters
 * ("ccc, d MMM" for ru), which Android's java.text.SimpleDateFormat takes but the JVM's rejects
 * (MaterialDateTimePicker's DatePickerDialog builds one). Here they become the JVM's E and M.
 * For tests that open a date dialog: @Config(shadows = [ShadowBestDateTimePattern::class]).
 */
@Implements(DateFormat::class)
class ShadowBestDateTimePattern {
    companion object {
        @JvmStatic
        @Implementation
        fun getBestDateTimePattern(locale: Locale, skeleton: String): String =
            DateTimePatternGenerator.getInstance(locale).getBestPattern(skeleton)
                .replace('c', 'E').replace('L', 'M')
    }
}
