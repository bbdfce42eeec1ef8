/*
 * Narrows Glide's request manager so that every request it starts is a GlideRequest and every
 * configuration call returns GlideRequests. Fresh requests are built in as, and the typed helpers
 * and load overloads cast what the superclass returns, which holds only when the superclass
 * creates its requests through as. Default options stored on the manager pass through
 * setRequestOptions, which turns a plain RequestOptions into a GlideOptions before handing it up.
 */
package com.selnonia.generic.myaccountcommonui;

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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Extension of {@link com.bumptech.glide.request.RequestOptions} and {@link com.bumptech.glide.RequestManager} that includes all options
 * and methods in {@link com.bumptech.glide.request.RequestOptions} as well as the ones in {@link com.bumptech.glide.RequestManager}.
 *
 * <p>Generated methods in extensions of this class return {@link GlideRequest}, which allows
 * chaining multiple request options generated or otherwise.
 */
public class GlideRequests extends RequestManager {
    /**
     * Binds the manager to a Glide instance, a lifecycle and a node in the request-manager tree,
     * all passed unchanged to RequestManager.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }
    @NonNull @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass)
    {
        // Creates a fresh request for resourceClass tied to this manager; nothing else in this
        // class constructs a GlideRequest directly.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
    /**
     * Synchronized on this manager, so concurrent calls that change the default options of one
     * instance run one at a time.
     */
    @NonNull @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions)
    {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }
    @NonNull @Override
    public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions)
    {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
    /**
     * The listener is typed on Object so it can observe requests of any resource type.
     */
    @NonNull @Override
    public GlideRequests addDefaultRequestListener(
      @Nullable RequestListener<Object> requestListener)
    {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Bitmap> asBitmap()
    {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }
    @NonNull @CheckResult @Override
    public GlideRequest<GifDrawable> asGif()
    {
        return (GlideRequest<GifDrawable>) super.asGif();
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> asDrawable()
    {
        return (GlideRequest<Drawable>) super.asDrawable();
    }
    /**
     * Each load overload returns a Drawable request, so a model loaded straight from the manager
     * resolves to a Drawable unless asBitmap, asGif or asFile is chosen first.
     */
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap)
    {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable)
    {
        return (GlideRequest<Drawable>) super.load(drawable);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable String string)
    {
        return (GlideRequest<Drawable>) super.load(string);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri)
    {
        return (GlideRequest<Drawable>) super.load(uri);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable File file)
    {
        return (GlideRequest<Drawable>) super.load(file);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(
      @RawRes @DrawableRes @Nullable Integer resourceId)
    {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }
    @Deprecated @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable URL url)
    {
        return (GlideRequest<Drawable>) super.load(url);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model)
    {
        return (GlideRequest<Drawable>) super.load(model);
    }
    @NonNull @CheckResult @Override
    public GlideRequest<Drawable> load(@Nullable Object model)
    {
        return (GlideRequest<Drawable>) super.load(model);
    }
    @NonNull @Override
    public GlideRequest<File> downloadOnly()
    {
        return (GlideRequest<File>) super.downloadOnly();
    }
    /**
     * Returns a File request for the model; like the other casts here, it holds only if the
     * superclass builds that request as a GlideRequest.
     */
    @NonNull @Override
    public GlideRequest<File> download(@Nullable Object model)
    {
        return (GlideRequest<File>) super.download(model);
    }
    @NonNull @Override
    public GlideRequest<File> asFile()
    {
        return (GlideRequest<File>) super.asFile();
    }
    /**
     * Ensures the stored options are always GlideOptions: one that already is passes through as it
     * is, and any other RequestOptions is copied into a new GlideOptions by apply, so a plain
     * RequestOptions with centerCrop set is stored as a GlideOptions carrying centerCrop.
     */
    @Override protected void setRequestOptions(@NonNull RequestOptions toSet)
    {
        if (toSet instanceof GlideOptions)
        {
            super.setRequestOptions(toSet);
        } else
        {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
