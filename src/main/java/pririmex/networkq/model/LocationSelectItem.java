/*
 * Holds a three-level region choice (sido, gungu, dong), each level with a code, a name and
 * coordinates, and can travel through a Parcel. Each Reset method returns one level to its
 * defaults, so a caller can drop a lower choice when a higher one changes. The twelve strings are
 * written and read in the same order, so a new field must go at the same place in both.
 */
package pririmex.networkq.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationSelectItem implements Parcelable {



    public String sidoCode = "";
    public String gunguCode = "";
    public String dongCode = "";
    public String sidoName = "";
    public String gunguName = "";
    public String dongName = "";

    /**
     * Coordinates are kept as strings and default to "0", the same value the Reset methods
     * restore.
     */
    public String sidoLat = "0";
    public String gunguLat = "0";
    public String dongLat = "0";
    public String sidoLon = "0";
    public String gunguLon = "0";
    public String dongLon = "0";

    public LocationSelectItem() {
    }

    /**
     * Clears only the sido level; gungu and dong keep their values unless they are reset too.
     */
    public void ResetSido() {
        sidoCode = "";
        sidoName = "";
        sidoLat = "0";
        sidoLon = "0";
    }
    public void ResetGungu() {
        gunguCode = "";
        gunguName = "";
        gunguLat = "0";
        gunguLon = "0";
    }
    public void ResetDong() {
        dongCode = "";
        dongName = "";
        dongLat = "0";
        dongLon = "0";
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
        dest.writeString(this.sidoName);
        dest.writeString(this.gunguName);
        dest.writeString(this.dongName);
        dest.writeString(this.sidoLat);
        dest.writeString(this.gunguLat);
        dest.writeString(this.dongLat);
        dest.writeString(this.sidoLon);
        dest.writeString(this.gunguLon);
        dest.writeString(this.dongLon);
    }



    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Because every field is a
     * string, a mismatch would swap values without any error.
     */
    protected LocationSelectItem(Parcel in) {
        this.sidoCode = in.readString();
        this.gunguCode = in.readString();
        this.dongCode = in.readString();
        this.sidoName = in.readString();
        this.gunguName = in.readString();
        this.dongName = in.readString();
        this.sidoLat = in.readString();
        this.gunguLat = in.readString();
        this.dongLat = in.readString();
        this.sidoLon = in.readString();
        this.gunguLon = in.readString();
        this.dongLon = in.readString();
    }

    public static final Creator<LocationSelectItem> CREATOR = new Creator<LocationSelectItem>() {
        @Override
        public LocationSelectItem createFromParcel(Parcel source) {
            return new LocationSelectItem(source);
        }

        @Override
        public LocationSelectItem[] newArray(int size) {
            return new LocationSelectItem[size];
        }
    };
}
