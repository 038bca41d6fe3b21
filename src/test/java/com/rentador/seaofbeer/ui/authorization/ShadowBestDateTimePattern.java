package com.rentador.seaofbeer.ui.authorization;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.text.format.DateFormat;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host fix for tests (use with @Config(shadows = ...)): ICU's best patterns carry the stand-alone weekday letter
 * 'c' (e.g. "ccc, dd MMM" for ru), which Android's java.text.SimpleDateFormat takes but the JVM's, that Robolectric
 * runs on, rejects (MaterialDateTimePicker's DatePickerDialog builds one from getBestDateTimePattern). The real
 * pattern is returned with 'c' read as 'E', its formatting twin.
 */
@Implements(DateFormat.class)
public class ShadowBestDateTimePattern {

    @Implementation
    protected static String getBestDateTimePattern(Locale locale, String skeleton) {
        String pattern = reflector(DateFormatReflector.class).getBestDateTimePattern(locale, skeleton);
        StringBuilder out = new StringBuilder(pattern.length());
        boolean quoted = false;
        for (char ch : pattern.toCharArray()) {
            if (ch == '\'') quoted = !quoted;
            out.append(!quoted && ch == 'c' ? 'E' : ch);
        }
        return out.toString();
    }

    @ForType(DateFormat.class)
    interface DateFormatReflector {
        @Static
        @Direct
        String getBestDateTimePattern(Locale locale, String skeleton);
    }
}
