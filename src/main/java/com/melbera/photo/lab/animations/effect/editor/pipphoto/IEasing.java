package com.melbera.photo.lab.animations.effect.editor.pipphoto;

/**
 * Single-method contract, so easing implementations can be swapped without changing callers.
 */
public interface IEasing {
    double ease(double d, double d2, double d3, double d4);
}
