/*
 * Narrows Glide's request builder so that every chained call returns GlideRequest<TranscodeType>
 * instead of the base builder type. Each override forwards to the same RequestBuilder method and
 * casts the result, so all configuration state lives in the superclass and this class adds none.
 * New instances come only from the two package-private constructors: the first when a manager
 * starts a request for a resource class, the second when an existing builder is copied under a new
 * transcode class. Callers can mix option setters, listeners and load calls in any order within
 * one chain without casting.
 */
package com.selnonia.generic.myaccountcommonui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Extension of {@link com.bumptech.glide.request.RequestOptions} and {@link com.bumptech.glide.RequestBuilder} that includes all
 * options and methods in {@link com.bumptech.glide.request.RequestOptions} as well as the ones in
 * {@link com.bumptech.glide.RequestBuilder}.
 *
 * <p>Similar to {@link com.bumptech.glide.RequestBuilder}, request options can be applied using the {@code apply()} and
 * {@code transition} methods. Generated methods in extensions of this class return {@link GlideRequest},
 * which allows chaining multiple request options generated or otherwise.
 *
 * <p>Unlike {@link com.bumptech.glide.RequestBuilder}, {@link #transition(com.bumptech.glide.TransitionOptions)}  is a supported method
 * and can be called without needing to cast the result of other {@link com.bumptech.glide.request.RequestOptions} methods beforehand.
 *
 * @param <TranscodeType> The type of resource that will be delivered to the
 *                        {@link com.bumptech.glide.request.target.Target}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Creates an empty request for transcodeClass bound to the given Glide instance, manager and
     * context; being package-private, it can only be called from this package, as GlideRequests.as
     * does.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the state of other into a new request whose result type becomes transcodeClass;
     * getDownloadOnlyRequest uses this to turn a request into one that yields a File.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @NonNull @CheckResult @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The copy is made first so this request keeps its own transcode class; the inherited
        // DOWNLOAD_ONLY_OPTIONS are then applied to the File request only.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }
    /**
     * Every override below follows one rule: its cast is unchecked and holds only while the
     * superclass returns this request or a clone of it, since both keep the runtime class
     * GlideRequest; any other builder returned would throw ClassCastException at the caller. The
     * annotation limits the multiplier to the range 0 through 1.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier)
    {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean useUnlimitedSourceGeneratorsPool)
    {
        return (GlideRequest<TranscodeType>)
          super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool)
    {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }
    /**
     * With true, the request may only use data already in a cache, so a cache miss ends in failure
     * instead of a fetch from the source.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache)
    {
        return (GlideRequest<TranscodeType>)
          super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy)
    {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority)
    {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable)
    {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }
    /**
     * The Drawable and resource-id overloads are each overridden so both forms keep returning
     * GlideRequest; only the Drawable form is marked as accepting null.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId)
    {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }
    /**
     * Fallback covers a null model, while the error overloads below cover a load that fails.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable)
    {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId)
    {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable)
    {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId)
    {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme)
    {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache)
    {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }
    /**
     * Fixes the decode size to width by height pixels instead of using the target's size.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> override(int width, int height)
    {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }
    /**
     * Single-value form: the same number is used for both dimensions, so override(100) behaves
     * like override(100, 100).
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> override(int size)
    {
        return (GlideRequest<TranscodeType>) super.override(size);
    }
    /**
     * The key becomes part of the cache key, so changing it makes earlier cached results for the
     * same model miss.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key key)
    {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }
    /**
     * Generic over Y so the value's type must match the Option it is stored under, checked at
     * compile time.
     */
    @NonNull @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y)
    {
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz)
    {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format)
    {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }
    /**
     * The annotation limits quality to 0 through 100, the same scale Bitmap.compress uses.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality)
    {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }
    /**
     * The annotation requires a non-negative time in microseconds.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros)
    {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format)
    {
        return (GlideRequest<TranscodeType>) super.format(format);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig()
    {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy)
    {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }
    /**
     * The annotation requires timeoutMs to be zero or more.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeoutMs)
    {
        return (GlideRequest<TranscodeType>) super.timeout(timeoutMs);
    }
    /**
     * Each optional and required transformation pair, such as optionalCenterCrop and centerCrop,
     * forwards to its own superclass method, so changing one override does not affect the other.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> optionalCenterCrop()
    {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> centerCrop()
    {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> optionalFitCenter()
    {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> fitCenter()
    {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> optionalCenterInside()
    {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> centerInside()
    {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> optionalCircleCrop()
    {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> circleCrop()
    {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation)
    {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }
    /**
     * The varargs and unchecked warnings are suppressed because a generic Transformation<Bitmap>
     * array is created for the call; the array goes straight to the superclass.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    @NonNull @Override
    public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap>... transformation)
    {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }
    /**
     * Stays deprecated and delegates unchanged; the transform varargs overload above takes the
     * same arguments.
     */
    @SuppressWarnings({"unchecked", "deprecation", "varargs"})
    @Deprecated
    @NonNull @Override
    public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformation)
    {
        return (GlideRequest<TranscodeType>) super.transforms(transformation);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation)
    {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }
    /**
     * Pairs a resource class with a transformation for that class, and Y ties the two together at
     * compile time.
     */
    @NonNull @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation)
    {
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }
    @NonNull @Override
    public <Y> GlideRequest<TranscodeType> transform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation)
    {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> dontTransform()
    {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> dontAnimate()
    {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }
    /**
     * Merges the given options into this request; getDownloadOnlyRequest relies on it to add the
     * download-only options.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions)
    {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }
    /**
     * The bound ? super TranscodeType lets a transition written for a supertype of the result be
     * used, for example one made for Drawable on a request whose result is a Drawable subclass.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions)
    {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }
    /**
     * Replaces any listeners set so far with this one, whereas addListener below appends; both are
     * marked as accepting null.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> listener)
    {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }
    @NonNull @Override
    public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> listener)
    {
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }
    /**
     * errorBuilder runs as a separate request when this one fails, and its result type must equal
     * TranscodeType so either outcome reaches the same target.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> errorBuilder)
    {
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }
    /**
     * The thumbnail request's result type must match TranscodeType because its result is shown in
     * the same target until the main result arrives.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> thumbnailRequest)
    {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }
    @SafeVarargs @NonNull @Override
    public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnailRequests)
    {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }
    /**
     * Loads a thumbnail of the same model at sizeMultiplier times the target size.
     */
    @NonNull @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier)
    {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }
    /**
     * Each load overload only records its model and returns the typed builder; no loading starts
     * here.
     */
    @Nullable @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model)
    {
        return (GlideRequest<TranscodeType>) super.load(model);
    }
    @Nullable @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap)
    {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }
    @CheckResult @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable)
    {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }
    @CheckResult @Override
    public GlideRequest<TranscodeType> load(@Nullable String string)
    {
        return (GlideRequest<TranscodeType>) super.load(string);
    }
    @CheckResult @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri)
    {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }
    @CheckResult @Override
    public GlideRequest<TranscodeType> load(@Nullable File file)
    {
        return (GlideRequest<TranscodeType>) super.load(file);
    }
    @CheckResult @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId)
    {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }
    @Deprecated @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url)
    {
        return (GlideRequest<TranscodeType>) super.load(url);
    }
    @CheckResult @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model)
    {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is still a GlideRequest and the cast
     * holds.
     */
    @CheckResult @Override public GlideRequest<TranscodeType> clone()
    {
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
