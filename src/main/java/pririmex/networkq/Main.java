package pririmex.networkq;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.util.GpsUtil;
import pririmex.networkq.util.PririmexUtil;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;

/**
 * 메인 화면
 * 
 */

public class Main extends BaseActivity {

	private static final String GROUP_ONE_NICE_INTENT_FILTER = "GROUP_ONE_NICE_INTENT_FILTER";

	private static final String GROUP_TWO_NICE_INTENT_FILTER = "GROUP_TWO_NICE_INTENT_FILTER";

	int grid_pos = 100;

	int time_pos = 100;

	AlertDialog.Builder stateAlertBuilder;

	private AlertDialog stateAlertDialog;

	private GridArrayAdapter grid_adapter;

	private GridArrayAdapter time_adapter;

	private ExpandableHeightGridView time_gridview;

	private ExpandableHeightGridView gridview;

	private View background_vi;

	private View pda_msg_background;

	private boolean isNiceToken;

	public static int HANDELR_SEND_API_KEY = 1006;

	boolean bIsBackground = false;

	/**
	 * 인텐트 필터
	 */
	public final static String INTENT_FILTER = "PRIRIMEX_NetworkQ_MAIN";
	public final static String INTENT_FILTER2 = "PRIRIMEX_NetworkQ_MAIN2";
	public final static String PUSH_INTENT_FILTER = "PRIRIMEX_NetworkQ_PUSH";
	/**
	 * 접속 쓰레드로부터 데이타 수신을 위한 이벤트 리스너 클래스
	 */
	private SocketRecv receiver;
	private SocketRecv receiver2;

	/**
	 * 푸쉬 데이타 수신을 위한 이번트 리스너 클래스
	 */
	private SocketRecv pushRecv;

	/**
	 * 서버 접속을 위한 SOCKET 관리 및 통신 서비스
	 */
	private ISocketAidl service = null;

	private ISocketAidl service2 = null;

