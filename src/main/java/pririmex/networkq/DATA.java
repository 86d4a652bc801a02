/*
 * Holds the app-wide mutable state in static fields: login info for two server groups, the current
 * location, display settings, order-search and push filters, auto-dispatch limits and list
 * colours. Any screen may read or write these directly. There is no synchronisation or persistence
 * here, so values last only as long as the process.
 */
package pririmex.networkq;

import android.graphics.Color;

public class DATA
{
	// 로그인 정보 (1그룹 / 2그룹)
	public static USERINFO UserInfo = new USERINFO();
	/**
	 * Second-group counterpart of UserInfo. Likewise, each field ending in 2 below mirrors its
	 * first-group twin.
	 */
	public static USERINFO UserInfo2 = new USERINFO();
	public static boolean bKorLogin = false;
	public static boolean bWooriLogin = false;
	/**
	 * "1" selects the group-1 fields and services. Any other value selects group 2, as
	 * GroupBoardList does when choosing sMCode or sMCode2.
	 */
	public static String group_type = "1";
	public static String sMCode = "";
	public static String sMCode2 = "";
	public static String sCCode = "";
	public static String sCCode2 = "";
	public static String sUC = "";
	public static String sUC2 = "";
	public static String PUSH_ID = "";
	public static boolean userAgreement = false;
	public static boolean bIsBackground = false;
	public static boolean bInitTTS = false;
	public static String sTTSType = "old";
	public static boolean isGroupNameOrderdetail = false;
	public static int nImOKTime = 0;

	// 위치 (도 * 360000)
	public static int nLon = 0;
	/**
	 * Example: 37.5 degrees is stored as 13,500,000.
	 */
	public static int nLat = 0;

	// 환경 설정
	public static int nFontSize = 17;
	public static String sSerialNumber = "";
	public static int sRefDistance = 0;
	public static int nMapType = 0;		// 0:지도없음 1:Rousen 2:iNavi 3:다음지도
	public static float moneyFilterFrom = 0f;
	/**
	 * The default money filter range is 0 to 999.
	 */
	public static float moneyFilterTo = 999f;

	// 오더 조회 조건
	public static int nStartSidoCount = 0;
	/**
	 * Each search array has six slots. The first slot starts as an "all" label (car code "00"),
	 * and the other five start empty.
	 */
	public static String[] ArrStartSido = {"(상차지)전체", "", "", "", "", ""};
	public static int nDestSidoCount = 0;
	public static String[] ArrDestSido = {"(하차지)전체", "", "", "", "", ""};
	public static String[] ArrSelectWeight = {"(톤수)전체", "", "", "", "", ""};
	public static String[] ArrSelectCarCode = {"00", "", "", "", "", ""};
	public static String[] ArrSelectCarType = {"(차종)전체", "", "", "", "", ""};
	public static int nWeight = 0;
	public static int nDogHon = 7;		// 4:독차 6:혼적 7:전체

	// 예약 오더 조회 조건
	public static int nReservStartSidoCount = 0;
	/**
	 * Reserved-order filters mirror the order-search arrays above, with the same six-slot layout.
	 */
	public static String[] ArrReservStartSido = {"(상차지)전체", "", "", "", "", ""};
	public static int nReservDestSidoCount = 0;
	public static String[] ArrReservDestSido = {"(하차지)전체", "", "", "", "", ""};
	public static String[] ArrReservSelectWeight = {"(톤수)전체", "", "", "", "", ""};
	public static String[] ArrReservSelectCarCode = {"00", "", "", "", "", ""};
	public static String[] ArrReservSelectCarType = {"(차종)전체", "", "", "", "", ""};
	public static int nReservDogHon = 7;
	public static int nReservationSidoCount = 0;
	public static String[] ArrReservationSido = {"(상차지)전체", "", "", "", "", ""};

	// 푸시
	public static boolean bUsePush = false;
	public static boolean bPushVolume = true;
	public static int nPushSidoCount = 0;
	public static int nPushStartSidoCount = 0;
	public static int nPushDestSidoCount = 0;
	/**
	 * Push filter arrays have four slots, unlike the six-slot search arrays.
	 */
	public static String[] ArrPushStartSido = {"", "", "", ""};
	public static String[] ArrPushDestSido = {"", "", "", ""};
	public static String[] ArrPushWeight = {"", "", "", ""};
	public static String[] ArrPushCarType = {"", "", "", ""};
	public static int PushCarTypeCount = 0;
	public static String sSelectStartPushSido = "";
	public static String sSelectDestPushSido = "";
	public static String PushStartSidoTitle = "";
	public static String PushWeightTitle = "";
	public static String PushCarTypeTitle = "";
	public static int PushOrderSeq = 0;
	public static int PushGroup = 0;
	public static int nPushOrderDetailSeq = 0;
	public static int nPushOrderDetailGroup = 0;
	public static String nPushOrderDetailGbn = "";
	public static String nPushOrderDetailMSG = "";
	public static String nPushOrderDetailUCode = "";

	// 자동 배차
	public static boolean bAutoChk = false;
	public static boolean bRbAuto = false;
	public static int nAutoDisIndex = 0;
	/**
	 * Default auto-dispatch money window: 20,000 to 500,000.
	 */
	public static int nStartAutoMoney = 20000;
	public static int nEndAutoMoney = 500000;

	// 목록 색상 (n:일반 a:배차)
	public static int nStartColor = Color.parseColor("#000000");
	public static int nDestColor = Color.parseColor("#000000");
	public static int nMoneyColor = Color.parseColor("#0000FF");
	public static int nFeeMoneyColor = Color.parseColor("#FF0000");
	public static int nBackGroundColor = Color.parseColor("#EEEEEE");
	public static int nEtcColor = Color.parseColor("#000000");
	public static int aStartColor = Color.parseColor("#0000FF");
	public static int aDestColor = Color.parseColor("#FF0000");
	public static int aMoneyColor = Color.parseColor("#000000");
	public static int aFeeMoneyColor = Color.parseColor("#000000");
	public static int aBackGroundColor = Color.parseColor("#FFFFFF");
	public static int aEtcColor = Color.parseColor("#000000");

	// 경기 남부 / 북부 시군
	public static final String[] DIFFKYEONGKIGUNGU = {
		"수원 성남 용인 부천 화성 안산 안양 평택 시흥 김포 광주 광명 군포 하남 오산 이천 안성 의왕 양평 여주 과천",
		"고양 남양주 파주 의정부 양주 구리 포천 동두천 가평 연천"
	};

	// 실시간 계좌 이체 재요청 제한 시간 (ms)
	public static long GetRealTimeLimit()
	{
		// 5 × 60,000 = 300,000 ms, which is five minutes. The value is in the same units as
		// MyPreferencesManager.getBankInfoTimeSetting.
		return 5 * 60000L;
	}

	public static boolean isNomap()
	{
		// True only for map type 0.
		return nMapType == 0;
	}

	public static boolean isDaumMap()
	{
		// True only for map type 3.
		return nMapType == 3;
	}
}
