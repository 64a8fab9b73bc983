package com.melbera.photo.lab.animations.effect.editor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The panel's reply to getAllCategory: the list of its categories.
 */
public class ModelCategoryResponse {

    @SerializedName("msg")
    public ArrayList<ModelCategoryImgage> msg;

    public ArrayList<ModelCategoryImgage> getMsg() {
        return msg;
    }
}
