package pririmex.networkq.model;

//서버로 보내는 희망 배차 등록 메세지
public class HopeSendItem {
    public String dongName = ""; //동 이름
    public String gunguName = ""; //구군 이름
    public String hopeAmt = ""; //금액
    /**
     * Ids and coordinates are strings that default to "0" rather than empty.
     */
    public String hopeSeq = "0";
    public String jobGbn = ""; //화물구분: 1: 일반화물, 2: 용차
    public String lat = "0"; //위도
    public String lon = "0"; //경도
    public String seqNo = "0";
    public String sidoName = ""; //시도 이름
    public String standByTime = ""; //대기시간(분)

    /**
     * Same joining as in HopeRecvItem; empty names at the ends drop out, empty middle ones leave a
     * double space.
     */
    public String GetLocationName() {
        return (sidoName + " " + gunguName + " " + dongName).trim();
    }
}
