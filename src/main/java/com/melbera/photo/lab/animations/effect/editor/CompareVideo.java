package com.melbera.photo.lab.animations.effect.editor;

import java.io.File;
import java.util.Comparator;

public class CompareVideo implements Comparator<File> {
    private CompareVideo() {
    }

    public static final CompareVideo compareVideo = new CompareVideo();

    // Orders files by last modification time, newest first.
    @Override
    public final int compare(File file1, File file2) {
        // Long.compare avoids the overflow subtraction could cause.
        return Long.compare(file2.lastModified(), file1.lastModified());

    }
}
