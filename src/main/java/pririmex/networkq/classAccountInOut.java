package pririmex.networkq;

// 입출금 내역 한 줄 (Account2)
public class classAccountInOut {
	public String OrderDate = "";
	public String OrderDay = "";
	public String InputMoney = "";
	public String OutputMoney = "";
	public String Total = "";
	public String Comment = "";
}
