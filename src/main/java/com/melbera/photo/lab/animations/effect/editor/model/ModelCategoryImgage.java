package com.melbera.photo.lab.animations.effect.editor.model;

import com.google.gson.annotations.SerializedName;

/**
 * One panel category, named by "category".
 */
public class ModelCategoryImgage {

    @SerializedName("category")
    public String category;

    public String getCategory() {
        return category;
    }
}
