/*
 * Makes a FrameLayout pass on only the bottom system inset, adjusted by 56dp. fitSystemWindows
 * turns a negative bottom into 56dp and defers to FrameLayout, returning true if that throws. On
 * API 20 and up, onApplyWindowInsets zeroes the other sides before handing the insets on.
 */
package com.rentador.seaofbeer.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.rentador.seaofbeer.utils.ViewUtil;

import timber.log.Timber;

public final class BottomInsetsFrameLayout extends FrameLayout {
    public BottomInsetsFrameLayout(Context context) {
        super(context);
    }

    public BottomInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int bottomInset = insets.bottom;
                if (bottomInset < 0) {
                    bottomInset = ViewUtil.dpToPx(56);
                }
                insets.bottom = bottomInset;
            }
            return super.fitSystemWindows(insets);

        } catch (Exception e) {
            Timber.e(e);
        }

        return true;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Keep only the bottom inset, reduced by 56dp when positive
        if (Build.VERSION.SDK_INT >= 20) {
            // E.g. if dpToPx(56) is 112, a bottom of 126 becomes 14 and one of 96 becomes -16;
            // zero passes unchanged.
            int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
            return super.onApplyWindowInsets(
                insets.replaceSystemWindowInsets(
                    0,
                    0,
                    0,
                    systemWindowInsetBottom > 0
                            ? systemWindowInsetBottom - ViewUtil.dpToPx(56)
                            : systemWindowInsetBottom
                )
            );
        }
        // Below API 20 the insets are returned as received, skipping FrameLayout's handling.
        return insets;
    }
}
