package com.melbera.photo.lab.animations.effect.editor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a panel category: its title, its thumbnail URL and the URL of its content (an
 * effect zip, a frame picture or a video). Serializable, since Getvideos hands a list of them to
 * the player in an Intent extra.
 */
public class VideoviewModel implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("video_thumb")
    public String videoThumb;

    @SerializedName("video_zip")
    public String video_zip;

    public String getTitle() {
        return title;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideo_zip() {
        return video_zip;
    }
}
