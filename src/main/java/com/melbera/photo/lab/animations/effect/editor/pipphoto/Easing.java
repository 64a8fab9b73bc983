/*
 * Implements IEasing by returning 0 for every time, start, change and duration.
 */
package com.melbera.photo.lab.animations.effect.editor.pipphoto;

public class Easing implements IEasing {
    @Override
    public double ease(double time, double start, double change, double duration) {
        return 0.0d;
    }
}
