// Stand-in for pl.charmas android-reactive-location2's ReactiveLocationProvider, which asks Google
// Play services' fused location provider and never answers here. This one answers from Android's
// own LocationManager (what the device, or Robolectric's ShadowLocationManager, reports) and
// reverse-geocodes through android.location.Geocoder. The location settings check answers
// satisfied, as no Google Play services dialog can be shown. Needs the location permission, like
// the real one: without it Android's LocationManager throws a SecurityException, which ends the
// location observables.
package pl.charmas.android.reactivelocation2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this(context, ReactiveLocationProviderConfiguration.builder().build());
    }

    /** The configuration only says how to reconnect to Google Play services, which isn't used. */
    public ReactiveLocationProvider(Context context, ReactiveLocationProviderConfiguration configuration) {
        this.context = context;
    }

    /** The newest last known fix of the enabled providers, then completes; just completes if none. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(ObservableEmitter<Location> emitter) {
                Location location = lastKnownLocation(locationManager());
                if (location != null) {
                    emitter.onNext(location);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Location updates from every enabled provider (not the passive one), at the request's
     * interval and smallest displacement, delivered on the main looper; stops after the request's
     * number of updates. Like the fused provider's quick first fix, the newest last known location
     * comes first when there is one.
     */
    public Observable<Location> getUpdatedLocation(final LocationRequest locationRequest) {
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) {
                final LocationManager locationManager = locationManager();
                Location last = lastKnownLocation(locationManager);
                if (last != null) {
                    emitter.onNext(last);
                }
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        emitter.onNext(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        locationManager.removeUpdates(listener);
                    }
                });
                for (String provider : locationManager.getProviders(true)) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        locationManager.requestLocationUpdates(provider, locationRequest.getInterval(),
                                locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
                    }
                }
            }
        }).take(locationRequest.getNumUpdates());
    }

    /** Answers satisfied: there is no Google Play services settings dialog to resolve. */
    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        return Observable.just(new LocationSettingsResult(Status.RESULT_SUCCESS));
    }

    /** Up to maxResults addresses near the point from android.location.Geocoder, in the locale. */
    public Observable<List<Address>> getReverseGeocodeObservable(final Locale locale, final double latitude,
                                                                 final double longitude, final int maxResults) {
        return Observable.fromCallable(new Callable<List<Address>>() {
            @Override
            public List<Address> call() throws Exception {
                List<Address> addresses = new Geocoder(context, locale).getFromLocation(latitude, longitude, maxResults);
                return addresses != null ? addresses : Collections.<Address>emptyList();
            }
        });
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location lastKnownLocation(LocationManager locationManager) {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
