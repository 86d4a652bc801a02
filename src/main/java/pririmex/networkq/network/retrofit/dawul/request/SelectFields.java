/*
 * Nested selectFields object of the request body. It serializes under the key geoType, which holds
 * "ORIGIN" until setGeoType replaces it.
 */
package pririmex.networkq.network.retrofit.dawul.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectFields {
    @SerializedName("geoType")
    @Expose
    private String geoType = "ORIGIN";

    public String getGeoType() {
        return geoType;
    }

    public void setGeoType(String geoType) {
        this.geoType = geoType;
    }


}
