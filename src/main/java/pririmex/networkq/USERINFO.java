/*
 * Plain mutable holder of user and session settings, read and written directly by other classes
 * (SupInfo uses it through DATA.UserInfo). The constructor gives every field a non-null default,
 * and setUserInfo overwrites each field with another instance's value. A new field needs a line in
 * both methods, or it keeps its default after a copy. Most fields are package-private, so code
 * outside this package can only reach the public ones.
 */
package pririmex.networkq;

public class USERINFO 
{
	String	Car_No;
	String	Driver_Name;
	int		ORDER_CYCLE;
	int		GPS_CYCLE;
	String	CAR_TYPE_CODE;
	int		CANCEL_TIME;
	String	UPDATE_LINK;
	String	RIDER_ACC;
	String	CENTER_NAME;
	String	CENTER_TELNO;
	String	VOICE_IP;
	int		VOICE_PORT;
	String	MGM_TYPE;
	String	GROUP_TELNO;
	String	CAR_WEIGHT;
	String	MName;
	String	Car_Code;
			
	String	MCode;
	String	CCode;
	String	REG_TYPE;	
	String	TRS_NO;		
	boolean	VOICEGBN;
	String	VOICEMESSAGE;
	
	String Driver_Car_Type;
	String Driver_Tell_No;
	
	/**
	 * SupInfo stores the dash-free business number here.
	 */
	String sBusinessLicense;
	/**
	 * Empty until SupInfo sets "Y" or "N" from the tax-status text. SupInfo only tests for "N", so
	 * the empty default takes the confirmation path.
	 */
	String sBusinessLicenseGbn;
	
	String sAgreement;
	/**
	 * SupInfo treats a value shorter than three characters as no agreement recorded, so the empty
	 * default leads to the Agreement screen.
	 */
	String sAgreeTime;
	
	String sUserName;
	public String cGroupName;
	
	public int nRequestCycle;
	public String requestAccount;
	
	String pszReserveGbn;//예약오더구간표시셋팅값
	String sCarWait;//차량대기장표시값
	
	String RunCancelTime;
	
	public boolean	isLogin;
	
	public String	niceYN;
	public String	niceName;
	public String 	niceRRN;
	public String	niceKey;
	public String	niceIv;
	public String	niceHmac;
	public String	niceTargetMessage;
	public String	niceToken;
	public String	niceTokenValId;
	public String   niceExitCheck;
	public boolean	niceIndusUserGbn;
	
	/**
	 * No field is left null, so callers can use length or compareTo without null checks. Numbers
	 * start at ORDER_CYCLE 5, GPS_CYCLE 2, CANCEL_TIME 30, and zero for VOICE_PORT and
	 * nRequestCycle.
	 */
	public USERINFO()
	{
		this.Car_No 			= 		"";
		this.Driver_Name 		= 		"";
		this.ORDER_CYCLE 		= 		5;
		this.GPS_CYCLE			= 		2;
		this.CAR_TYPE_CODE 		= 		"";
		this.CANCEL_TIME 		= 		30;
		this.UPDATE_LINK 		= 		"";
		this.RIDER_ACC 			= 		"";
		this.CENTER_NAME 		= 		"";
		this.CENTER_TELNO 		= 		"";
		this.VOICE_IP 			= 		"";
		this.VOICE_PORT 		= 		0;
		this.MGM_TYPE 			= 		"";
		this.GROUP_TELNO        =       "";
		this.CAR_WEIGHT			=		"";
		this.MName              =       "";
		this.Car_Code			=		"";
		this.MCode				=		"";
		this.CCode				=		"";
		this.REG_TYPE			=		"";
		this.TRS_NO				=		"";
		this.VOICEGBN			=		false;
		this.VOICEMESSAGE		=		"";	
	
		this.Driver_Car_Type    =       "";
		this.Driver_Tell_No		=		"";
		
		this.sBusinessLicense	=		"";
		this.sBusinessLicenseGbn=		"";
		
		this.sAgreement			=		"";
		this.sAgreeTime			=		"";
		
		this.sUserName = "";
		this.cGroupName = "";
		this.nRequestCycle = 0;
		this.requestAccount = "";
		this.pszReserveGbn = "";
		this.sCarWait = "";
		this.RunCancelTime = "";
		
		this.isLogin = false;	
		
		this.niceYN				=		"";
		this.niceName			=		"";
		this.niceRRN			=		"";
		this.niceKey			=		"";
		this.niceIv				=		"";
		this.niceHmac			=		"";
		this.niceTargetMessage	=		"";
		this.niceToken			=		"";
		this.niceTokenValId		=		"";
		this.niceExitCheck      =       "";
		this.niceIndusUserGbn	=		false;
	}
	
