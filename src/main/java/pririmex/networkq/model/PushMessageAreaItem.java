package pririmex.networkq.model;

/**
 * Push settings per area; every value is a string that starts empty.
 */
public class PushMessageAreaItem {
    public String apiKey = ""; // 기기의 프로토콜(SOCKET) token 값
    public String isPush = ""; // 배차 푸시 수신 여부 (Y/N)
    public String carArea = ""; // 설정구역
    public String isrtTime = ""; // 설정시간
    public String pushId = ""; // 기기의 푸시 등록 ID

}
