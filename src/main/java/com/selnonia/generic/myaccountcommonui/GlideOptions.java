package com.selnonia.generic.myaccountcommonui;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the app's Glide module; GlideRequests stores every options object as this
 * type.
 */
public final class GlideOptions extends RequestOptions {
}
