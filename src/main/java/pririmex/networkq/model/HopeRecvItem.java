package pririmex.networkq.model;

//서버에서 받은 희망 배차 메세지
public class HopeRecvItem {
    //1: 받은 요청, 2: 보낸 요청
    public int group = 1;

    public String ccCode = ""; //회원ID
    public String mCode = ""; //회원정보 코드
    public String seqNo = ""; //고유접수번호
    public String orderDate = ""; //접수일자 YYYYMMDDHH24miSS
    public String standByStat = "";
    public String standByTime = ""; //대기시간(분)
    public String hopeAmt = ""; //희망금액
    public String sidoName = ""; //시도명
    public String gunguName = ""; //구군명
    public String dongName = ""; //읍면동명
    public String waitTime = ""; //대기시간(분)
    public String hopeSeq = ""; //희망배차요청 고유번호
    public String receiptDate = ""; //요청일자
    public String riderUcode = ""; //기사 ID
    public String riName = ""; //기사명

    public String lat = ""; //위도
    public String lon = ""; //경도

    /**
     * Joins the names with spaces and trims only the ends, so "A", "" and "C" give "A  C" with two
     * spaces, and all empty gives "".
     */
    public String GetLocationName() {
        return (sidoName + " " + gunguName + " " + dongName).trim();
    }
}
