/*
 * Gson model for a request body whose fields serialize under the @SerializedName keys. Every field
 * has a default, so a fresh instance already serializes as a complete body with crs "GRS_80",
 * point "0", adminType "JIBUN_ADDRESS", spatialOperation "INTERSECT" and a default selectFields.
 * @Expose only matters when Gson is built to exclude fields without it.
 */
package pririmex.networkq.network.retrofit.dawul.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("crs")
    @Expose
    private String crs = "GRS_80";
    /**
     * Stays "0" until setPoint replaces it.
     */
    @SerializedName("point")
    @Expose
    private String point = "0";
    @SerializedName("adminType")
    @Expose
    private String adminType = "JIBUN_ADDRESS";
    @SerializedName("spatialOperation")
    @Expose
    private String spatialOperation = "INTERSECT";
    /**
     * Serialized as a nested JSON object. If it is set to null, Gson omits the key by default.
     */
    @SerializedName("selectFields")
    @Expose
    private SelectFields selectFields = new SelectFields();

    public String getCrs() {
        return crs;
    }

    public void setCrs(String crs) {
        this.crs = crs;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getAdminType() {
        return adminType;
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    public String getSpatialOperation() {
        return spatialOperation;
    }

    public void setSpatialOperation(String spatialOperation) {
        this.spatialOperation = spatialOperation;
    }

    public SelectFields getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(SelectFields selectFields) {
        this.selectFields = selectFields;
    }

}
