/*
 * Gson model of one feature of the location reply, of which only properties.pnuname is read. Other
 * JSON keys are skipped, and an absent key leaves its field null.
 */
package pririmex.networkq.network.retrofit.dawul.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feature {
    @SerializedName("properties")
    @Expose
    private Properties properties;

    public Properties getProperties() {
        return properties;
    }

    public static class Properties {
        @SerializedName("pnuname")
        @Expose
        private String pnuname;

        public String getPnuname() {
            return pnuname;
        }
    }
}
