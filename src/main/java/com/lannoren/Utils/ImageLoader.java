package com.lannoren.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.n.q;

import d.a.a.a.g.j;
import d.a.a.a.g.k;

/**
 * Loads uri into targetView in one of sixteen looks chosen by style, 0 to 15. Any other value hits
 * default and starts no load, leaving the view as it was.
 */
public class ImageLoader {

    public static void loadStyledImage(int style, Context context, ImageView targetView, Uri uri) {

        // Built once per call from the placeholder drawable and merged into every style's request.
        c.a.a.q.f options = new c.a.a.q.f()
                .R(com.lannoren.R.drawable.placeholder)
                .g();

        // A null uri falls back to the bundled demo drawable. The URI spells out the package, so
        // it must stay the app's own package name.
        Uri imageUri = uri != null ? uri : android.net.Uri.parse("android.resource://com.lannoren/drawable/demo");
        // Assigned only in cases 12 to 15. This is legal for a final local because each path
        // assigns it at most once.
        final c.a.a.i requestBuilder;

        switch (style) {
            // Case 0 merges the shared options before its style transform, while cases 1 to 10
            // merge them after. Keep each case's order when changing options.
            case 0:

                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(options)
                        .a(c.a.a.q.f.f0(new d.a.a.a.d_2()))
                        .q0(targetView);

                break;

            case 1:

                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.g0())
                        .a(options)
                        .q0(targetView);

                break;

            case 2:


                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.h()))
                        .a(options)
                        .q0(targetView);

                break;

            case 3:

                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.e()))
                        .a(options)
                        .q0(targetView);

                break;

            case 4:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.f(45, 0, d.a.a.a.f.b_2.BOTTOM)))
                        .a(options)
                        .q0(targetView);

                break;

            case 5:
                final int radius = 25;
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.b_2(radius)))
                        .a(options)
                        .q0(targetView);

                break;

            case 6:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new j()))
                        .a(options)
                        .q0(targetView);
                break;

            case 7:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.g()))
                        .a(options)
                        .q0(targetView);
                break;

            case 8:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.b_2(2f)))
                        .a(options)
                        .q0(targetView);

                break;

            case 9:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.d_2()))
                        .a(options)
                        .q0(targetView);
                break;

            case 10:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.f(20f)))
                        .a(options)
                        .q0(targetView);
                break;

            // The tint is pure red at alpha 80 of 255, about 31 percent opacity.
            case 11:
                c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(options)
                        .a(options)
                        .a(c.a.a.q.f.f0(new d.a.a.a.c_2(Color.argb(80, 255, 0, 0))))
                        .q0(targetView);
                break;

            case 12:

                // Cases 12 to 15 first build the request, then attach a listener that logs
                // failures under tag "TAG", and merge the shared options last. Both callbacks
                // return false.
                requestBuilder = c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.i(0.5f, 1f, new PointF(0.5f, 0.5f)))
                                .g());

                requestBuilder.s0(new c.a.a.q.e<Drawable>() {
                    @Override
                    public boolean b(q e, Object model, c.a.a.q.j.h<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, c.a.a.q.j.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.a(options).q0(targetView);
                break;
            case 13:
                requestBuilder = c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.a_2(0.5f))
                                .g());

                requestBuilder.s0(new c.a.a.q.e<Drawable>() {
                    @Override
                    public boolean b(q e, Object model, c.a.a.q.j.h<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, c.a.a.q.j.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.a(options).q0(targetView);
                break;
            case 14:

                requestBuilder = c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new d.a.a.a.g.e(25))
                                .g());

                requestBuilder.s0(new c.a.a.q.e<Drawable>() {
                    @Override
                    public boolean b(q e, Object model, c.a.a.q.j.h<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, c.a.a.q.j.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.a(options).q0(targetView);
                break;

            case 15:

                requestBuilder = c.a.a.c_2.t(context)
                        .q(imageUri)
                        .a(c.a.a.q.f.f0(new k(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0f, 0.75f))
                                .g());

                requestBuilder.s0(new c.a.a.q.e<Drawable>() {
                    @Override
                    public boolean b(q e, Object model, c.a.a.q.j.h<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, c.a.a.q.j.h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

                requestBuilder.a(options).q0(targetView);
                break;

            default:
                break;

        }

    }

}
