/*
 * Holds one connection record as twelve strings, with their meanings labelled beside the
 * constructor's assignments. Each starts empty, so a record filled from a short reply still yields
 * "" rather than null.
 */
package pririmex.networkq;

public class CONNINFO {
    public CONNINFO()
    {
        sSongNum            = ""; // 접속번호
        sCarNum             = ""; // 차량번호
        sStartStation       = ""; // 배차소
        sEndStation         = ""; // 완료소
        sEndDong            = ""; // 착지동
        sEndRegion          = ""; // 착지도
        nLocalCode          = ""; // 지역 코드
        sName               = ""; // 기사 이름
        sPhone              = ""; // 연락처
        sStartTime          = ""; // 시작시간
        sEndTime            = ""; // 종료시간
        sMemo               = ""; // 기타
    }

    public String sSongNum;
    public String sCarNum;
    public String sStartStation;
    public String sEndStation;
    public String sEndDong;
    public String sEndRegion;
    public String nLocalCode;
    public String sName;
    public String sPhone;
    public String sStartTime;
    public String sEndTime;
    public String sMemo;
}
