/*
 * Registers an app-level Glide module that keeps Glide's default configuration.
 */
package com.rentador.seaofbeer;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