	/**
	 * Copies every field from info, which must not be null. String references are shared, which is
	 * harmless because Strings are immutable, and a null field in info is copied as null.
	 */
	public void setUserInfo(USERINFO info)
	{
		this.Car_No 			= 		info.Car_No ;
		this.Driver_Name 		= 		info.Driver_Name ;
		this.ORDER_CYCLE 		= 		info.ORDER_CYCLE ;
		this.GPS_CYCLE			= 		info.GPS_CYCLE ;
		this.CAR_TYPE_CODE 		= 		info.CAR_TYPE_CODE ;
		this.CANCEL_TIME 		= 		info.CANCEL_TIME ;
		this.UPDATE_LINK 		= 		info.UPDATE_LINK ;
		this.RIDER_ACC 			= 		info.RIDER_ACC ;
		this.CENTER_NAME 		= 		info.CENTER_NAME ;
		this.CENTER_TELNO 		= 		info.CENTER_TELNO ;
		this.VOICE_IP 			= 		info.VOICE_IP ;
		this.VOICE_PORT 		= 		info.VOICE_PORT ;
		this.MGM_TYPE 			= 		info.MGM_TYPE ;
		this.GROUP_TELNO        =       info.GROUP_TELNO;
		this.CAR_WEIGHT			=		info.CAR_WEIGHT;
		this.MName              =       info.MName;                                                                                                    
		this.Car_Code			=		info.Car_Code;
		this.MCode				=		info.MCode;
		this.CCode				=		info.CCode;
		this.REG_TYPE			=		info.REG_TYPE;
		this.TRS_NO				=		info.TRS_NO;	
		this.VOICEGBN			=		info.VOICEGBN;
		this.VOICEMESSAGE		=		info.VOICEMESSAGE;		
		
		this.Driver_Car_Type    =       info.Driver_Car_Type;
		this.Driver_Tell_No		=		info.Driver_Tell_No;
		
		this.sBusinessLicense	=		info.sBusinessLicense;
		this.sBusinessLicenseGbn=		info.sBusinessLicenseGbn;
		
		this.sAgreement			=		info.sAgreement;
		this.sAgreeTime			=		info.sAgreeTime;
		
		this.sUserName			=		info.sUserName;
		this.cGroupName			=		info.cGroupName;
		
		this.nRequestCycle		=		info.nRequestCycle;
		this.requestAccount		=		info.requestAccount;
		
		this.pszReserveGbn		=		info.pszReserveGbn;
		this.sCarWait			=		info.sCarWait;
		this.RunCancelTime		=		info.RunCancelTime;
		
		this.isLogin	=		info.isLogin;
		
		this.niceYN			=		info.niceYN;
		this.niceName		=		info.niceName;
		this.niceRRN		=		info.niceRRN;
		this.niceKey		=		info.niceKey;
		this.niceIv			=		info.niceIv;
		this.niceHmac		=		info.niceHmac;
		this.niceTargetMessage =	info.niceTargetMessage;
		this.niceToken		=		info.niceToken;
		this.niceTokenValId	=		info.niceTokenValId;
		this.niceExitCheck	=		info.niceExitCheck;
		this.niceIndusUserGbn =		info.niceIndusUserGbn;
	}
	
}
