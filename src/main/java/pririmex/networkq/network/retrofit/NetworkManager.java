/*
 * Wraps a Retrofit client for a location service. The request posts a form-encoded "req" field to
 * /MapAppServer/DWService and parses the JSON reply into LocationResponse through Gson.
 * getInstance lazily creates one shared instance, but the constructor is public, so callers can
 * build others. Every request and response is logged through Log.i. getResultLcation runs the call
 * on a new thread and delivers results on the Android main thread, so subscribers can touch views
 * directly.
 */
package pririmex.networkq.network.retrofit;

import android.util.Log;

import pririmex.networkq.network.retrofit.dawul.response.LocationResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NetworkManager {

    private Retrofit retrofit;
    private CurrentUserLocationInterface service;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NetworkManager instance;

    public NetworkManager() {
        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://map1.example:8000/")
                .client(new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor()).build())
                .build();
        service = retrofit.create(CurrentUserLocationInterface.class);
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    private HttpLoggingInterceptor httpLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("Retrofit Log :", "" + message);
            }
        });
        // BODY level logs the headers and full bodies of both requests and responses.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    public Flowable<LocationResponse> getResultLcation(String req) {
        return service.getCurrentUserLocation(req)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface CurrentUserLocationInterface {
        /**
         * The leading slash makes Retrofit resolve the path from the host root of the base URL.
         */
        @FormUrlEncoded
        @POST("/MapAppServer/DWService")
        Flowable<LocationResponse> getCurrentUserLocation(@Field("req") String req);
    }
}
