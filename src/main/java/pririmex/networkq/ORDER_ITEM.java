/*
 * Holds one order's fields as public, mutable values with no behavior of its own. Every string
 * starts empty, so reading one never gives null unless null is assigned.
 */
package pririmex.networkq;

public class ORDER_ITEM 
{
	public String sDis = "";
	public String sStart = "";
	public String sEnd = "";
	public String sCarKind = "";
	public String sMoney = "";
	public String sSeqNo = "";
	public String sState = "";
	public String sWangBok = "";
	public String sFast = "";
	public String sSusuryo = "";
	public String sLon = "";
	public String sLat = "";	
	public String sStartSigun = "";
	public String sEndSigun = "";
	public String sOrderAutoBaecha = "";
	public String sTaxInvoiceGBN = "";
	public String sTruckGBN = "";
	public String GOODS_NAME = "";//물품명
	public String WEIGHT = "";//무게
	public String CAR_TYPE_NAME = "";//차종종류
	public String CAR_FEE_AMT = "";
	public String ORDER_TIME = "";//접수일시
	public String sPayment = "";//지급방법
	/**
	 * The int fields start at 1, except nPayGbn, which starts at 0.
	 */
	public int nIsGroup = 1;
	public String sStartSi = "";
	public String sStartGu = "";
	public String sDestSi = "";
	public String sCcCode = "";
	public int nDoc = 1;
	public int nFast = 1;
    public int nPayGbn = 0;
    public String sKindEtcGbn = ""; // 화물종류기타구분
    public String sDetailTopText = "";
}
