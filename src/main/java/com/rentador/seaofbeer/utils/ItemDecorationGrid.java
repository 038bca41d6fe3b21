/*
 * Sets per-item offsets so a RecyclerView grid of mGridSize columns gets gaps of
 * mSizeGridSpacingPx between rows and columns, with none at the outer edges. Each item's column
 * comes from its adapter position. First-column items set mNeedLeftSpacing, which the next item
 * reads, so the offsets assume items are measured in position order.
 */
package com.rentador.seaofbeer.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationGrid extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    private boolean mNeedLeftSpacing = false;

    public ItemDecorationGrid(int mSizeGridSpacingPx, int mGridSize) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float screenWidth = parent.getWidth();

        float spaceCount = mGridSize - 1;

        // Difference between an equal column share and the item width left after spacing
        int avg = (parent.getWidth() / mGridSize) - (int)((screenWidth - (spaceCount * mSizeGridSpacingPx)) / mGridSize);

        int frameNumber = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (frameNumber < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        // E.g. width 1000, three columns, spacing 10: avg is 333 - 326 = 7, giving left/right
        // offsets 0/7, 3/3 and 7/0 across a row, so each gap sums to 10.
        if (frameNumber % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = avg;

            mNeedLeftSpacing = true;
        } else if ((frameNumber + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;

            outRect.right = 0;
            outRect.left = avg;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - avg;

            // This item is also the one before last, as with three columns, so its right side
            // balances the last column's avg.
            if ((frameNumber + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - avg;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((frameNumber + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - avg;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = 0;
    }
}
