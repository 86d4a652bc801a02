/*
 * Lazily builds a single Retrofit service for the Google Geocoding endpoint and returns it on
 * every later call. Results are plain Call objects, with no Rx adapter, so the caller chooses
 * between execute and enqueue. Responses are parsed into ResponseItem by Gson, and full bodies are
 * logged.
 */
package pririmex.networkq.network.retrofit;

import pririmex.networkq.network.retrofit.geocode_api.ResponseItem;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class Retrofit2Geocode {
    public static final String BASE_URL = "https://maps.googleapis.com";

    private static RetrofitInterface mRetrofitInterface;
    public static RetrofitInterface getClient() {
        // The service is built only on the first call and cached in the static field after that.
        if(mRetrofitInterface == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Logs through the interceptor's default logger, since no custom Logger is given.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                    .build();

            mRetrofitInterface = retrofit.create(RetrofitInterface.class);
        }
        return mRetrofitInterface;
    }

    public interface RetrofitInterface {
        /**
         * Each argument becomes a query parameter of the same name, for example latlng
         * "37.5,127.0".
         */
        @GET("/maps/api/geocode/json")
        public Call<ResponseItem> sendData(@Query("latlng") String latlng, @Query("sensor") String sensor, @Query("language") String language);
    }
}
