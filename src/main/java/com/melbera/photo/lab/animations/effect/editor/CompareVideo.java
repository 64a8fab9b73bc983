package com.melbera.photo.lab.animations.effect.editor;

import java.io.File;
import java.util.Comparator;

public class CompareVideo implements Comparator {
    private CompareVideo() {
    }

    public static final CompareVideo compareVideo = new CompareVideo();

    // Orders files by last modification time, newest first.
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Non-File elements throw ClassCastException; Long.compare avoids the overflow subtraction
        // could cause.
        return Long.compare(((File) obj2).lastModified(), ((File) obj1).lastModified());

    }
}
