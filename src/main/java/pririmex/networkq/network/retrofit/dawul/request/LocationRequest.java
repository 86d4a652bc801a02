/*
 * Gson request wrapper that puts one Body under the JSON key "body"; setBody fills it before
 * serialisation.
 */
package pririmex.networkq.network.retrofit.dawul.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationRequest {
    @SerializedName("body")
    @Expose
    private Body body;

    public void setBody(Body body) {
        this.body = body;
    }
}
