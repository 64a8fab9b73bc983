package com.melbera.photo.lab.animations.effect.editor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.melbera.photo.lab.animations.effect.editor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String My_api_images = "https://www.media-host.example/AmesdImage/";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "8.0";
    public static final String videos_api = "http://www.media-panel.example/Melbera_Pannel/";
}
