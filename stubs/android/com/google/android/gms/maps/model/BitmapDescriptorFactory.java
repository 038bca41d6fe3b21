// Stand-in for Google Play services' marker image factory (play-services-maps), which fails here
// with "IBitmapDescriptorFactory is not initialized".
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
