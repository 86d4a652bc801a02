/*
 * Holds the string fields of one row of the work history (Account3).
 */
package pririmex.networkq;

// 수행 내역 한 줄 (Account3)
public class classDayWork {
	public String OrderDate = "";
	public String AllocateTime = "";
	public String StartDong = "";
	public String EndDong = "";
	public String Payment = "";
	public String Total = "";
	public String CName = "";
	public String ccTelno = "";
}
