/*
 * Extends Glide's RequestManager so that every request builder it returns is typed as GlideRequest
 * and every chained options call returns GlideRequests. The as method is the only place a
 * GlideRequest is created. The asX, load and download overrides call the base methods and cast the
 * result, which holds because the base builds its requests through as. Default options passed in
 * are converted in setRequestOptions, so the manager stores only GlideOptions.
 */
package com.rentador.seaofbeer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(
        Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull @CheckResult @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Creates a new request for resourceClass, bound to this manager, its Glide instance and
        // its context; each typed builder below starts here, so returning another type would break
        // their casts.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull @Override public GlideRequests applyDefaultRequestOptions(
        @NonNull RequestOptions requestOptions) {
        // The base method returns this manager, so the cast only restores the subclass type for
        // chaining.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // GlideOptions instances are stored as given; plain RequestOptions are first applied onto
        // a fresh GlideOptions, which copies their settings into the subclass type.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull @Override public GlideRequests setDefaultRequestOptions(
        @NonNull RequestOptions requestOptions) {
        // Replaces the default options rather than merging them; the cast restores the subclass
        // type.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull @CheckResult @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts a Drawable request and sets the given model on it; a null
        // model is accepted here.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull @CheckResult @Deprecated @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<File> downloadOnly() {
        // download, downloadOnly and asFile all produce File requests rather than Drawable ones.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull @CheckResult @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull @CheckResult @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

}
