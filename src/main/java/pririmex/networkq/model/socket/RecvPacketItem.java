/*
 * Holds one received socket packet: integer header fields, a HEAD string and the COMMAND payload
 * text. It is Parcelable so it can be passed between components; the Parcel constructor reads the
 * fields in the exact order writeToParcel writes them, and CREATOR is the entry point the
 * Parcelable framework uses to rebuild an instance.
 */
package pririmex.networkq.model.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class RecvPacketItem implements Parcelable
{
    public String      HEAD = "";                                       //[1]1 ~ [1]4
    public int         PACKET_SIZE = 0;                                 //[2]5 ~ [2]8
    public int         TYPE = 0;                                        //[3]9 ~ [3]12
    public int         SUB_TYPE = 0;                                    //[4]13 ~ [4]16
    public int         ERROR = 0;                                       //[5]17 ~ [5]20
    public int         NROW = 0;                                        //[6]21 ~ [6]24
    public int         MSG_TYPE = 0;                                    //[7]25 ~ [7]28
    public String      COMMAND = "";                                    //[8]29 ~

    public RecvPacketItem()
    {

    }

    /**
     * The read order must match writeToParcel; swapping any two reads shifts every field that
     * follows.
     */
    public RecvPacketItem(Parcel src)
    {
    	HEAD = src.readString();
    	PACKET_SIZE = src.readInt();
    	TYPE = src.readInt();
    	SUB_TYPE = src.readInt();
    	ERROR = src.readInt();
    	NROW = src.readInt();
    	MSG_TYPE = src.readInt();
    	COMMAND = src.readString();
    }

    // 서버 메세지 (COMMAND 첫 필드)
    public String GetRecvPacketMsg()
    {
        return COMMAND.split("\u0018", -1)[0];
    }

	@Override
	public int describeContents() {
		// Nothing in the parcel is a file descriptor, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HEAD);
        dest.writeInt(PACKET_SIZE);
        dest.writeInt(TYPE);
        dest.writeInt(SUB_TYPE);
        dest.writeInt(ERROR);
        dest.writeInt(NROW);
        dest.writeInt(MSG_TYPE);
        dest.writeString(COMMAND);
	}

    public static final Parcelable.Creator<RecvPacketItem> CREATOR = new Parcelable.Creator<RecvPacketItem>(){
    	public RecvPacketItem createFromParcel(Parcel src) {
    		return new RecvPacketItem(src);
    	}

		@Override
		public RecvPacketItem[] newArray(int size)
		{
			return new RecvPacketItem[size];
		}
    };
}
