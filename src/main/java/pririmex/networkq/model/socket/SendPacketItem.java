/*
 * Builds an outgoing binary packet in a fixed 32767-byte buffer: the header string at offset 0,
 * six ints at offsets 4 to 24 (each passed through htonl), then the payload from offset 28.
 * Callers set the type with AddType, build the text payload with MemCpy, AddString, AddInt and
 * AddRowDelimiter, and then call one of the Commit overloads to fill the buffer. After that,
 * GetData and GetPacketSize expose the result. Both Commit overloads take longitude and latitude
 * from DATA's static fields. The item can also be sent as a Parcelable, whose write and read
 * orders must match field for field.
 */
package pririmex.networkq.model.socket;

import android.os.Parcel;
import android.os.Parcelable;

import pririmex.networkq.DATA;
import pririmex.networkq.util.PririmexUtil;

public class SendPacketItem implements Parcelable
{
    private String      HEAD = "SISD";                                   //[1]1 ~ [1]4
    /**
     * Payloads are copied from offset 28, so a payload longer than 32739 bytes runs past the end
     * of this array.
     */
    private byte        pszData[] = new byte[32767];
    /**
     * Payload byte length plus the 28 header bytes, so a 10-byte payload gives 38.
     */
    private int         PACKET_SIZE = 0;                               //[2]5 ~ [2]8
    public int         TYPE = 0;                                      //[3]9 ~ [3]12
    public int         SUB_TYPE = 0;                                  //[4]13 ~ [4]16
    private int         LON = 0;                                          //[5]17 ~ [5]20
    private int         LAT = 0;                                          //[6]21 ~ [6]24
    private int         DONG_CODE = 0;                                //[7]25 ~ [7]28
    /**
     * Text payload built up by the Add methods: fields end with char 24 and rows with char 25.
     */
    private String      COMMAND = "";                                    //[8]29 ~
    
    public SendPacketItem()
    {
        
    }
    
    /**
     * Reads in exactly the order writeToParcel writes. readByteArray fails unless the parcelled
     * array has the same length as pszData (32767).
     */
    public SendPacketItem(Parcel src)
    {
    	HEAD = src.readString();
    	PACKET_SIZE = src.readInt();
    	TYPE = src.readInt();
    	SUB_TYPE = src.readInt();
    	LON = src.readInt();
    	LAT = src.readInt();
    	DONG_CODE = src.readInt();
    	COMMAND = src.readString();
    	src.readByteArray(pszData);
    }
    
    public void AddType(int nType, int nSubType)
    {
        TYPE = nType;
        SUB_TYPE = nSubType;
    }
    
    /**
     * Appends with no delimiter, unlike AddString and AddInt.
     */
    public void MemCpy(String str)
    {
        COMMAND += str;
    }
    
    public void AddString(String str)
    {
        // For example, AddString("A") followed by AddInt(5) leaves COMMAND as "A", char 24, "5",
        // char 24.
        COMMAND += str + (char)24 ;
    }
    
    public void AddInt(int n)
    {
        COMMAND += Integer.toString(n) + (char)24 ;
    }
    
    public void AddRowDelimiter()
    {
        COMMAND += (char)25;
    }
    
    /**
     * Size is counted in KSC5601 bytes, not characters, so the 3 characters "AB" plus one Hangul
     * syllable give 4 bytes and a size of 32. If the encoding throws, the exception is swallowed
     * and PACKET_SIZE keeps its previous value.
     */
    public void Commit()
    {
    	try {
			byte lpData[] = COMMAND.getBytes("ksc5601");
			COMMAND = new String(lpData, 0, lpData.length, "ksc5601");
			PACKET_SIZE = lpData.length + 7*4; //"KSC5601"
		} catch (Exception e) { }
    	
        // Overwrites any values set earlier through SetGPS.
        LON = DATA.nLon;
        LAT = DATA.nLat;
        
        PririmexUtil.StringToByte(pszData, 0, HEAD);
        PririmexUtil.IntToByte(pszData, 4, PririmexUtil.htonl(PACKET_SIZE));
        PririmexUtil.IntToByte(pszData, 8, PririmexUtil.htonl(TYPE));
        PririmexUtil.IntToByte(pszData, 12, PririmexUtil.htonl(SUB_TYPE));
        PririmexUtil.IntToByte(pszData, 16, PririmexUtil.htonl(LON));
        PririmexUtil.IntToByte(pszData, 20, PririmexUtil.htonl(LAT));
        PririmexUtil.IntToByte(pszData, 24, PririmexUtil.htonl(DONG_CODE));
        PririmexUtil.StringToByte(pszData, 28, COMMAND);
    }
    
    /**
     * Sends raw bytes instead of COMMAND. COMMAND is left unchanged, so writeToParcel still writes
     * whatever text it held.
     */
    public void Commit(byte[] sData)
    {
        PACKET_SIZE = sData.length + 28;
        LON = DATA.nLon;
        LAT = DATA.nLat;
        
        PririmexUtil.StringToByte(pszData, 0, HEAD);
        PririmexUtil.IntToByte(pszData, 4, PririmexUtil.htonl(PACKET_SIZE));
        PririmexUtil.IntToByte(pszData, 8, PririmexUtil.htonl(TYPE));
        PririmexUtil.IntToByte(pszData, 12, PririmexUtil.htonl(SUB_TYPE));
        PririmexUtil.IntToByte(pszData, 16, PririmexUtil.htonl(LON));
        PririmexUtil.IntToByte(pszData, 20, PririmexUtil.htonl(LAT));
        PririmexUtil.IntToByte(pszData, 24, PririmexUtil.htonl(DONG_CODE));

        System.arraycopy(sData, 0, pszData, 28, sData.length);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HEAD);
        dest.writeInt(PACKET_SIZE);
        dest.writeInt(TYPE);
        dest.writeInt(SUB_TYPE);
        dest.writeInt(LON);
        dest.writeInt(LAT);
        dest.writeInt(DONG_CODE);
        dest.writeString(COMMAND);
        // Writes the whole 32767-byte buffer whatever PACKET_SIZE is.
        dest.writeByteArray(pszData);
	}
    
    public int GetPacketSize()
    {
        return PACKET_SIZE;
    }
    
    public byte []GetData()
    {
        return pszData;
    }
    
    public String GetCOMMAND()
    {
        return COMMAND;
    }
    
    /**
     * These values last only until the next Commit, which reloads them from DATA.
     */
    public void SetGPS(int nLON, int nLAT)
    {
        LON = nLON;
        LAT = nLAT;
    }
    
    public void SetCopy(SendPacketItem item)
    {
        HEAD = item.HEAD;
        PACKET_SIZE = item.PACKET_SIZE;
        TYPE = item.TYPE;
        SUB_TYPE = item.SUB_TYPE;
        LON = item.LON;
        LAT = item.LAT;
        DONG_CODE = item.DONG_CODE;
        COMMAND = item.COMMAND;
    	
        // Cloning gives this item its own buffer, so a later Commit on either item leaves the
        // other's bytes untouched.
        pszData = item.pszData.clone();
    }
    
    public static final Parcelable.Creator<SendPacketItem> CREATOR = new Parcelable.Creator<SendPacketItem>(){
    	public SendPacketItem createFromParcel(Parcel src) {
    		return new SendPacketItem(src);
    	}

		@Override
		public SendPacketItem[] newArray(int size) 
		{
			return new SendPacketItem[size];
		}
    };
}
