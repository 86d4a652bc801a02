package pririmex.networkq.model;

//희망배차 요청 등록 할때 선택된 값
public class HopeBaechaSelectedItem {
    /**
     * Each position defaults to 0, the first entry of its list.
     */
    public int sidoPosition = 0;
    public int gunguPosition = 0;
    public int dongPosition = 0;
    public String money = "";
    public int timePosition = 0;
}
