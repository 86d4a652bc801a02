/*
 * Builds a packet in one fixed 500000-byte buffer: HEAD at offset 0, six ints at offsets 4 to 24,
 * and a payload from offset 28. The payload is either a command string assembled with the Add
 * methods or raw bytes. Callers append fields, then call one Commit overload, which stamps
 * DATA.nLon and DATA.nLat, computes PACKET_SIZE and writes everything into pszData for GetData.
 * The object can also cross processes as a Parcelable, carrying both the fields and the whole
 * buffer.
 */
package pririmex.networkq.model.socket;

import android.os.Parcel;
import android.os.Parcelable;

import pririmex.networkq.DATA;
import pririmex.networkq.util.PririmexUtil;

public class ImageSendPacketItem implements Parcelable {
    public int SUB_TYPE;
    public int TYPE;
    /**
     * The buffer never grows, so a raw payload passed to Commit(byte[]) must be at most 499972
     * bytes or System.arraycopy throws. The Parcel constructor reads into this same array, which
     * requires the parcel to carry exactly 500000 bytes.
     */
    private byte[] pszData = new byte[500000];
    private String COMMAND = "";
    private String HEAD = "SISD";
    private int PACKET_SIZE = 0;
    private int LAT = 0;
    private int DONG_CODE = 0;
    private int LON = 0;

    public ImageSendPacketItem() {
        this.TYPE = 0;
        this.SUB_TYPE = 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both methods together.
     */
    public ImageSendPacketItem(Parcel parcel) {
        this.TYPE = 0;
        this.SUB_TYPE = 0;
        this.HEAD = parcel.readString();
        this.PACKET_SIZE = parcel.readInt();
        this.TYPE = parcel.readInt();
        this.SUB_TYPE = parcel.readInt();
        this.LON = parcel.readInt();
        this.LAT = parcel.readInt();
        this.DONG_CODE = parcel.readInt();
        this.COMMAND = parcel.readString();
        parcel.readByteArray(this.pszData);
    }

    public void AddType(int nType, int nSubType) {
        this.TYPE = nType;
        this.SUB_TYPE = nSubType;
    }

    public void MemCpy(String str) {
        this.COMMAND = this.COMMAND + str;
    }

    /**
     * Each field ends with char 24 and each row with char 25, so AddString("A"), AddInt(7),
     * AddRowDelimiter() append A, 24, 7, 24, 25; MemCpy appends text with no terminator.
     */
    public void AddString(String str) {
        this.COMMAND = this.COMMAND + str + (char) 24;
    }

    public void AddInt(int n) {
        this.COMMAND = this.COMMAND + n + (char) 24;
    }

    public void AddRowDelimiter() {
        this.COMMAND = this.COMMAND + (char) 25;
    }

    public void Commit() {
        try {
            // Encodes with the ksc5601 charset so PACKET_SIZE counts encoded bytes, not chars; for
            // example, a 10-byte command gives 10 + 28 = 38. If the charset is unsupported, the
            // exception is swallowed and PACKET_SIZE keeps its previous value.
            byte[] bytes = this.COMMAND.getBytes("ksc5601");
            this.COMMAND = new String(bytes, 0, bytes.length, "ksc5601");
            this.PACKET_SIZE = bytes.length + 28;
        } catch (Exception unused) {
        }
        // LON and LAT are taken from DATA here, replacing anything SetGPS stored earlier. The
        // header is written into pszData only during Commit, so field changes made afterwards
        // reach the buffer only when Commit runs again.
        this.LON = DATA.nLon;
        this.LAT = DATA.nLat;
        PririmexUtil.StringToByte(this.pszData, 0, this.HEAD);
        PririmexUtil.IntToByte(this.pszData, 4, PririmexUtil.htonl(this.PACKET_SIZE));
        PririmexUtil.IntToByte(this.pszData, 8, PririmexUtil.htonl(this.TYPE));
        PririmexUtil.IntToByte(this.pszData, 12, PririmexUtil.htonl(this.SUB_TYPE));
        PririmexUtil.IntToByte(this.pszData, 16, PririmexUtil.htonl(this.LON));
        PririmexUtil.IntToByte(this.pszData, 20, PririmexUtil.htonl(this.LAT));
        PririmexUtil.IntToByte(this.pszData, 24, PririmexUtil.htonl(this.DONG_CODE));
        PririmexUtil.StringToByte(this.pszData, 28, this.COMMAND);
    }

    public void Commit(byte[] bytes) {
        // The raw payload takes the command string's place in the buffer, but COMMAND itself is
        // left as is and still goes out through writeToParcel.
        this.PACKET_SIZE = bytes.length + 28;
        this.LON = DATA.nLon;
        this.LAT = DATA.nLat;
        PririmexUtil.StringToByte(this.pszData, 0, this.HEAD);
        PririmexUtil.IntToByte(this.pszData, 4, PririmexUtil.htonl(this.PACKET_SIZE));
        PririmexUtil.IntToByte(this.pszData, 8, PririmexUtil.htonl(this.TYPE));
        PririmexUtil.IntToByte(this.pszData, 12, PririmexUtil.htonl(this.SUB_TYPE));
        PririmexUtil.IntToByte(this.pszData, 16, PririmexUtil.htonl(this.LON));
        PririmexUtil.IntToByte(this.pszData, 20, PririmexUtil.htonl(this.LAT));
        PririmexUtil.IntToByte(this.pszData, 24, PririmexUtil.htonl(this.DONG_CODE));
        System.arraycopy(bytes, 0, this.pszData, 28, bytes.length);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.HEAD);
        parcel.writeInt(this.PACKET_SIZE);
        parcel.writeInt(this.TYPE);
        parcel.writeInt(this.SUB_TYPE);
        parcel.writeInt(this.LON);
        parcel.writeInt(this.LAT);
        parcel.writeInt(this.DONG_CODE);
        parcel.writeString(this.COMMAND);
        // The full 500000-byte buffer is written, whatever PACKET_SIZE is.
        parcel.writeByteArray(this.pszData);
    }

    public int GetPacketSize() {
        return this.PACKET_SIZE;
    }

    public byte[] GetData() {
        return this.pszData;
    }

    public String GetCOMMAND() {
        return this.COMMAND;
    }

    public void SetGPS(int nLON, int nLAT) {
        this.LON = nLON;
        this.LAT = nLAT;
    }

    public void SetCopy(ImageSendPacketItem imageSendPacketItem) {
        this.HEAD = imageSendPacketItem.HEAD;
        this.PACKET_SIZE = imageSendPacketItem.PACKET_SIZE;
        this.TYPE = imageSendPacketItem.TYPE;
        this.SUB_TYPE = imageSendPacketItem.SUB_TYPE;
        this.LON = imageSendPacketItem.LON;
        this.LAT = imageSendPacketItem.LAT;
        this.DONG_CODE = imageSendPacketItem.DONG_CODE;
        this.COMMAND = imageSendPacketItem.COMMAND;
        // The buffer is cloned so the two items do not share bytes; a later Commit on one leaves
        // the other's data alone.
        this.pszData = imageSendPacketItem.pszData.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageSendPacketItem> CREATOR = new Creator<ImageSendPacketItem>() {
        @Override // android.os.Parcelable.Creator
        public ImageSendPacketItem createFromParcel(Parcel parcel) {
            return new ImageSendPacketItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ImageSendPacketItem[] newArray(int size) {
            return new ImageSendPacketItem[size];
        }
    };
}
