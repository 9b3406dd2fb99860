/*
 * Loads an image URI into an ImageView through Glide, with one entry point per kind of host:
 * Activity, framework Fragment, support Fragment or plain Context. Every method first checks that
 * its host can still take a load, and if it can't, it only logs under the class-name tag and
 * leaves the view untouched. Otherwise it builds a Glide request, and some variants add an error
 * drawable for failed loads plus a cross-fade or no animation. getInstance hands out one shared
 * instance that holds no state besides the tag.
 */
package com.tornetec.event.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    private String tag = ImageLoader.class.getSimpleName();

    private ImageLoader() {

    }

    /**
     * The JVM runs the holder's static initialiser once, on the first call, so concurrent first
     * calls still get the same instance.
     */
    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    /**
     * A finishing or destroyed activity is skipped because Glide rejects loads for a destroyed
     * activity. isDestroyed exists only from API 17, which the annotation marks.
     */
    @TargetApi(17)
    public void loadImage(Activity v, String uri, ImageView imageView) {
        if (v == null || v.isFinishing() || v.isDestroyed()) {
            Log.i(tag, "Picture loading failed,activity is Destroyed");
        } else {
            com.bumptech.glide.Glide.with(v).load(uri).into(imageView);
        }
    }

    /**
     * drawableId goes to error(), so it shows only when the load fails, not while it runs. Unlike
     * loadImage, this guard checks only isDestroyed, so a finishing activity still gets the load.
     */
    @TargetApi(17)
    public void loadImageWithPlaceholder(Activity v, String uri, ImageView imageView, int drawableId) {
        if (v != null && !v.isDestroyed()) {
            ((RequestBuilder) com.bumptech.glide.Glide.with(v)
                    .load(uri)
                    .error(drawableId))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            Log.i(tag, "Picture loading failed,activity is Destroyed");
        }

    }

    public void loadFragmentImage(Fragment fragment, String uri, ImageView imageView) {
        // getActivity() is null while the fragment is not attached, so there is no host whose
        // lifecycle the request could follow.
        if (fragment == null || fragment.getActivity() == null) {
            Log.i(tag, "Picture loading failed,android.app.Fragment is null");
        } else {
            com.bumptech.glide.Glide.with(fragment).load(uri).into(imageView);
        }
    }

    public void loadFragmentImageWithPlaceholder(Fragment fragment, String uri, ImageView imageView, int drawableId) {
        if (fragment == null || fragment.getActivity() == null) {
            Log.i(tag, "Picture loading failed,android.app.Fragment is null");
        } else {
            ((RequestBuilder) com.bumptech.glide.Glide.with(fragment)
                    .load(uri)
                    .error(drawableId))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * Sets an error drawable but no transition; note that drawableId comes before the view here,
     * unlike the other methods.
     */
    public void loadContextImageWithPlaceholderFirst(Context context, String uri, int drawableId, ImageView imageView) {
        if (context == null) {
            Log.i(tag, "Picture loading failed,context is null");
        } else {
            ((RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load(uri)
                    .error(drawableId))
                    .into(imageView);
        }
    }

    public void loadContextImage(Context context, String uri, ImageView imageView) {
        if (context == null) {
            Log.i(tag, "Picture loading failed,context is null");
        } else {
            com.bumptech.glide.Glide.with(context).load(uri).into(imageView);
        }
    }

    /**
     * The request applies no transformation; it sets an error drawable and calls dontAnimate(), so
     * the result replaces the view's content without animation.
     */
    public void loadContextImageWithTransform(Context context, String uri, ImageView imageView, int drawableId) {
        if (context == null) {
            Log.i(tag, "Picture loading failed,context is null");
        } else {
            ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load(uri)
                    .error(drawableId))
                    .dontAnimate())
                    .into(imageView);
        }
    }

    /**
     * Overload for support-library fragments, with the same attached-host check; the compile-time
     * fragment type picks the overload.
     */
    public void loadFragmentImage(android.support.v4.app.Fragment fragment, String uri, ImageView imageView) {
        if (fragment == null || fragment.getActivity() == null) {
            Log.i(tag, "Picture loading failed,fragment is null");
        } else {
            com.bumptech.glide.Glide.with(fragment).load(uri).into(imageView);
        }
    }

    public void loadFragmentImageWithPlaceholder(android.support.v4.app.Fragment fragment, String uri, ImageView imageView, int drawableId) {
        if (fragment == null || fragment.getActivity() == null) {
            Log.i(tag, "Picture loading failed,fragment is null");
        } else {
            ((RequestBuilder) com.bumptech.glide.Glide.with(fragment)
                    .load(uri)
                    .error(drawableId))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * withCrossFade(500) fades over 500 ms, while the other cross-fade variants use Glide's
     * default duration.
     */
    public void loadImageWithCrossFade(Context context, String uri, ImageView imageView, int drawableId) {
        if (context == null) {
            Log.i(tag, "Picture loading failed,context is null");
        } else {
            ((RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load(uri)
                    .error(drawableId))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
                    .into(imageView);
        }
    }
}
