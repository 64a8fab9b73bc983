package com.melbera.photo.lab.animations.effect.editor;

import com.google.gson.JsonObject;
import com.melbera.photo.lab.animations.effect.editor.model.ModelCategoryResponse;
import com.melbera.photo.lab.animations.effect.editor.model.ModelVideoResponce;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The panel's two calls, relative to the base URL given to ApiRetrofitCall.getInterface.
 */
public interface ApiInterface {

    /** One page of a category's items; the body holds "app", "cat" and "page". */
    @POST("getCatVideo")
    Call<ModelVideoResponce> getCatVideo(@Body JsonObject jsonObject);

    /** The panel's categories; the body holds "app" and "cat". */
    @POST("getAllCategory")
    Call<ModelCategoryResponse> getAllCategory(@Body JsonObject jsonObject);
}