	/**
	 * 서비스와의 접속 상태를 감지하기 위한 커넥션 객체
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			try {
				//스레드 시작
				service.StartThread();
			} catch (Exception e) {
			}
			bound = true;
		}

		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};

	/**
	 * 서비스와의 접속 상태를 감지하기 위한 커넥션 객체
	 */
	private ServiceConnection connection2 = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service2 = ISocketAidl.Stub.asInterface(binder);
			try {
				//스레드 시작
				service2.StartThread();
			} catch (Exception e) {
			}
			bound2 = true;
		}

		public void onServiceDisconnected(ComponentName className) {
			service2 = null;
			bound2 = false;
		}
	};

	/**
	 * 프로그레스바 표시 시작/종료 핸들러 처리를 위한 값
	 */
	private final int HANDLER_PROGRESS_DISMISS = 1001;

	/**
	 * GPS 갱신을 위한 핸들러 처리 ID
	 */
	private final int HANDLER_GPS_UPDATE = 1002;

	/**
	 * 오더메세지 표시를 위한 핸들러 처리
	 */
	private final int HANDLER_ORDERMSG_VISIBLE = 1003;

	/**
	 * 새로고침 처리
	 */
	private final int HANDLER_REFRESH_ENABLE = 1004;

	/**
	 * 헌더 콜센터 로그인 인증 처리
	 */
	private final int HANDLER_SMARTTRS_AUTH_SEND = 1005;

	/**
	 * binding 여부
	 */
	private boolean bound = false;

	private boolean bound2 = false;

	boolean bCloser = false;

	/**
	 * 콜센터 오더 콤파레이터
	 */

	private static final Comparator<ORDER_ITEM> myComparator = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			return PririmexUtil.ParseFloat(object1.sDis, 99.9F) < PririmexUtil.ParseFloat(object2.sDis, 99.9F) ? -1 : PririmexUtil.ParseFloat(object1.sDis, 99.9F) > PririmexUtil.ParseFloat(object2.sDis,
			        99.9F) ? 1 : 0;
		}
	};

	private static final Comparator<ORDER_ITEM> myComparatorOrderTime = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			return collator.compare(object2.ORDER_TIME, object1.ORDER_TIME);
		}
	};

	private static final Comparator<ORDER_ITEM> myComparatorHangle = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			return collator.compare(object1.sStartSigun, object2.sStartSigun);
		}
	};

	private static final Comparator<ORDER_ITEM> myComparatorMyCallCenter = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			boolean a = true, b = true, c = true;
			int compare = 0;
			if (DATA.bKorLogin && DATA.bWooriLogin) {
				a = PririmexUtil.ParseInt(object1.sCcCode, 0) != PririmexUtil.ParseInt(DATA.sCCode, 0);
				b = PririmexUtil.ParseInt(object2.sCcCode, 0) == PririmexUtil.ParseInt(DATA.sCCode2, 0);
				if (a) {
					if (b) {
						compare = 1;
					} else {
						compare = 0;
					}
				} else {
					compare = -1;
				}
			} else if (DATA.bKorLogin) {
				c = PririmexUtil.ParseInt(object1.sCcCode, 0) != PririmexUtil.ParseInt(DATA.sCCode, 0);
				if (c) {
					compare = 0;
				} else {
					compare = -1;
				}
			} else {
				b = PririmexUtil.ParseInt(object1.sCcCode, 0) != PririmexUtil.ParseInt(DATA.sCCode2, 0);
				if (b) {
					compare = 0;
				} else {
					compare = -1;
				}
			}

			return compare;
		}
	};

	/**
	 * 문자열 음성 처리를 위한 클래스
	 */
	private TextToSpeech tts;

	private int mValue;

	/**
	 * 설정 파일
	 */
	private SharedPreferences OptionFile;

	private AlertDialog mPopupDlg;

	private AlertDialog.Builder builder;

	private ProgressDialog mProgress;

	private AlertDialog.Builder MoneyBuilder;

	private AlertDialog MoneyPopupDlg;

	private Boolean[] BeforeIcon;

	/**
	 * 현재 화면에 표시되는 오더 리스트
	 */
	private ArrayList<ORDER_ITEM> OrderData = new ArrayList<ORDER_ITEM>();

	private ArrayList<ORDER_ITEM> SpeakOrderData = null;

	public String[] Delete_Package = new String[22];
	/**
	 * 리스트뷰 아답터
	 */
	OrderAdapter order_adapter;

	/**
	 * 새로운 콜이 들어왔을 경우 1개식 첨부로 생성되는 오더 객체
	 */
	private ORDER_ITEM NewSpeakOrderData = null;

	private int nTTSCount = 0;

	/**
	 * 알람을 위한 음원 객체
	 */
	private MediaPlayer mp = null;

	private String MsgNo = "";

	/**
	 * 각종 타이머 클래스
	 */
	private Timer GPSTimer, closeTimer, OrderTimer, GPSTimer2, OrderReSelectTimer, SmartTRSTimer, MessageTimer;

	private ProgressDialog progressDialog;

	private boolean bRun = false;

	private boolean bBaecha = false, bAutoBaechaControl = false;

	private boolean niceComplete;
	/**
	 * GPS 객체
	 */
	private GpsUtil gpsUtil;

	private boolean new_control;

	/**
	 * 로그인 상태를 확인하기 위한 플래그
	 */
	private boolean bLogin = false;

	private boolean bTouch = true;

	/**
	 * 음성 오더 활성화 여부
	 */
	private boolean bSpeakOrder = false;

	/**
	 * 오더 페이징 처리를 위한 변수
	 */
	private boolean bPageContinue = false;

	private String sRastOrderSeq = "0";

	/**
	 * 페이징 처리중 선택 버튼 중복 선택 방지
	 */
	private boolean bPageingOrderSend = false;

	private boolean bPushBaecha = false;

	private boolean bIsFirstOrder = false;

	private boolean bTTSReding = false;

	private String BeforeSeq[] = null;

	private String BeforeTime[] = null;

	private String nTimeStandby;

	boolean bLoginController = false;
	/**
	 * 
	 * 대기 시간 이상시 타이머 돌아 갈 시간
	 */
	private long lTimeStart = 0;

	/**
	 * 서버(WEB)와의 상태전송 이후 리프레쉬 표시 시간 값
	 */
	private int intRefreshTime = 5;

	private String sDefault = "0";

	private MapINavi mapInavi = null;

	private MapRousen mapRousen = null;

	Intent delete_intent;

	private Thread th = null;

	private boolean bRefresh;

	private int NowPage = 1, TotalPage = 1, TotalCount = 0, preTotalCount = 0, NowPage2 = 1, TotalPage2 = 1;

	private String FirstOrder = "";

	private HashMap<String, Long> cancelOrder = new HashMap<String, Long>();

	private boolean bNewOrderKor = false;

	private int nKorAttend = 0, nWooriAttend = 0;

	private boolean bWeightIntent = false;

	private boolean bWooriLoginError = false;

	private boolean bKorLoginError = false;

	private String sSeqTmp = "0";

	private boolean bFirstStanby = false;

	private String COMPARE_PUSH_ID = "";

	private boolean bTimeStandby = false;

	private String pushUCode = "";

	/**
	 * 프로그레스 종료, 오더메세지 표시, 새로고침 버튼 활성화 처리 핸들러
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_PROGRESS_DISMISS:
				progressDialog.dismiss();
				removeDialog(0);
				break;
			case HANDLER_ORDERMSG_VISIBLE:
				TextView tvOrderMsg = (TextView) findViewById(R.id.tvOrderMsg);
				tvOrderMsg.setText("오더 조회 중입니다.");
				tvOrderMsg.setVisibility(View.VISIBLE);
				break;
			case HANDLER_REFRESH_ENABLE:
				Button btnListRefresh = (Button) findViewById(R.id.btnListRefresh);
				if (intRefreshTime > 0) {
					if (intRefreshTime >= 5) {
						btnListRefresh.setEnabled(false);
					}
					intRefreshTime--;
					mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH_ENABLE, 1000);
				} else {
					btnListRefresh.setEnabled(true);
				}
				break;
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ListView SharedList = (ListView) findViewById(R.id.SharedList);
			ListView OrderList = (ListView) findViewById(R.id.OrderList);
			switch (msg.what) {
			case 5:
				bRun = false;
				break;
			case 3000:
				TextView tvOrderMsg = (TextView) findViewById(R.id.tvOrderMsg);
				tvOrderMsg.setText("오더 조회 중입니다.");
				tvOrderMsg.setVisibility(View.VISIBLE);
				break;
			case 3009:
				playSound(0);
				break;
			case 3010:
				playSound(1);
				break;
			}
		}
	};

	private void rootingCheck() {
		if (PririmexUtil.checkRoot()) {
			AlertDialog alertDialog;
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setTitle("경고").setMessage("본기기는 Rooting(불법개조된 단말기)된 단말기 입니다. 2021년 12월까지 사용 가능하며 그 이후는 차단이 됩니다. 안전한 사용을 위해 정식 펌웨어를 이용하여 주시기 바랍니다.")
			        .setCancelable(false).setNeutralButton("확인", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        }
			        });
			alertDialog = alt_bld.create();
			alertDialog.show();
		}
	}

	private WifiCheckRun WifiCheck = null;
}
