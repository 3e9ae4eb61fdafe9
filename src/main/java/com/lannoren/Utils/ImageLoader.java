/*
 * Loads an image into an ImageView through Glide and applies one of sixteen looks, picked by an
 * integer style. A null uri falls back to a drawable bundled with the app, and every handled style
 * uses the same placeholder and no-animation options. Styles 0 to 11 send a single transformation
 * straight into the view. Styles 12 to 15 first keep the request builder and attach a listener
 * that logs failed loads, then finish the same way. A style outside 0 to 15 starts no load and
 * leaves the view as it was.
 */
package com.lannoren.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lannoren.R;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

public class ImageLoader {

    /**
     * Returns at once, because Glide decodes and transforms off the calling thread and sets the
     * result on targetView later. A second call for the same view replaces the pending load for
     * that view.
     */
    public static void loadStyledImage(int style, Context context, ImageView targetView, Uri uri) {

        // Shared by every case. The placeholder shows while the image loads, and dontAnimate stops
        // the fade when the result arrives. It sets no transformation, so the transform stays in
        // place whether it is applied before this (cases 0 and 11) or after it (the other cases).
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .dontAnimate();

        // A null uri still loads something: a drawable resource packed with the app. Any non-null
        // uri is passed to Glide unchanged.
        Uri imageUri = uri != null ? uri : Uri.parse("android.resource://com.lannoren/drawable/demo");
        // The variable is final yet is assigned in four cases. Each case ends in break, so at most
        // one assignment runs per call.
        final RequestBuilder requestBuilder;

        switch (style) {
            // Crops to a square taken from the centre of the image; no rounding or colour change
            // is applied.
            case 0:

                Glide.with(context)
                        .load(imageUri)
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                        .into(targetView);

                break;

            // circleCropTransform is Glide's own circle crop, so it needs no class from the
            // transformations library.
            case 1:

                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(options)
                        .into(targetView);

                break;

            case 2:


                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new SketchFilterTransformation()))
                        .apply(options)
                        .into(targetView);

                break;

            case 3:

                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new GrayscaleTransformation()))
                        .apply(options)
                        .into(targetView);

                break;

            // Corner radius 45 with a margin of 0. Only the two bottom corners are rounded and the
            // top edge stays square.
            case 4:
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(45, 0, RoundedCornersTransformation.CornerType.BOTTOM)))
                        .apply(options)
                        .into(targetView);

                break;

            case 5:
                // Radius given to BlurTransformation; a larger value spreads each pixel over a
                // wider area and gives a softer result.
                final int radius = 25;
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius)))
                        .apply(options)
                        .into(targetView);

                break;

            case 6:
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new ToonFilterTransformation()))
                        .apply(options)
                        .into(targetView);
                break;

            case 7:
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new SepiaFilterTransformation()))
                        .apply(options)
                        .into(targetView);
                break;

            // Contrast 1 leaves the image unchanged, so 2f doubles the spread of tones around the
            // midpoint.
            case 8:
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new ContrastFilterTransformation(2f)))
                        .apply(options)
                        .into(targetView);

                break;

            case 9:
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new InvertFilterTransformation()))
                        .apply(options)
                        .into(targetView);
                break;

            // Pixel block size: each 20 by 20 area of the image becomes one flat colour.
            case 10:
                Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new PixelationFilterTransformation(20f)))
                        .apply(options)
                        .into(targetView);
                break;

            // Color.argb(80, 255, 0, 0) is pure red at alpha 80 of 255. That lays roughly a 31
            // percent red tint over the whole image.
            case 11:
                Glide.with(context)
                        .load(imageUri)
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(Color.argb(80, 255, 0, 0))))
                        .into(targetView);
                break;

            case 12:

                // Swirl radius 0.5 and angle 1 around a centre of (0.5, 0.5). The centre is given
                // in fractions of the image size, so the twist sits in the middle of the picture.
                requestBuilder = Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new SwirlFilterTransformation(0.5f, 1f, new PointF(0.5f, 0.5f)))
                                .dontAnimate());

                // Both callbacks return false. Glide therefore still puts the image or the failure
                // state on the view as usual, and the listener only adds a log line when a load
                // fails.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                // The listener has to be attached before into(), because into() is the call that
                // starts the load.
                requestBuilder.apply(options).into(targetView);
                break;
            // Brightness offset 0.5 brightens the image; an offset of 0 would leave it unchanged.
            case 13:
                requestBuilder = Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new BrightnessFilterTransformation(0.5f))
                                .dontAnimate());

                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;
            // Radius of the Kuwahara filter. Each pixel is smoothed over this many pixels around
            // it, which gives a painted look.
            case 14:

                requestBuilder = Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new KuwaharaFilterTransformation(25))
                                .dontAnimate());

                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;

            // Darkens toward the edges around the image centre, using black. The fade starts at
            // distance 0 and reaches full strength at 0.75.
            case 15:

                requestBuilder = Glide.with(context)
                        .load(imageUri)
                        .apply(RequestOptions.bitmapTransform(new VignetteFilterTransformation(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0f, 0.75f))
                                .dontAnimate());

                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.apply(options).into(targetView);
                break;

            // An unknown style falls through here without a request, so targetView keeps whatever
            // it showed before.
            default:
                break;

        }

    }

}
