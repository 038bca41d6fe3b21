package com.rentador.seaofbeer;

/** Build settings, written by the Maven build from the pom's properties. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.rentador.seaofbeer";
    public static final String FLAVOR = "${app.flavor}";
    public static final int VERSION_CODE = 143;
    public static final String VERSION_NAME = "${project.version}";
}
