/*
 * Holds the string fields of one row of the reserve-fund history (DayReport1).
 */
package pririmex.networkq;

// 적립금 내역 한 줄 (DayReport1)
public class classRiderInOut {
	public String sNo = "";
	public String sDate = "";
	public String sChargeName = "";
	public String sCustName = "";
	public String sStart = "";
	public String sIn = "";
	public String sOut = "";
	public String sSum = "";
	public String sMemo = "";
}
