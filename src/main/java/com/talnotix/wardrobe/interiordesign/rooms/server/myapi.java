/*
 * Declares Retrofit endpoints: slider.php by GET and designs.php by form-encoded POST, both
 * relative to the client's base URL.
 */
package com.talnotix.wardrobe.interiordesign.rooms.server;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface myapi {

    @GET("slider.php")
    Call<ResponseSlider> getSlider();

    /**
     * The category value is sent in the request body as a form field named category.
     */
    @FormUrlEncoded
    @POST("designs.php")
    Call<ResponseDesign> getDesignList
            (@Field("category") String category);

}
