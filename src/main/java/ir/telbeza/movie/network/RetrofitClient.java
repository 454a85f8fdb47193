/*
 * Keeps one shared Retrofit with a Gson converter and rebuilds it when the stored server address
 * changes, so API interfaces created afterwards target the current server.
 */
package ir.telbeza.movie.network;

import ir.telbeza.movie.utils.MyAppClass;
import ir.telbeza.movie.utils.PrefManager;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    /** Base URL: the stored SERVER_URL (chosen by the splash probe) + "rest-api/v130/". */
    public static Retrofit getRetrofitInstance() {
        String url = new PrefManager(MyAppClass.getContext()).getString("SERVER_URL") + "rest-api/v130/";
        // The suffix is joined with no separator, so the stored value must end in a slash; an
        // unchanged value reuses the cached instance.
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
