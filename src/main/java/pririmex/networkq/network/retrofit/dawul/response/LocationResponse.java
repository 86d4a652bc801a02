/*
 * Gson model of the location reply, nested as body, then geojson, then a list of features that
 * Feature parses. A level missing from the JSON makes its getter return null, so a chain such as
 * getBody().getGeojson() throws when body is absent.
 */
package pririmex.networkq.network.retrofit.dawul.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse {
    @SerializedName("body")
    @Expose
    private ResponseBody body;

    public ResponseBody getBody() {
        return body;
    }

    public static class ResponseBody {
        @SerializedName("geojson")
        @Expose
        private Geojson geojson;

        public Geojson getGeojson() {
            return geojson;
        }
    }

    public static class Geojson {
        @SerializedName("features")
        @Expose
        private List<Feature> features;

        public List<Feature> getFeatures() {
            return features;
        }
    }
}
