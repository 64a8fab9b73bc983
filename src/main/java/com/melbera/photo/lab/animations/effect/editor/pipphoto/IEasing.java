/*
 * Contract for easing a value from start by change over duration.
 */
package com.melbera.photo.lab.animations.effect.editor.pipphoto;

public interface IEasing {
    double ease(double time, double start, double change, double duration);
}
