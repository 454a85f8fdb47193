/*
 * Fetches the config endpoint with only the API key and decodes the body into Configuration.
 */
package ir.telbeza.movie.network.apis;

import ir.telbeza.movie.network.model.config.Configuration;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigurationApi {

    @GET("config")
    Call<Configuration> getConfigurationData(@Query("API-KEY") String key);
}
