package com.melbera.photo.lab.animations.effect.editor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The panel's reply to getCatVideo: a status code ("200" when good) and one page of items.
 */
public class ModelVideoResponce {

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public ArrayList<VideoviewModel> msg;

    public String getCode() {
        return code;
    }

    public ArrayList<VideoviewModel> getMsg() {
        return msg;
    }
}
