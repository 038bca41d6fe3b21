// Stand-in for Google Play services' marker image (play-services-maps), whose real one is a handle
// into Google Play services: this one holds the bitmap itself.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image (stand-in only). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
