/*
 * Sixteen constants. Inserting or reordering one shifts every later ordinal, which changes the
 * style number each listed filter passes.
 */
package com.lannoren.Utils;

/**
 * The image filters ImageFg lists, in the order of ImageLoader's style cases: ordinal() is the
 * style number ImageLoader.loadStyledImage takes, and name() is the title ImageAdapter shows.
 */
public enum ThemeItem {
    CropSquare,
    CropCircle,
    Sketch,
    Grayscale,
    RoundedCorners,
    Blur,
    Toon,
    Sepia,
    Contrast,
    Invert,
    Pixel,
    ColorFilter,
    Swirl,
    Brightness,
    Kuawahara,
    Vignette
}
