package com.lannoren.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

/**
 * Loads uri into targetView in one of sixteen looks chosen by style, 0 to 15. Any other value hits
 * default and starts no load, leaving the view as it was.
 */
public class ImageLoader {

    public static void loadStyledImage(int style, Context context, ImageView targetView, Uri uri) {

        // Built once per call from the placeholder drawable and merged into every style's request.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(com.lannoren.R.drawable.placeholder)
                .dontAnimate();

        // A null uri falls back to the bundled demo drawable. The URI spells out the package, so
        // it must stay the app's own package name.
        Uri imageUri = uri != null ? uri : android.net.Uri.parse("android.resource://com.lannoren/drawable/demo");
        // Assigned only in cases 12 to 15. This is legal for a final local because each path
        // assigns it at most once.
        final com.bumptech.glide.RequestBuilder requestBuilder;

        switch (style) {
            // Case 0 merges the shared options before its style transform, while cases 1 to 10
            // merge them after. Keep each case's order when changing options.
            case 0:

                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(options)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropSquareTransformation()))
                        .into(targetView);

                break;

            case 1:

                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .apply(options)
                        .into(targetView);

                break;

            case 2:


                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation()))
                        .apply(options)
                        .into(targetView);

                break;

            case 3:

                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.GrayscaleTransformation()))
                        .apply(options)
                        .into(targetView);

                break;

            case 4:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(45, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.BOTTOM)))
                        .apply(options)
                        .into(targetView);

                break;

            case 5:
                final int radius = 25;
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(radius)))
                        .apply(options)
                        .into(targetView);

                break;

            case 6:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new ToonFilterTransformation()))
                        .apply(options)
                        .into(targetView);
                break;

            case 7:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation()))
                        .apply(options)
                        .into(targetView);
                break;

            case 8:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation(2f)))
                        .apply(options)
                        .into(targetView);

                break;

            case 9:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation()))
                        .apply(options)
                        .into(targetView);
                break;

            case 10:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation(20f)))
                        .apply(options)
                        .into(targetView);
                break;

            // The tint is pure red at alpha 80 of 255, about 31 percent opacity.
            case 11:
                com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(options)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.ColorFilterTransformation(Color.argb(80, 255, 0, 0))))
                        .into(targetView);
                break;

            case 12:

                // Cases 12 to 15 first build the request, then attach a listener that logs
                // failures under tag "TAG", and merge the shared options last. Both callbacks
                // return false.
                requestBuilder = com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation(0.5f, 1f, new PointF(0.5f, 0.5f)))
                                .dontAnimate());

                requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;
            case 13:
                requestBuilder = com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation(0.5f))
                                .dontAnimate());

                requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;
            case 14:

                requestBuilder = com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation(25))
                                .dontAnimate());

                requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;

            case 15:

                requestBuilder = com.bumptech.glide.Glide.with(context)
                        .load(imageUri)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new VignetteFilterTransformation(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0f, 0.75f))
                                .dontAnimate());

                requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;

            default:
                break;

        }

    }

}
