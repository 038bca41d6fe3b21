package com.rentador.seaofbeer;

/** Build settings, written by the Maven build from the pom's properties. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.rentador.seaofbeer";
    public static final String FLAVOR = "${app.flavor}";
    public static final int VERSION_CODE = 143;
    public static final String VERSION_NAME = "${project.version}";
    /** Base URLs of the back ends (the stand-in server in stubs/server by default) */
    public static final String AUTH_API_URL = url("${api.auth.url}", "");
    public static final String SHOP_API_URL = url("${api.shop.url}", "");
    public static final String ONEC_API_URL = url("${api.onec.url}", "");
    public static final String BITRIX24_API_URL = url("${api.bitrix24.url}", "");
    public static final String FEEDBACK_API_URL = url("${api.feedback.url}", "");
    /** The card payment page that gets the order's data and signature (the stand-in server's by default) */
    public static final String LIQPAY_CHECKOUT_URL = url("${liqpay.checkout.url}", "liqpay/checkout");

    /** The built URL, unless the api.url system property points them all at one server (tests do). */
    private static String url(String built, String path) {
        String base = System.getProperty("api.url");
        return base == null ? built : base + path;
    }
}
