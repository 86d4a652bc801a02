/*
 * Plain record of one history row, with every value, count included, kept as a string.
 */
package pririmex.networkq.model;

public class ControlHistory {
    public String month;
    public String purpose;
    public String center;
    public String confirmTime; //운행확인제
    public String count;
}
