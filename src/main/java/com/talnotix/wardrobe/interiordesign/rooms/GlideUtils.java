/*
 * Loads an image URL into an ImageView with Glide and keeps a separate ProgressBar in step with
 * the request. The bar is visible while the request runs and hidden once the image is ready or the
 * load fails.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {
    public static void loadImageWithProgress(Context context,
                                             final ImageView imageView,
                                             String url,
                                             final ProgressBar progressBar) {
        Glide.with(context)
                .load(url)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Calling super keeps the target's placeholder handling before the bar is
                        // shown.
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The bar is hidden on failure too; otherwise it would keep showing over
                        // the error drawable.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
