/*
 * Retrofit endpoint: GET /cities with the "query" parameter, returning a list of strings.
 */
package com.zenvivan.lettore.Interface.outApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICityService {

    @GET("/cities")
    Call<List<String>> searchCities(@Query("query") String query);
}
