// Stand-in for pl.charmas android-reactive-location2's provider settings (its provider is built
// on Google Play services): holds the retry flag, which nothing reads here, as there is no Google
// Play services connection to be suspended.
package pl.charmas.android.reactivelocation2;

public final class ReactiveLocationProviderConfiguration {
    private final boolean retryOnConnectionSuspended;

    private ReactiveLocationProviderConfiguration(boolean retryOnConnectionSuspended) {
        this.retryOnConnectionSuspended = retryOnConnectionSuspended;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean retryOnConnectionSuspended;

        public Builder setRetryOnConnectionSuspended(boolean retryOnConnectionSuspended) {
            this.retryOnConnectionSuspended = retryOnConnectionSuspended;
            return this;
        }

        public ReactiveLocationProviderConfiguration build() {
            return new ReactiveLocationProviderConfiguration(retryOnConnectionSuspended);
        }
    }
}
