/*
 * Parcelable location entry with region codes, a display name, coordinates stored as strings and a
 * selection flag, so it can pass between components. writeToParcel and the Parcel constructor must
 * keep the same field order. toString returns the name, which list adapters use as the row label.
 */
package pririmex.networkq.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationItem implements Parcelable {

    public String sidoCode = "";
    public String gunguCode = "";
    public String dongCode = "";
    /**
     * Default display name until a location is set.
     */
    public String locationName = "선택";

    public String lat = "0";
    public String lon = "0";

    public boolean isSelect = false;

    public LocationItem() {
    }

    @Override
    public String toString() {
        return this.locationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sidoCode);
        dest.writeString(this.gunguCode);
        dest.writeString(this.dongCode);
        dest.writeString(this.locationName);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        // The boolean flag is sent as byte 1 or 0 and read back as true when it is nonzero.
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
    }

    protected LocationItem(Parcel in) {
        this.sidoCode = in.readString();
        this.gunguCode = in.readString();
        this.dongCode = in.readString();
        this.locationName = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<LocationItem> CREATOR = new Creator<LocationItem>() {
        @Override
        public LocationItem createFromParcel(Parcel source) {
            return new LocationItem(source);
        }

        @Override
        public LocationItem[] newArray(int size) {
            return new LocationItem[size];
        }
    };
}
