/*
 * Runs the main freight-order board: it logs into two server groups through two bound socket
 * services, polls each group's order list on a timer, and reacts to server packets that come back
 * as broadcasts. onCreate loads saved filters into DATA, starts and binds SocketService and
 * SocketService2, registers one SocketRecv for five actions, and wires the buttons and list
 * listeners. SocketRecv picks a PST_..._RECV handler by each packet's SUB_TYPE and passes the
 * group as 1 or 2, while the PST_..._SEND methods build SendPacketItem requests for service or
 * service2. The static DATA object is shared by nearly every method and holds login flags, both
 * groups' user records, filters and pending push orders. Polling runs on OrderTimer through
 * SetStartOrder, SetReStartOrder and SetStopOrder, and PST_ORDER_RECV rebuilds OrderData, sets a
 * fresh adapter and schedules the next request.
 */
package pririmex.networkq;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import pririmex.networkq.app.Group1ServiceWorker;
import pririmex.networkq.app.Group2ServiceWorker;
import pririmex.networkq.dialog.NoticeDialog;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.GpsUtil;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.SHA256;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 * 메인 화면
 * 
 */

public class Main extends BaseActivity {

	/**
	 * Action of the broadcast that makes SocketRecv reuse or request identity verification for
	 * group 1. It is sent after group 2 verifies. The code registers and sends the same literal
	 * string rather than this constant.
	 */
	private static final String GROUP_ONE_NICE_INTENT_FILTER = "GROUP_ONE_NICE_INTENT_FILTER";

	/**
	 * Action of the matching broadcast for group 2. PST_UPDATE_JUMIN_CERTICATION_RECV sends it
	 * after group 1 verifies successfully, unless group 2 already shows a Y verification flag.
	 */
	private static final String GROUP_TWO_NICE_INTENT_FILTER = "GROUP_TWO_NICE_INTENT_FILTER";

	/**
	 * Index of the highlighted cell in the state grid of showAlertDialog: 0, 1 or 2 for the three
	 * states, and 100 when the reply matches none of them, so that no cell is drawn as selected. A
	 * tap on a cell overwrites it.
	 */
	int grid_pos = 100;

	/**
	 * Counterpart of grid_pos for the time grid. It keeps its initial 100 in this class, so
	 * GridArrayAdapter draws every time cell unselected.
	 */
	int time_pos = 100;

	AlertDialog.Builder stateAlertBuilder;

	private AlertDialog stateAlertDialog;

	/**
	 * Adapter of the three-state grid. After a tap changes grid_pos, notifyDataSetChanged on it
	 * redraws the cells so that the new cell is highlighted.
	 */
	private GridArrayAdapter grid_adapter;

	/**
	 * Adapter of the four-cell unloading-time grid built in showAlertDialog.
	 */
	private GridArrayAdapter time_adapter;

	private ExpandableHeightGridView time_gridview;

	private ExpandableHeightGridView gridview;

	private View background_vi;

	private View pda_msg_background;

	/**
	 * Blocks a second token request (packet 282) while a verification flow is open. A login reply
	 * sets it before PST_NICE_TOKEN_VAL_SEND, and results 10057 and 10058 clear it, so the second
	 * group's login reply does not start a parallel flow.
	 */
	private boolean isNiceToken;

	public static int HANDELR_SEND_API_KEY = 1006;

	boolean bIsBackground = false;

	/**
	 * 인텐트 필터
	 */
	public final static String INTENT_FILTER = "PRIRIMEX_NetworkQ_MAIN";
	/**
	 * Action string for group 2 traffic. Every group 2 DataSend call passes it, and SocketRecv
	 * uses it to pick the group 2 branch with its own set of SUB_TYPE cases.
	 */
	public final static String INTENT_FILTER2 = "PRIRIMEX_NetworkQ_MAIN2";
	/**
	 * Action for push-order broadcasts. SocketRecv copies their PUSHORDERSEQ, PUSHUCODE, PUSHMSG,
	 * PUSHORDERGROUP and PUSHGBN extras into DATA before opening the order.
	 */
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

	/**
	 * AIDL proxy to SocketService2, which carries every group 2 request. It is null until
	 * onServiceConnected runs and again after a group 2 login failure stops it. A send made while
	 * it is null throws inside the sender's try block and is dropped.
	 */
	private ISocketAidl service2 = null;

	/**
	 * 서비스와의 접속 상태를 감지하기 위한 커넥션 객체
	 */
	private ServiceConnection connection = new ServiceConnection() {
		// Converts the binder to the AIDL proxy and asks the service to start its worker thread at
		// once. A remote failure there is swallowed, and bound becomes true whatever happened.
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			try {
				//스레드 시작
				service.StartThread();
			} catch (Exception e) {
			}
			bound = true;
		}

		// Runs when the service process goes away. Clearing the proxy makes later group 1 sends
		// throw NullPointerException inside their try blocks, so those sends are skipped.
		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};

	/**
	 * 서비스와의 접속 상태를 감지하기 위한 커넥션 객체
	 */
	private ServiceConnection connection2 = new ServiceConnection() {
		// Group 2 twin of the first connection. It stores the proxy in service2, starts that
		// service's thread and sets bound2.
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service2 = ISocketAidl.Stub.asInterface(binder);
			try {
				//스레드 시작
				service2.StartThread();
			} catch (Exception e) {
			}
			bound2 = true;
		}

		// Clears the group 2 proxy and bound2 when SocketService2 disconnects, so that group 2
		// sends are skipped until it is bound again.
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

	/**
	 * Binding flag for connection2. onCreate binds SocketService2 only while it is false, and
	 * onDestroy resets it before unbinding.
	 */
	private boolean bound2 = false;

	/**
	 * True for three seconds after SetCloseTimer runs. A back press or a login dialog that finds
	 * it true treats the press as the second of a double press and closes the app.
	 */
	boolean bCloser = false;

	/**
	 * 콜센터 오더 콤파레이터
	 */

	private static final Comparator<ORDER_ITEM> myComparator = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		// Sorts by distance, nearest first. sDis is parsed as a float with 99.9 as the fallback,
		// so an unparsable value such as "--" sorts after every real distance up to 99.9. Example:
		// "3.2" against "--" compares 3.2 with 99.9 and returns -1.
		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			return PririmexUtil.ParseFloat(object1.sDis, 99.9F) < PririmexUtil.ParseFloat(object2.sDis, 99.9F) ? -1 : PririmexUtil.ParseFloat(object1.sDis, 99.9F) > PririmexUtil.ParseFloat(object2.sDis,
			        99.9F) ? 1 : 0;
		}
	};

	// 최신 접수시간이 앞에 오도록 정렬
	private static final Comparator<ORDER_ITEM> myComparatorOrderTime = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		// The arguments are swapped so that the larger ORDER_TIME comes first. For time strings of
		// equal width such as "14:10" and "09:55", that puts the newest order on top. The Collator
		// compares them in the default locale.
		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			return collator.compare(object2.ORDER_TIME, object1.ORDER_TIME);
		}
	};

	// 출발지 시군 이름순 정렬
	private static final Comparator<ORDER_ITEM> myComparatorHangle = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		public int compare(ORDER_ITEM object1, ORDER_ITEM object2) {
			// Orders by start city or county name with the default-locale Collator. PST_ORDER_RECV
			// runs this sort first, so it only breaks ties that remain after the later sorts.
			return collator.compare(object1.sStartSigun, object2.sStartSigun);
		}
	};

	private static final Comparator<ORDER_ITEM> myComparatorMyCallCenter = new Comparator<ORDER_ITEM>() {
		private final Collator collator = Collator.getInstance();

		// Moves orders of the driver's own call center ahead of the others; codes are compared as
		// ints with 0 as fallback. With both groups logged in, it returns -1 when object1 has
		// group 1's code sCCode, 1 when object1 does not but object2 has group 2's code, and 0
		// otherwise. With one group logged in, it returns -1 when object1 has that group's code
		// and 0 otherwise.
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

	/**
	 * Progress counter shared with AccumulateTask. The task resets it in onPreExecute and
	 * increments it once in doInBackground.
	 */
	private int mValue;

	/**
	 * 설정 파일
	 */
	private SharedPreferences OptionFile;

	/**
	 * State-report dialog from showAlertDialog. The standby reply handlers dismiss it, so they
	 * expect the dialog to exist; when it does not, the resulting exception is caught and ignored.
	 */
	private AlertDialog mPopupDlg;

	private AlertDialog.Builder builder;

	/**
	 * Download progress dialog used by AccumulateTask and updateProgress. UpdateTask keeps its own
	 * separate dialog.
	 */
	private ProgressDialog mProgress;

	/**
	 * Builder and dialog for the fare-range popup opened from the money button. Both are rebuilt
	 * on every click.
	 */
	private AlertDialog.Builder MoneyBuilder;

	private AlertDialog MoneyPopupDlg;

	private Boolean[] BeforeIcon;

	/**
	 * 현재 화면에 표시되는 오더 리스트
	 */
	private ArrayList<ORDER_ITEM> OrderData = new ArrayList<ORDER_ITEM>();

	/**
	 * Orders from the latest reply whose sequence was not in the previous list and whose
	 * ORDER_TIME is not earlier than the previous first order's time. It is null when the list
	 * empties or when a TTSSTOP broadcast clears it.
	 */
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

	/**
	 * Login spinner that onCreateDialog builds when onCreate calls showDialog(0). Several receive
	 * handlers call isShowing on it, so they depend on onCreate having run first.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Busy flag. While it is true, list taps are ignored. Allocation replies, detail replies and
	 * several activity results clear it, and SetStopReSelect holds it for one second.
	 */
	private boolean bRun = false;

	/**
	 * bBaecha is true while an order request is scheduled, and PST_ORDER_RECV drops replies while
	 * it is false and the list is not touched. bAutoBaechaControl stops OrderDetailView from
	 * opening a second dispatch screen until request 10050 returns a result.
	 */
	private boolean bBaecha = false, bAutoBaechaControl = false;

	/**
	 * Set once either cross-group verification broadcast has been handled. A later successful
	 * verification reply then skips sending another broadcast, so the two groups do not keep
	 * triggering each other.
	 */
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

	/**
	 * False between ACTION_DOWN and ACTION_UP on the order list. While it is false, replies are
	 * still drawn but do not reschedule polling, and scrolling away from the top does not restart
	 * the timer.
	 */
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

	/**
	 * Sequence numbers of the previous list. It is sorted in place before each binarySearch, and
	 * any current order missing from it counts as new for sounds and speech.
	 */
	private String BeforeSeq[] = null;

	/**
	 * Only index 0 is ever filled: the ORDER_TIME of the first order after the list is sorted. New
	 * orders are spoken only when they are not older than this time.
	 */
	private String BeforeTime[] = null;

	/**
	 * Third field of the standby-state reply (packet 255), kept when the reply has more than one
	 * field.
	 */
	private String nTimeStandby;

	/**
	 * Double-back latch on the login spinner. The first back press sets it and a handler clears it
	 * after 3000 ms; a second press within that window closes the screen.
	 */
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

	/**
	 * Map helpers released in onDestroy according to the saved map type: type 2 exits and unbinds
	 * mapInavi, and type 1 exits mapRousen.
	 */
	private MapINavi mapInavi = null;

	private MapRousen mapRousen = null;

	Intent delete_intent;

	/**
	 * Speech thread handle. A TTSSTOP broadcast clears it together with stopping tts.
	 */
	private Thread th = null;

	private boolean bRefresh;

	/**
	 * Paging state: NowPage and TotalPage for group 1, NowPage2 and TotalPage2 for group 2. Every
	 * timer run resets all four to 1. TotalCount and preTotalCount hold list sizes used to restore
	 * the scroll position after a page loads.
	 */
	private int NowPage = 1, TotalPage = 1, TotalCount = 0, preTotalCount = 0, NowPage2 = 1, TotalPage2 = 1;

	private String FirstOrder = "";

	/**
	 * Maps an order sequence to the time in milliseconds when it was auto-opened, closed in
	 * detail, or failed with error 111. AutoBaechaProc skips any sequence recorded within the last
	 * 144000000 ms, which is 40 hours.
	 */
	private HashMap<String, Long> cancelOrder = new HashMap<String, Long>();

	/**
	 * True when the last reply held a sequence that was not in BeforeSeq. Each group 1 reply
	 * resets it before checking, and it decides whether the order sound plays.
	 */
	private boolean bNewOrderKor = false;

	/**
	 * Attendance flags from field 70 of each group's login reply. A value of 0 makes the login
	 * handler send allocation packet 207 with state 11 once; group 1 then marks its flag 1
	 * locally.
	 */
	private int nKorAttend = 0, nWooriAttend = 0;

	private boolean bWeightIntent = false;

	/**
	 * Each flag is set when its group's login fails. The second failure finds the other flag set
	 * and opens member registration (request 10015).
	 */
	private boolean bWooriLoginError = false;

	private boolean bKorLoginError = false;

	/**
	 * Sequence of the last auto-allocation request. PST_ALLOC_ONE_TOUCH_SEND resets it to "0", and
	 * a type-105 error 111 reply records a non-"0" value in cancelOrder.
	 */
	private String sSeqTmp = "0";

	/**
	 * True when the standby-state reply had no time data. The next tap on a state cell then
	 * registers the car with packet 248 instead of updating it with 257, and clears this flag.
	 */
	private boolean bFirstStanby = false;

	/**
	 * Push token the server holds for this driver (field 75 of a login reply). When DATA.PUSH_ID
	 * is non-empty and different, the login handler sends it with packet 251.
	 */
	private String COMPARE_PUSH_ID = "";

	/**
	 * Whether an unloading-time report exists. The time grid sends packet 258 only while it is
	 * true; otherwise it offers the WaitingCar screen.
	 */
	private boolean bTimeStandby = false;

	private String pushUCode = "";

	/**
	 * 프로그레스 종료, 오더메세지 표시, 새로고침 버튼 활성화 처리 핸들러
	 */
	private Handler mHandler = new Handler() {
		// Created on the main thread with no explicit looper, so it runs there. Background threads
		// and timers use it to touch the progress dialog and views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// removeDialog(0) discards the cached spinner as well as hiding it, so a later
			// showDialog(0), as request 10009 does, builds a new one through onCreateDialog.
			case HANDLER_PROGRESS_DISMISS:
				progressDialog.dismiss();
				removeDialog(0);
				break;
			case HANDLER_ORDERMSG_VISIBLE:
				TextView tvOrderMsg = (TextView) findViewById(R.id.tvOrderMsg);
				tvOrderMsg.setText("오더 조회 중입니다.");
				tvOrderMsg.setVisibility(View.VISIBLE);
				break;
			// Countdown driven by intRefreshTime: the first tick with a count of 5 or more
			// disables the refresh button, each tick subtracts one and posts itself a second
			// later, and a count of 0 enables the button. Starting from 5, the button stays off
			// about five seconds.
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

	/**
	 * Second main-thread handler used by timer threads and receive handlers. Message 5 clears
	 * bRun, 3000 shows the loading-orders note, 3009 plays the order sound and 3010 the
	 * direct-dispatch sound.
	 */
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

	/**
	 * Wi-Fi strength poller. onCreate starts it on the thread pool and onDestroy cancels it with
	 * interruption.
	 */
	private WifiCheckRun WifiCheck = null;

	/**
	 * Shows a warning when PririmexUtil.checkRoot reports a modified device. The dialog cannot be
	 * dismissed by touch or back, but its button only closes it, and the app keeps working.
	 */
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

	/**
	 * The steps run in a set order: preferences load into DATA before the layout, the push token
	 * and text-to-speech start asynchronously, both socket services are started and bound, and
	 * then the listeners are attached. Order polling waits for a login reply that arrives through
	 * the receiver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// OptionFile must be assigned before getRegistry, which reads every saved filter, color
		// and fare setting from it into DATA.
		OptionFile = PreferenceManager.getDefaultSharedPreferences(Main.this);
		getRegistry();

		setContentView(R.layout.main);
		rootingCheck();

		// Fetches the push token asynchronously. Until this completes, DATA.PUSH_ID keeps its
		// previous value, and the login handlers compare whatever value it has at that moment with
		// the server's copy.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				// A failed lookup leaves DATA.PUSH_ID untouched, so the login handlers will not
				// send a token update.
				if (!task.isSuccessful()) {
					return;
				}

				// Get the Instance ID token
				String token = task.getResult().getToken();
				String msg = getString(R.string.msg_token_fmt, token);
				Log.d("FirebaseToken", msg);
				DATA.PUSH_ID = token;
			}
		});
		
		//음성출력 기능 초기화
		PreferenceManager.getDefaultSharedPreferences(this);
		
		try {
				// Speech is marked usable only when the engine can speak the default locale.
				// DATA.bInitTTS records the result, and the TTSSTOP handler returns early while it
				// is false. Any failure while constructing the engine is only logged.
				tts = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {   
			        public void onInit(int status) {   
			         if (status == TextToSpeech.SUCCESS) { 
			      	   try
			      	   {
								Locale locale = Locale.getDefault();
			      		   
							 Log.i("tag","Main Locale.getDefault() -- "+ Locale.getDefault());							  
							 if(isAvailableLocale(tts, locale))	
							 {			             
							    DATA.bInitTTS = true;
							    tts.setLanguage(locale);
							 }
							 else
							 {
							    DATA.bInitTTS = false;
							 }
			      	   }
			      	   catch(Exception Ex)
			      	   {
			      		   Ex.printStackTrace();
			      	   }
			         }
			        }   		        
				});   
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A Wi-Fi signal below -65 dBm at startup switches Wi-Fi off so that traffic moves to
		// mobile data. WifiCheckRun later only shows a warning, and its threshold is -70.
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		
		int rssi;
		if(wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			rssi = wifiInfo.getRssi();
			if(rssi < -65) {
				Toast.makeText(this, "WIFI 수신율이 좋지않아 3G로 전환합니다.", Toast.LENGTH_SHORT).show();
				wifiManager.setWifiEnabled(false);
			}
		}
		
		// Gps Start
		if (DATA.isNomap() || DATA.isDaumMap()) {  
			// Runs only for the two map modes tested above. If the GPS provider is off, the user
			// is offered the location settings, but tracking is set up either way. In other modes
			// gpsUtil stays null, and onDestroy's stop call sits in a try block for that case.
			LocationManager mLocMan = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean gpsEnable = mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(gpsEnable == false)
            {
            	CreateGPSDisabledAlert();
            }
            
            initGps();
		}
		

		// showDialog(0) makes onCreateDialog create progressDialog. Receive handlers call
		// progressDialog.isShowing, so this has to happen before any packet can arrive.
		showDialog(0);
		receiver = new SocketRecv();

		// One receiver handles all five actions: both socket groups, push orders and the two
		// verification hand-offs. onReceive tells them apart by action string.
		IntentFilter filter = new IntentFilter();
		filter.addAction("PRIRIMEX_NetworkQ_MAIN");
		filter.addAction("PRIRIMEX_NetworkQ_MAIN2");
		filter.addAction("PRIRIMEX_NetworkQ_PUSH");
		filter.addAction("GROUP_ONE_NICE_INTENT_FILTER");
		filter.addAction("GROUP_TWO_NICE_INTENT_FILTER");

		registerReceiver(receiver, filter);

		Intent serviceIntent = new Intent(Main.this, SocketService.class);

		// Above Android 11 the first socket service is started through a one-time WorkManager job
		// with Group1ServiceWorker, on Android 8 through 11 as a foreground service, and before
		// that as a plain started service. Binding follows in every case.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(Group1ServiceWorker.class)
					.addTag("Group1Worker")
					.build();

			WorkManager.getInstance(this).enqueue(myWorkRequest);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent);
		} else {
			startService(serviceIntent);
		}


		// bind service
		if (!bound) {
			Intent service = new Intent(Main.this, SocketService.class);
			// BIND_AUTO_CREATE lets the bind create the service if it is not yet running. Binding
			// through the application context ties the connection to the app rather than this
			// activity, and onDestroy unbinds it the same way.
			getApplicationContext().bindService(service, connection, BIND_AUTO_CREATE);
		}



		// Repeats the start-then-bind sequence for SocketService2, using Group2ServiceWorker on
		// the newest versions.
		Intent serviceIntent2 = new Intent(Main.this, SocketService2.class);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(Group2ServiceWorker.class)
					.addTag("Group2Worker")
					.build();

			WorkManager.getInstance(this).enqueue(myWorkRequest);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent2);
		} else {
			startService(serviceIntent2);
		}

		// bind service
		if (!bound2) {
			Intent service2 = new Intent(Main.this, SocketService2.class);
			getApplicationContext().bindService(service2, connection2, BIND_AUTO_CREATE);
		}


		// Starts the five-second Wi-Fi check on the shared thread pool so that it does not wait
		// behind other AsyncTasks.
		WifiCheck = new WifiCheckRun();
		WifiCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// Screens that change the filters stop polling before they open. onActivityResult resumes
		// it by request code, and for 10005 it also saves the chosen regions and weights through
		// setRegistry.
		Button LocationBtn = (Button)findViewById(R.id.btnLocationSelect);
		LocationBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder();
				Intent intent;
				intent = new Intent(Main.this, OrderLocation.class);
				startActivityForResult(intent, 10005);
			}
		});
		
		// Push options return as request 10025, which only restarts polling.
		Button PushBtn = (Button)findViewById(R.id.btnPushOption);
		PushBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder(); 
				Intent intent = new Intent(Main.this, PushOption.class);
				startActivityForResult(intent, 10025);
			}
		});
		
		// The voice screen opens without stopping polling and without waiting for a result.
		Button SmartTrs = (Button)findViewById(R.id.btnSmartTrs);
		SmartTrs.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(Main.this, VoiceSpeak.class);
				startActivity(intent);
			}
		});
		
		// The preferred-dispatch screen returns as 10055 and resumes polling.
		Button hopeBtn = (Button)findViewById(R.id.btnHope);
		hopeBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				SetStopOrder();
				Intent intent = new Intent(Main.this, HopeBaechaActivity.class);
				startActivityForResult(intent, 10055);
			}
		});


        // Opens a popup for the fare range. The fields show the saved range in won, and confirming
        // validates and saves it.
        Button moneyBtn = (Button)findViewById(R.id.btnMoneyOption);
		moneyBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                MoneyBuilder = new AlertDialog.Builder(Main.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                final View layout = layoutInflater.inflate(R.layout.moneylayout, null);

                final TextView subtitle = (TextView) layout.findViewById(R.id.subtitle);
                final EditText et_money1 = (EditText) layout.findViewById(R.id.et_money1);
                final EditText et_money2 = (EditText) layout.findViewById(R.id.et_money2);

                // Inputs are in won and may contain commas; DATA keeps thousands, so "50,000"
                // becomes 50.0. The range is rejected when the upper bound is below the lower or
                // when its whole thousands exceed 999, so 999,999 passes and 1,000,000 fails.
                // Non-numeric text throws in parseFloat and shows the same error.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        if (pos == DialogInterface.BUTTON_POSITIVE) {
                            String moneyFilterFrom = "";
                            String moneyFilterTo = "";

                            moneyFilterFrom = et_money1.getText().toString();
                            moneyFilterTo = et_money2.getText().toString();

                            moneyFilterFrom = moneyFilterFrom.replaceAll(",", "");
                            moneyFilterTo = moneyFilterTo.replaceAll(",", "");

                            try {
                                float moneyFilterFromInt = (float) (Float.parseFloat(moneyFilterFrom) / 1000.0);
                                float moneyFilterToInt = (float) (Float.parseFloat(moneyFilterTo) / 1000.0);

                                if (moneyFilterToInt < moneyFilterFromInt || ((int) moneyFilterToInt) > 999) {
                                    PririmexUtil.DisplayString(Main.this, "설정 오류 \n범위를 확인 하여주세요.");
                                    return;
                                }else{
                                    DATA.moneyFilterFrom = (float) (Float.parseFloat(moneyFilterFrom) / 1000.0);
                                    DATA.moneyFilterTo = (float) (Float.parseFloat(moneyFilterTo) / 1000.0);
                                }

                                // Saved as floats under MONEYFILTERMIN and MONEYFILTERMAX.
                                // getRegistry reads them back with defaults 0 and 999, and
                                // PST_ORDER_SEND sends them as Float strings.
                                SharedPreferences.Editor prefEditor = OptionFile.edit();

                                prefEditor.putFloat("MONEYFILTERMIN", DATA.moneyFilterFrom);
                                prefEditor.putFloat("MONEYFILTERMAX", DATA.moneyFilterTo);
                                prefEditor.commit();

                                // Reschedules polling so that the next request carries the new
                                // range.
                                SetReStartOrder();
                            } catch (Exception Ex) {
                                PririmexUtil.DisplayString(Main.this, "설정 오류 \n범위를 확인 하여주세요.");
                            }
                        }
                    }
                };
                MoneyBuilder.setTitle("금액 설정");
                MoneyBuilder.setView(layout);
                MoneyBuilder.setCancelable(true);
                MoneyBuilder.setPositiveButton("확인", listener);

                MoneyPopupDlg = MoneyBuilder.show();

                // Converts the saved thousands back to won for the fields: 50.0 becomes 50000. The
                // subtitle shows both values joined by a tilde.
                int d = (int) (DATA.moneyFilterFrom * 1000.0);
                int c = (int) (DATA.moneyFilterTo * 1000.0);

                et_money1.setText(d + "");
                et_money2.setText(c + "");

                subtitle.setText (et_money1.getText().toString()+ " ~ " + et_money2.getText().toString());
            }
		});
		
	    // Auto dispatch needs a distance limit. With nAutoDisIndex 0 the dialog sends the user to
	    // AutoBaecha (request 10046). Otherwise each click flips DATA.bAutoChk and changes the
	    // label to the action the next click will take.
	    Button AutoBtn = (Button)findViewById(R.id.btnAutoStart);
	    AutoBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Button NowAutoBtn = (Button)findViewById(R.id.btnAutoStart);
				if (DATA.nAutoDisIndex == 0)
				{
					new AlertDialog.Builder(Main.this)
					.setTitle("거리 미설정")
					.setMessage("자동배차 받을 거리가  설정 되어 있지 않습니다.설정후 사용하세요.")
					.setCancelable(false)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SetStopOrder();
							Intent intent = new Intent(Main.this, AutoBaecha.class);
							startActivityForResult(intent, 10046);
						}
					})
					.create().show();					
					
				}
				else
				{
					if(DATA.bAutoChk)
					{
						NowAutoBtn.setBackgroundResource(R.drawable.btn_selector_off_detail);
						NowAutoBtn.setText("시작");
					}
					else
					{
						NowAutoBtn.setBackgroundResource(R.drawable.btn_selector_on);
						NowAutoBtn.setText("정지");						
					}
					
					DATA.bAutoChk  = !DATA.bAutoChk;					
				}
			}
		});
	    
	    // Opens the auto-dispatch settings. The result 10046 either jumps to the location filter
	    // or resumes polling and refreshes this button's distance label.
	    Button AutoSettingBtn = (Button)findViewById(R.id.btnAutoSetting);
	    AutoSettingBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder();
				Intent intent = new Intent(Main.this, AutoBaecha.class);
				startActivityForResult(intent, 10046);
			}
		});
	    
	    
	    // The type button starts with the R.string.dong label, which matches the value 7 that
	    // getRegistry puts in DATA.nDogHon.
	    Button BtnDongHon = (Button)findViewById(R.id.btnDogHon);
	    BtnDongHon.setText(R.string.dong);
	    
	    BtnDongHon.getText().toString();

	    // Cycles the order type filter: 4 -> 6 -> 7 -> 4
	    BtnDongHon.setOnClickListener(new Button.OnClickListener() {
			// Any value outside 4, 6 and 7 jumps to 7. Value 7 shows the R.string.dong label and 4
			// and 6 show their own labels. The value is sent as an int field of every order
			// request, so a change takes effect at the next poll.
			public void onClick(View v) {
				new_control =  true;
				String btnText="";
				switch (DATA.nDogHon) {
				case 4:
					DATA.nDogHon = 6;
					Button BtnDongHon = (Button)findViewById(R.id.btnDogHon);					
					BtnDongHon.setBackgroundResource(R.drawable.btn_location_selector_on);
					btnText = "혼적";
					break;

				case 6:
					DATA.nDogHon = 7;
					break;

				case 7:
					DATA.nDogHon = 4;
					((Button)findViewById(R.id.btnDogHon)).setBackgroundResource(R.drawable.btn_location_selector_on);
					btnText = "독차";
					break;

				default:
					DATA.nDogHon = 7;
					break;
				}

				if(DATA.nDogHon == 7) {
					Button BtnDogHon = (Button)findViewById(R.id.btnDogHon);
					BtnDogHon.setText(R.string.dong); 
				}
				else {
					Button BtnDogHon = (Button)findViewById(R.id.btnDogHon);
					BtnDogHon.setText(btnText);
				}		
			}
		});	    
	    
	    ListView OrderList = (ListView)findViewById(R.id.OrderList);
	    OrderList.setOnScrollListener(new ListView.OnScrollListener() {
			
			// When the last row is visible and the previous reply has been fully handled
			// (bPageContinue), the next page is requested: group 1's pages first, then group 2's
			// once NowPage reaches TotalPage. Example: group 1 at page 2 of 3 asks for page 3; at
			// 3 of 3 with group 2 at 1 of 2 it asks for group 2's page 2. Clearing bPageContinue
			// makes one scroll send one request, and polling stops while the page loads.
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
				if(totalItemCount > 0 && (firstVisibleItem+visibleItemCount) >= totalItemCount) {
					if(bPageContinue)
					{
						bPageContinue = false; 
						if(NowPage == TotalPage)
						{
							if(NowPage2 < TotalPage2)
							{
								NowPage2++;
								PST_ORDER_SEND(2, true);
								bPageingOrderSend = true;
								SetStopOrder();
							}
						}
						else
						{
							if(NowPage < TotalPage)
							{
								NowPage++;
								PST_ORDER_SEND(1, true);
								bPageingOrderSend = true;
								SetStopOrder();
							}
						}						
					}
				}

				// A scroll that is not driven by a touch and leaves the top reschedules the poll,
				// pushing the next refresh one full cycle away.
				if(view.isShown())
				{
					if(firstVisibleItem > 0 && bTouch)
					{
						SetReStartOrder();
					}
				}
			}
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	    
	    OrderList.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void	onItemClick(AdapterView<?> parent,View view,int position,long id) {
				
				// Disabling the list blocks double taps. onActivityResult, the reply handlers and
				// the rejection paths below enable it again.
				OrderList.setEnabled(false);

				if( OrderData.size() > position )
				{
					// Taps are ignored while bRun is set, that is, during an allocation or within
					// one second of SetStopReSelect.
					if(!bRun)
					{ 
						SetStopOrder();
						
						ORDER_ITEM item = OrderData.get(position);
						
						
						String UserCarWeight ="0";
						String ItemWeight = "0";
						String strCartype = "";
						// The driver's tonnage comes from the user record of the group the order
						// belongs to. Hangul and Latin letters are stripped, so "4.5축" gives "4.5"
						// and "5플" gives "5", while strCartype keeps the full text.
						if(item.nIsGroup == 1)
						{
							strCartype = DATA.UserInfo.CAR_WEIGHT;
							UserCarWeight = DATA.UserInfo.CAR_WEIGHT.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]","").trim(); 
						}
						else
						{
							strCartype = DATA.UserInfo2.CAR_WEIGHT;
							UserCarWeight = DATA.UserInfo2.CAR_WEIGHT.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]","").trim(); 
						}
						
						String ReqWeight = item.WEIGHT;
						String ItemCarType = item.WEIGHT;
						
						// The order's weight is stripped the same way, so "3.5t" becomes "3.5" and
						// a purely textual weight becomes empty.
						ItemWeight = ReqWeight.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]","").trim(); 
						
						double ctype = Double.parseDouble(UserCarWeight);

						// strCarGuide only feeds the rejection toast. The acceptance rule itself
						// is the separate range check below.
						String strCarGuide = "";
						if(ctype == 1 || ctype == 1.2 || ctype == 1.4)
						{
							strCarGuide = "1t, 1.2t, 1.4t, 다마스, 라보";
						}
						else if(ctype == 2.5 || ctype == 3.5)
						{
							strCarGuide = "1t ~ 3.5t";
						}
						else if(ctype == 4.5 || ctype == 5)
						{				
							if(strCartype.equals("5플") || strCartype.equals("4.5플"))
								strCarGuide = "2.5t ~ 11t";
							else if(strCartype.equals("5축") || strCartype.equals("4.5축"))
								strCarGuide = "2.5t ~ 25t";
							else
								strCarGuide = "2.5t ~ 5t플러스";	
							
						}
						else if(ctype == 8)
						{
							strCarGuide = "2.5t ~ 8t";
						}
						else if(11 <= ctype && ctype <= 25 )
						{
							strCarGuide = "5t ~ 25t";
						}
						else
						{
							strCarGuide = "";
						}

						// An order without a numeric weight is accepted only by 1, 1.2 and 1.4 ton
						// drivers. Everyone else sees the guide toast, the list is enabled again
						// and polling restarts.
						if(ItemWeight.equals(""))
						{
							if(UserCarWeight.equals("1") || UserCarWeight.equals("1.2") || UserCarWeight.equals("1.4"))
							{
								OrderDetailView(item, false);				
								return;
							}
									
							((ListView)findViewById(R.id.OrderList)).setEnabled(true);
							Toast.makeText(Main.this, "본인 차량의 톤수는 "+"(" + strCarGuide + ")의 오더만 배차 가능합니다.", Toast.LENGTH_SHORT).show();
							SetReStartOrder();
							return;
						}
						
						double rtype = Double.parseDouble(ItemWeight);

						// Accept only orders whose tonnage fits the driver's vehicle class
						boolean bchk = false;
						// Acceptance bands by driver tonnage: 1 to 1.4 ton drivers take 1 to 1.4,
						// 2.5 and 3.5 ton drivers take 1 to 3.5, 8 ton drivers take 2.5 to 8, and
						// 11 to 25 ton drivers take 5 to 25. Example: a 2.5 ton driver can take a
						// "3.5t" order but not a "5t" one.
						if(ctype == 1 || ctype == 1.2 || ctype == 1.4)
						{
							if((1 <= rtype) && (rtype <= 1.4))
								bchk = true;
						}
						else if(ctype == 2.5 || ctype == 3.5)
						{
							if((1 <= rtype) && (rtype <= 3.5))
								bchk = true;
						}
						else if(ctype == 4.5 || ctype == 5)
						{
							// For 4.5 and 5 ton drivers, the saved car type decides the band: the
							// 플 variants take 2.5 to 11, the 축 variants 2.5 to 25, and any other
							// type 2.5 to 5.
							if(strCartype.equals("5플") || strCartype.equals("4.5플"))
							{
								if((2.5 <= rtype) && (rtype <= 11))
									bchk = true;
							}
							else if(strCartype.equals("5축") || strCartype.equals("4.5축"))
							{
								if((2.5 <= rtype) && (rtype <= 25))
									bchk = true;
							}
							else if(!ItemCarType.equals("5축") && !strCartype.equals("4.5축"))
							{
								if((2.5 <= rtype) && (rtype <= 5))
									bchk = true;
							}
						}
						else if(ctype == 8)
						{
							if(!ItemCarType.equals("5축") && !strCartype.equals("4.5축"))
							{
								if((2.5 <= rtype) && (rtype <= 8))
									bchk = true;
							}
						}
						else if(11 <= ctype && ctype <= 25)
						{
							if((5 <= rtype) && (rtype <= 25))
								bchk = true;
						}
													
						// A refused order re-enables the list, explains the allowed range and
						// resumes polling without opening anything.
						if(!bchk)
						{			
							((ListView)findViewById(R.id.OrderList)).setEnabled(true);
							Toast.makeText(Main.this, "본인 차량의 톤수는 "+"(" + strCarGuide + ")의 오더만 배차 가능합니다.", Toast.LENGTH_SHORT).show();
							SetReStartOrder();
							return;
						}
						
						// Opens the dispatch screen as a manual pick, so the order is not recorded
						// in cancelOrder.
						OrderDetailView(item, false);
					}
					
				}
			}
		});	   

	    OrderList.setOnTouchListener(new View.OnTouchListener() {
			
			// Touch down freezes polling so the list does not refresh under the finger, unless a
			// page request is pending; touch up restarts it. Returning false lets the list still
			// scroll and receive clicks.
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {					
					bTouch = false;
					if(!bPageingOrderSend) {
						SetStopOrder();						
					}
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {					
					bTouch = true;					
					SetReStartOrder();
				}

				return false;
			}
		});
	    
	    Button btnRe = (Button)findViewById(R.id.btnListRefresh);
	    
	    // Jumps to the top and reschedules the poll one cycle from now; it does not send a request
	    // immediately.
	    btnRe.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if(OrderData.size() > 0) {
					OrderList.setSelection(0);
				}
				
				SetReStartOrder();
			}
		});

	    // Passes group 2's car weight whenever group 2 is logged in, and group 1's otherwise.
	    Button waitBtn = (Button)findViewById(R.id.btnWait);
		waitBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder();
				Intent intent = new Intent(Main.this, WaitingCar.class);
				if(DATA.bWooriLogin) {
					intent.putExtra("userCarType", DATA.UserInfo2.CAR_WEIGHT);
				}else{
					intent.putExtra("userCarType", DATA.UserInfo.CAR_WEIGHT);
				}
				startActivityForResult(intent, 10048);
			}
		});

		// Starts the state-report chain: packet 255 asks whether a standby record exists, its
		// reply sends 256 for the current state, and that reply opens the dialog.
		Button stateBtn = (Button)findViewById(R.id.btnStateReport);
		stateBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PST_GET_STANDBY_STATE_SEND();
			}
		});
		
		// Shows the saved auto-dispatch distance on the settings button once the screen opens.
		if(DATA.nAutoDisIndex > 0)
		{
	        AutoSettingBtn.setText(DATA.nAutoDisIndex+"");
		}
	}

	/**
	 * 차량 상태 / 하차지 시간 보고 대화상자.
	 */
	private void showAlertDialog(String[] Message) {
		// Message is the 256 reply split on char 24: field 0 is the state code and field 1 a
		// number. The dialog holds a three-cell state grid and a four-cell time grid, every tap
		// sends its change immediately, and the dialog is kept in mPopupDlg for the reply handlers
		// to close.
		builder = new AlertDialog.Builder(this);

		View dialogView = getLayoutInflater().inflate(R.layout.gridlayout, null);

		TextView subTitle = (TextView) dialogView.findViewById(R.id.subtitle);
		subTitle.setText("공차차량상태보고");
		List<String> gridstr = new ArrayList<String>();
		gridstr.add("공차");
		gridstr.add("회차");
		gridstr.add("휴식");

		// A missing field 1 throws inside the try and leaves result at 0.
		int result = 0;

		try {
			result = PririmexUtil.ParseInt(Message[1], 0);
		} catch (Exception e) {
		}

		// Code 1 with a field 1 of 0 maps to cell 0, code 5 to cell 1 and code 3 to cell 2;
		// anything else highlights nothing. Message[0] is replaced by the cell label before both
		// adapters are built.
		if (Message[0].equals("1") && result == 0) {
			Message[0] = "공차";
			grid_pos = 0;
		} else if (Message[0].equals("3")) {
			Message[0] = "휴식";
			grid_pos = 2;
		} else if (Message[0].equals("5")) {
			Message[0] = "회차";
			grid_pos = 1;
		} else {
			grid_pos = 100;
		}

		gridview = (ExpandableHeightGridView) dialogView.findViewById(R.id.gridview);
		gridview.setExpanded(true);
		grid_adapter = new GridArrayAdapter(gridstr, Message[0], "상태");
		gridview.setAdapter(grid_adapter);
		gridview.setNumColumns(3);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The first tap after a standby reply without time data registers the car with packet
			// 248. Later taps update the state with packet 257, sending 1, 5 and 3 for the three
			// labels.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 포지션 클릭한 부분을 표시하는 방법.
				Log.i("tag", "" + position);
				grid_pos = position;
				grid_adapter.notifyDataSetChanged();

				TextView gridcolorview = (TextView) view.findViewById(R.id.grid_item);
				if (bFirstStanby) {
					bFirstStanby = false;
					PST_INSERT_STANDBY_CAR_LIST_SEND(gridcolorview.getText().toString());
				} else {
					if (gridcolorview.getText().toString().equals("공차")) {
						PST_UPDATE_STANDBY_GBN_SEND("1");
					} else if (gridcolorview.getText().toString().equals("회차")) {
						PST_UPDATE_STANDBY_GBN_SEND("5");
					} else {
						PST_UPDATE_STANDBY_GBN_SEND("3");
					}
				}

			}
		});

		TextView timeSubTitle = (TextView) dialogView.findViewById(R.id.time_subtitle);
		timeSubTitle.setText("하차지시간보고");
		List<String> timeGridstr = new ArrayList<String>();
		timeGridstr.add("40분");
		timeGridstr.add("30분");
		timeGridstr.add("20분");
		timeGridstr.add("10분");

		time_gridview = (ExpandableHeightGridView) dialogView.findViewById(R.id.time_gridview);
		time_gridview.setExpanded(true);
		time_adapter = new GridArrayAdapter(timeGridstr, Message[0], "시간");
		time_gridview.setAdapter(time_adapter);
		time_gridview.setNumColumns(4);

		time_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Time taps work only once a time report exists; otherwise a dialog offers the
			// WaitingCar screen, which returns as 10048.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (bTimeStandby) {
					TextView gridcolorview = (TextView) view.findViewById(R.id.grid_item);
					Log.i("tag", "" + position);
					// Non-digits are stripped, so "40분" sends "40".
					String timeStr = gridcolorview.getText().toString().replaceAll("[^0-9]", "");
					PST_UPDATE_STANDBY_TIME_SEND(timeStr);
				} else {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(Main.this);
					builder2.setTitle("공차차량상태보고");
					builder2.setMessage("하차지보고가 등록되어있지 않습니다. 하차지보고를 설정해주세요");
					builder2.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SetStopOrder();
							Intent standbySet = new Intent(Main.this, WaitingCar.class);
							startActivityForResult(standbySet, 10048);
						}
					});
					builder2.create().show();
				}
			}
		});

		// The confirm button only closes the dialog, because every change was already sent when
		// its cell was tapped.
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		builder.setView(dialogView);
		builder.setCancelable(true);
		builder.setPositiveButton("확인", dialogListener);

		// Default title.
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder("차량상태");
		// The true flag makes the size 20 dip rather than 20 pixels, so the title scales with
		// screen density.
		ssBuilder.setSpan(new AbsoluteSizeSpan(20, true), 0, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Set Title
		builder.setTitle(ssBuilder);

		mPopupDlg = builder.show();
	}

	/**
	 * 대기 차량 상태 등록
	 * @param gbn
	 */
	public void PST_INSERT_STANDBY_CAR_LIST_SEND(String gbn) {
		// Packet 101/248: empty fields, a fixed "4", the coordinates in DATA's 1/360000-degree
		// units, a fixed "0", and the state code. Any label other than 공차 and 회차 is sent as 3.
		try{
		SendPacketItem Send = new SendPacketItem();
		Send.AddType(101, 248);
		Send.AddString("");
		Send.AddString("4");
		Send.AddString("");
		Send.AddString("");
		Send.AddString("");
		Send.AddString("");
		// 경도
		Send.AddString(DATA.nLon + "");
		// 위도
		Send.AddString(DATA.nLat + "");
		Send.AddString("0");
		// 상태 구분
		if (gbn.equals("공차") == true) {
			Send.AddString("1");
		} else if (gbn.equals("회차")) {
			Send.AddString("5");
		} else
			Send.AddString("3");
		Send.Commit();
			// Group 2 is used whenever it is logged in, and group 1 only when it is the only one
			// logged in. With neither logged in, nothing is sent.
			if (DATA.bKorLogin && DATA.bWooriLogin) {
				service2.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN2");
			} else if (DATA.bWooriLogin) {
				service2.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN2");
			} else if (DATA.bKorLogin) {
				service.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN");
			}
			
		}
		catch(Exception ex)
		{
			
		}
	}

	/**
	 * 대기 차량 상태 등록 결과 수신
	 * @param Recv
	 */
	private void PST_INSERT_STANDBY_CAR_LIST_RECV(RecvPacketItem Recv) {

		// Fields are separated by char 24. A first field of OK means success, and the state dialog
		// closes in both cases.
		String tData[] = Recv.COMMAND.split(String.valueOf((char) 24));
		try{
		if (tData[0].equals("OK")) {
			Toast.makeText(this, "상태가 등록되었습니다.", Toast.LENGTH_SHORT).show();
			mPopupDlg.dismiss();
		} else {
			Toast.makeText(this, "등록에 실패하였습니다. 상태보고 버튼을 눌러주세요.", Toast.LENGTH_SHORT).show();
			mPopupDlg.dismiss();
		}
		}catch(Exception ex)
		{
			
		}
	}

	/**
	 * The manager is configured, then the message drafted, then sent, in that order. Address and
	 * messaging errors propagate to the caller.
	 */
	public void SendMail() throws AddressException, MessagingException {
		SMTPMailSendManager smtpManager = new SMTPMailSendManager();
		smtpManager.setMailServerProperties();
		smtpManager.draftEmailMessage();
		smtpManager.sendEmail();
	}

	/**
	 * Returns true only when the fixed page answers HTTP 200. Any other code or any exception
	 * gives false, and the call blocks the calling thread while it connects.
	 */
	public boolean CheckSystemNotice() {
		HttpURLConnection huc = null;
		try {
			// 등록해둔 URL로 접속합니다.
			URL url = new URL("http://support.vendor.example/pda_system.html");
			huc = (HttpURLConnection) url.openConnection();

			if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;

			}
		} catch (Exception e) {
			Log.d("PRIRIMEX", "에러0" + e.getStackTrace());
			return false;
		}

	}

	/**
	 * TTS 언어 사용 가능 여부 체크
	 * @return
	 */
	public boolean isAvailableLocale(TextToSpeech tts, Locale locale) {
		int available = tts.isLanguageAvailable(locale);
		// Every result other than missing data or not supported, such as LANG_AVAILABLE or
		// LANG_COUNTRY_AVAILABLE, counts as usable.
		return available != TextToSpeech.LANG_MISSING_DATA && available != TextToSpeech.LANG_NOT_SUPPORTED;
	}

	/**
	 * 권한 체크
	 * @return
	 */
	public boolean isMenu() {
		// Registration type 9 together with management type 1 blocks the menu and offers a call to
		// the center number. Every other combination allows it.
		if (DATA.UserInfo.REG_TYPE.compareToIgnoreCase("9") == 0) {
			if (DATA.UserInfo.MGM_TYPE.compareTo("1") == 0) {
				new AlertDialog.Builder(this).setMessage("콜센타(" + DATA.UserInfo.CENTER_TELNO + ")로 문의하세요.")
						.setPositiveButton("전화걸기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PririmexUtil.makeCall(Main.this, DATA.UserInfo.CENTER_TELNO);
							}
						}).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
				return false;
			}
			return true;
		}
		return true;
	}


	/**
	 * 화면 종료 시 자원 정리
	 */
	@Override
	protected void onDestroy() {
        // Teardown order: stop GPS, clear global flags, stop speech and both voice sockets,
        // release the map helper, cancel the poller and timers, unregister receivers, then stop
        // the service threads, unbind and stop both services. That last group shares one try
        // block, so a failure in an earlier call skips the calls after it.
        try {
            gpsUtil.stopLocationUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Clearing the static login and auto flags keeps another screen from reading this session
		// as still logged in.
		DATA.bKorLogin = false;
		DATA.bWooriLogin = false;
		DATA.bAutoChk = false;
		// Removes pending countdown messages so that the handler does not touch the refresh button
		// after destroy.
		mHandler.removeMessages(HANDLER_REFRESH_ENABLE);
		try {
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both voice sockets are singletons; each is stopped only when GetInstance returns an
		// instance.
		VoiceBoradCastSocket dataTcp = VoiceBoradCastSocket.GetInstance();

		if (dataTcp != null) {
			dataTcp.StopService();
		}

		VoiceSpeakSocket speakTcp = VoiceSpeakSocket.GetInstance();

		if (speakTcp != null) {
			speakTcp.StopService();
		}

		// The map type comes from the named preference file: 2 exits and unbinds mapInavi, 1 exits
		// mapRousen, and other values release nothing.
		SharedPreferences prefs = this.getSharedPreferences("pririmex.NetworkQ_preferences", MODE_PRIVATE);
			int nType = PririmexUtil.ParseInt(prefs.getString("map", "0"), 0);

			if (nType == 2) {
				if(mapInavi != null)
				{
					mapInavi.ExitMap();
					mapInavi.setUnBind();
				}
			} else if (nType == 1) {
				if(mapRousen != null)
					mapRousen.ExitMap();
			}

		if (WifiCheck != null) {
			WifiCheck.cancel(true);
			WifiCheck = null;
		}

		if (OrderTimer != null) {
			OrderTimer.cancel();
			OrderTimer = null;
		}

		if (GPSTimer != null) {
			GPSTimer.cancel();
			GPSTimer = null;
		}

		if (GPSTimer2 != null) {
			GPSTimer2.cancel();
			GPSTimer2 = null;
		}
		
		if(SmartTRSTimer != null)
		{
			SmartTRSTimer.cancel();
			SmartTRSTimer = null;
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		if (receiver2 != null) {
			unregisterReceiver(receiver2);
		}

		if (pushRecv != null) {
			unregisterReceiver(pushRecv);
		}

		try{

			if(service != null)
			{
				service.StopThread();
			}

			if(service2 != null)
			{
				service2.StopThread();
			}



			// unbindService throws IllegalArgumentException for a connection that is not bound;
			// the shared catch absorbs it together with the stopService calls that follow.
			bound = false;
			getApplicationContext().unbindService(connection);
			bound2 = false;
			getApplicationContext().unbindService(connection2);

			stopService(new Intent(this, SocketService.class));
			stopService(new Intent(this, SocketService2.class));
		}
		catch(Exception ex)
		{

		}
		super.onDestroy();
	}

	/**
	 * Blocks list selection for one second: it sets bRun, and a timer thread calls SetStartSelect
	 * after 1000 ms to clear it.
	 */
	public void SetStopReSelect() {
		// 1초간 선택 불가능.
		if (!bRun)
			bRun = true;

		OrderReSelectTimer = new Timer();

		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				SetStartSelect();
			}
		};

		OrderReSelectTimer.schedule(mTask, 1000);
	}

	/**
	 * Clears the one-second selection lock. It runs on the timer thread.
	 */
	public void SetStartSelect() {
		if (bRun)
			bRun = false;
	}

    /**
     * 사운드 플레이를 설정한다.
     * 0 : 오더, 1 : 직접배차, 2 : 메세지
     */
    public void playSound(int Command) {
        

        // Each call creates a new MediaPlayer that starts once prepared and releases itself on
        // completion. Command 0 plays the order sound only while the neworder preference is true
        // (default true), 1 plays the direct-dispatch sound and 2 the message sound. Any other
        // command prepares nothing.
        SharedPreferences prefs = this.getSharedPreferences( "pririmex.NetworkQ_preferences", MODE_PRIVATE);
        boolean bValue = prefs.getBoolean("neworder", true);
        try {
            mp = new MediaPlayer();

            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {                            
                    mp.start();
                }
            });

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {                      
                    mp.release();
                }
            });

            AssetFileDescriptor afd = null;
            switch (Command)
            {
            case 0:
            	if( bValue == false) return;
            	afd = getResources().openRawResourceFd(R.raw.order);
                break;
            case 1:
            	afd = getResources().openRawResourceFd(R.raw.directbaecha);
            	break;
            case 2:
            	afd = getResources().openRawResourceFd(R.raw.message);
            	break;
            }
            // The asset descriptor is closed right after prepare, since the player reads its data
            // from the file descriptor range passed to setDataSource.
            if(afd != null)
            {
            mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());               
            mp.prepare();                   
            afd.close();
            }
            mp.setVolume(10.f, 10.f);
        } catch (IOException e) {               
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ERROR","Play Sound Error");
        }

    }   


	/**
	 * 로그인 정보 전송.
	 */
	public void PST_LOGIN_SEND(String strVersion, int nService) {
		// Login packet 101/186: empty member number, kind "10", program name, Android id,
		// signature with "11" appended, and the version in hundredths, so a GALEXYVERSION of
		// "2.35" sends 235. These are followed by the device key, the package hash, the model and
		// three encryptionItem values. A bad version string sends 0.
		try{
		SendPacketItem Send = new SendPacketItem();

		Send.AddType(101, 186);
		// 회원번호
		Send.AddString("");
		// 회원 구분값
		Send.AddString("10");
		// PROGRAM OS
		Send.AddString("TRUCK_NET");
		// 안드로이드 ID
		Send.AddString(PririmexUtil.getAndridId(this));
		// 서명값
		Send.AddString(PririmexUtil.getSignature(getApplicationContext()) + "11");
		// 버젼
		int version = 0;
		try {
			version = (int) (Double.parseDouble(DEFINE.GALEXYVERSION) * 100);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Send.AddString("" + version);
		// 디바이스 키
		Send.AddString(PririmexUtil.getDeviceKey(this));

		// If any of these lookups throws, four empty strings are appended after the values already
		// added.
		try {
			Send.AddString(PririmexUtil.makeMD5ToString(this.getPackageName()));
			Send.AddString(Build.MODEL.toString());
			Send.AddString("" + encryptionItem.lengthX);
			Send.AddString("" + encryptionItem.key);
			Send.AddString(encryptionItem.phoneNumber);
		} catch (Exception e) {
			Send.AddString("");
			Send.AddString("");
			Send.AddString("");
			Send.AddString("");
		}

		Send.AddRowDelimiter();
		Send.Commit();

			// nService 1 goes to the first socket service, and any other value to the second.
			if (nService == 1) {
				service.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN");
			} else {
				service2.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN2");
			}
		}
		catch(Exception ex)	{
			
		}
	}

	/**
	 * Request 981 carries no body and goes to group 1 only.
	 */
	public void PST_PDA_MESSAGE_SEND() {
		try{
		SendPacketItem Send = new SendPacketItem();

		Send.AddType(101, 981);
		Send.Commit();

		service.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception ex)
		{
			
		}
	}

	/**
	 * 2초마다 두 번째 서비스로 좌표 전송
	 */
	public void SetGPSTimer2() {
		// Cancels any earlier timer so that only one group 2 sender runs. The first send is
		// immediate.
		if (GPSTimer2 != null) {
			GPSTimer2.cancel();
			GPSTimer2 = null;
		}

		GPSTimer2 = new Timer();

		TimerTask GPSData = new TimerTask() {
			@Override
			public void run() {
				PST_GPS_DATA_SEND(2);
			}
		};

		GPSTimer2.schedule(GPSData, 0, 1000 * 2);
	}

	/**
	 * Group 1 location sender started after a successful group 1 login. It sends packet 106/102 at
	 * once and then every 2000 ms, replacing any earlier timer.
	 */
	public void SetGPSTimer() {
		if (GPSTimer != null) {
			GPSTimer.cancel();
			GPSTimer = null;
		}

		GPSTimer = new Timer();
		TimerTask GPSTimerTask = new TimerTask() {
			@Override
			public void run() {
				PST_GPS_DATA_SEND(1);
			}
		};
		GPSTimer.schedule(GPSTimerTask, 0, 2000L);
	}

	/**
	 * GPS 설정
	 */
	private void initGps() {
		// Only getCurrentLocation is used, and it feeds GpsChanged. The timeout, last-location and
		// stop callbacks do nothing.
		gpsUtil = new GpsUtil(this, new GpsUtil.Callback() {
			@Override
			public void getCurrentLocationTimeout() {
				// Do Nothing
			}

			@Override
			public void getCurrentLocation(Location location) {
				GpsChanged(location);
			}

			@Override
			public void getLastLocation(Location lastLocation) {
				// Do Nothing
			}

			@Override
			public void stopLocationUpdate() {
				// Do Nothing
			}
		});
	}

	/**
	 * GPS 갱신 후 적용
	 */
	public void GpsChanged(Location location) {
		// Example: longitude 127.0 is stored as 45,720,000 and latitude 37.5 as 13,500,000. The
		// cast truncates toward zero, and a null location resets both to 0.
		if (location != null) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();

			// 좌표를 1/360000도 단위의 정수로 저장
			DATA.nLon = (int) (longitude * 360000);
			DATA.nLat = (int) (latitude * 360000);
		} else {
			DATA.nLat = 0;
			DATA.nLon = 0;
		}
	}

	/**
	 * True when isPackageAble returns 0 or 1, that is, when the package is installed; false only
	 * when the lookup failed and returned 2.
	 */
	public boolean isDeletePackage(String packName) {
		if (isPackageAble(packName) < 2)
			return true;
		else
			return false;
	}

	/**
	 * Returns 1 when the installed package's sharedUserId equals its own name ignoring case, 0
	 * when it is installed otherwise, and 2 when getPackageInfo throws, for example with
	 * NameNotFoundException for a missing package.
	 */
	public int isPackageAble(String packName) {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packName, 0);
			String sharedUserId = packageInfo.sharedUserId;
			if ((sharedUserId != null) && (sharedUserId.compareToIgnoreCase(packName) == 0)) {
				return 1;
			}
			return 0;
		} catch (Exception e) {
		}
		return 2;
	}

	/**
	 * Handles the group 1 login reply. A repeat reply after a successful login only reschedules
	 * polling. Errors 101, 134 and 138 stop the group 1 thread and return. A success reply fills a
	 * USERINFO from positional fields, then sends follow-up requests, starts GPS and attendance,
	 * and opens any pending push order.
	 */
	public void PST_LOGIN_RECV(RecvPacketItem pkItem) {
		if (DATA.bKorLogin == true) {
			SetReStartOrder();
			return;
		}

		if (pkItem.ERROR == 101) {
			// A limit of -1 keeps trailing empty fields, so field positions stay fixed even when
			// the last values are blank.
			String[] recvString = pkItem.COMMAND.split("\u0018", -1);
			try {
				this.service.StopThread();
				service = null;
				bound = false;
			} catch (Exception ex) {
			}

			try {
				// A field 1 of "2" shows a notice that cannot be cancelled and whose only button
				// closes the screen. The rest of the handler is skipped.
				if (recvString[1].equals("2")) {
					NoticeDialog notice = new NoticeDialog(this);
					notice.setMessage(
							"1\uadf8\ub8f9 \ub85c\uadf8\uc778 \uc2e4\ud328 : "
									+ recvString[0])
							.setCancelPossible(false)
							.setNoticeDialogCallbackListener(
									new NoticeDialog.NoticeDialogCallbackListener() {

										@Override
										public void positive() {
											finish();
										}

										@Override
										public void negative() {
										}
									}).setShowNegativeButton(false).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An empty getCid result shows a dialog that clears both login flags, closes the
			// screen and asks for the process to end. The failure flag below is still set.
			if (PririmexUtil.getCid(this).equals("")) {
				new AlertDialog.Builder(this)
						.setTitle("\ub85c\uadf8\uc778")
						.setMessage(
								"114\ub85c \uc804\ud654\ub97c \uac78\uc5b4 OTA\ub4f1\ub85d\uc5ec\ubd80\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.")
						.setCancelable(false)
						.setPositiveButton("\ud655\uc778",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										DATA.bKorLogin = false;
										DATA.bWooriLogin = false;
										finish();
										// Build.VERSION.SDK is the API level as a string. Level 10
										// skips the kill request and relies on finish alone.
										if (Integer.parseInt(Build.VERSION.SDK) != 10) {
											requestKillProcess(Main.this);
										}
										SetCloseTimer();
									}
								}).create().show();

			}
			this.bKorLoginError = true;

			// Member registration opens only when the other group's login has already failed; the
			// first failure only records its own flag.
			if (bWooriLoginError == true) {
				startActivityForResult(new Intent(this,
						MemberRegistration.class), 10015);
			}

			return;
		} else if (pkItem.ERROR == 134) {
			// The dismissal is posted through mHandler, so it runs as a queued message on the main
			// thread.
			if (progressDialog.isShowing()) {
				mHandler.sendEmptyMessage(HANDLER_PROGRESS_DISMISS);
			}

			try {
				this.service.StopThread();
				service = null;
				bound = false;
			} catch (Exception ex) {
			}
			Toast.makeText(
					this,
					"1\uadf8\ub8f9 \ub85c\uadf8\uc778 \uc2e4\ud328 : \ucd9c\uadfc \uc2dc\uac04 \ucd08\uacfc \ud558\uc600\uc2b5\ub2c8\ub2e4.",
					1).show();

			this.bKorLoginError = true;
			return;
		} else if (pkItem.ERROR == 138) {
			try {
				this.service.StopThread();
				service = null;
				bound = false;
			} catch (Exception ex) {
			}
			Toast.makeText(
					this,
					"1\uadf8\ub8f9 \ub85c\uadf8\uc778 \uc2e4\ud328 : \ubc84\uc804 \ucf54\ub4dc\uac00 \ub9de\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",
					1).show();

			this.bKorLoginError = true;
			return;
		}

		// The login flag is set before parsing, so a reply that arrives afterwards takes the early
		// return at the top.
		DATA.bKorLogin = true;

		// Fields are positional: 3 is the request cycle in units of 100 ms, 16 the group name, 22
		// the minimum version, 61 and 62 the M and C codes, 68 the car weight, 70 attendance and
		// 75 the stored push token. 85 and 86 drive the balance notice, 87 to 89 the agreements
		// and 91 to 93 the verification data.
		String[] sParam = pkItem.COMMAND.split("\u0018", -1);

		USERINFO userInfo = new USERINFO();
		userInfo.sAgreement = sParam[55];
		userInfo.sUserName = sParam[63];
		userInfo.sAgreeTime = sParam[66];

		userInfo.sBusinessLicense = sParam[64];

		userInfo.sBusinessLicenseGbn = sParam[65];

		userInfo.cGroupName = sParam[16];
		userInfo.RunCancelTime = sParam[19];

		// Only the four group names listed enable isGroupNameOrderdetail; every other name
		// disables it.
		if (userInfo.cGroupName.compareTo("MP") != 0
				&& userInfo.cGroupName.compareTo("HANA") != 0
				&& userInfo.cGroupName.compareTo("WOORI") != 0
				&& userInfo.cGroupName.compareTo("PRIRIMEX") != 0) {
			DATA.isGroupNameOrderdetail = false;
		} else {
			DATA.isGroupNameOrderdetail = true;
		}

		// Example: a field 3 of "50" gives 5000 ms. SetStartOrder later raises anything below 3000
		// to 3000.
		userInfo.nRequestCycle = Integer.parseInt(sParam[3]) * 100;
		userInfo.requestAccount = sParam[23];

		// 갤럭시노트버전 체크.
		if (Double.parseDouble(DEFINE.GALEXYVERSION) < Double
				.parseDouble(sParam[22])) {
			// A server version in field 22 higher than the app's stops the group 1 thread and
			// shows a dialog that cannot be cancelled. Its button stops polling and the GPS timer,
			// opens the market details page and closes the screen.
			try {
				this.service.StopThread();
				service = null;
				bound = false;
			} catch (Exception ex) {
			}

			new AlertDialog.Builder(this)
					.setTitle("\uc5c5\ub370\uc774\ud2b8")
					.setMessage(
							"\uc0c8\ub85c\uc6b4 \ud504\ub85c\uadf8\ub7a8\uc774 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uc5c5\ub370\uc774\ud2b8\ub97c \uc218\ud589\ud569\ub2c8\ub2e4.")
					.setCancelable(false)
					.setPositiveButton("\ud655\uc778",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										SetStopOrder();
										if (GPSTimer != null) {
											GPSTimer.cancel();
											GPSTimer = null;
										}

										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setData(Uri
												.parse("market://details?id=pririmex.NetworkQ"));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									} catch (Exception ex) {
										PririmexUtil
												.NotifyMessage(
														Main.this,
														"\uc54c\ub9bc",
														ex + "");
									}
									finish();
								}
							}).create().show();
		}

		int nSize = sParam.length;

		// DATA.sCCode is the code that the call-center comparator and the "@" marking in
		// PST_ORDER_RECV compare against for group 1 orders.
		userInfo.MCode = sParam[61];
		DATA.sMCode = sParam[61];

		userInfo.CCode = sParam[62];
		DATA.sCCode = sParam[62];
		userInfo.CAR_WEIGHT = sParam[68];
		userInfo.VOICE_IP = DEFINE.VOICE_IP;
		userInfo.VOICE_PORT = DEFINE.VOICE_PORT;

		// A missing or non-numeric attendance field counts as 0, which triggers the attendance
		// packet below.
		nKorAttend = PririmexUtil.ParseInt(sParam[70], 0);
		DATA.sUC = sParam[71];
		COMPARE_PUSH_ID = sParam[75];
		userInfo.sCarWait = sParam[76];

		userInfo.isLogin = true;

		// A "Y" in field 85 shows the saved balance from field 86 in a notice.
		if (sParam[85].trim().equals("Y")) {
			NoticeDialog notice = new NoticeDialog(this);
			notice.setMessage(
					"\ud604\uc7ac \uae30\uc0ac\ub2d8\uc758 1\uadf8\ub8f9 \uc801\ub9bd\uae08\uc774 "
							+ sParam[86] + "\uc6d0 \uc788\uc2b5\ub2c8\ub2e4.")
					.show();
		}

		// Shorter replies may lack fields 91 to 93; the exception is logged and those fields stay
		// unset.
		try {
			userInfo.niceYN = sParam[91];
			userInfo.niceRRN = sParam[92];
			userInfo.niceName = sParam[93];
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Copies the parsed values into the shared group 1 record that the other screens read.
		DATA.UserInfo.setUserInfo(userInfo);

		// An "N" in any of fields 87 to 89 opens the agreement screen. Its result 10056 either
		// sends consent packet 280 or closes the screen.
		try {
			if (sParam[87].equals("N") || sParam[88].equals("N")
					|| sParam[89].equals("N")) {

				Intent intent = new Intent(Main.this,
						AgreementMainDlg.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 10056);
			}
		} catch (Exception ex) {
			try {
				ex.printStackTrace();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}

		try {
			// A field 91 other than Y starts verification once; isNiceToken keeps the group 2
			// reply from requesting a second token.
			if (!sParam[91].equals("Y") && !isNiceToken) {
				isNiceToken = true;
				PST_NICE_TOKEN_VAL_SEND(1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// The token is sent only when it is non-empty and differs from the one the server
			// returned.
			if (!DATA.PUSH_ID.equals(COMPARE_PUSH_ID)
					&& !"".equals(DATA.PUSH_ID))
				PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_SEND(DATA.PUSH_ID, 1);
		} catch (Exception ex) {

		}

		// Then come device info (packet 174), the saved default filters and the two-second group 1
		// location sender.
		PST_INSERT_PDA_INFO(1);
		getDefaultRider();

		SetGPSTimer();

		// Attendance 0 sends allocation packet 207 with sequence 0 and state 11, then marks
		// attendance as done locally so that it is not sent again.
		if (nKorAttend == 0) {
			try {
				SendPacketItem packItem = new SendPacketItem();
				packItem.AddType(101, 207);
				packItem.AddString("0");
				packItem.AddString("11");
				packItem.AddString(false + "");
				packItem.AddString("N");
				packItem.AddString("TR");
				packItem.AddRowDelimiter();
				packItem.Commit();
				this.service.DataSend(packItem, "PRIRIMEX_NetworkQ_MAIN");
				nKorAttend = 1;
			} catch (Exception e) {
			}
		}

		// When group 2 has already failed, polling starts here. Otherwise it starts from the group
		// 2 handler or from an activity result.
		if (bWooriLoginError == true) {
			SetStartOrder();

			handler.sendEmptyMessage(3000);
		}

		// 알림 오더정보
		if (DATA.nPushOrderDetailSeq > 0) {
			// 일반콜
			if (DATA.nPushOrderDetailGbn.equals("7")) {
				// Kind 7 pushes carry tab-separated order fields that are passed unchanged to
				// OrderDetailAlloc as request 10100. Before that, the app's own task is brought to
				// the front.
				String[] arRows = DATA.nPushOrderDetailMSG.split("\t");

				Intent intent = new Intent(this, OrderDetailAlloc.class);
				intent.putExtra("ORDERITEM", arRows);
				intent.putExtra("PUSHGBN", DATA.nPushOrderDetailGbn);
				// Looks for the first recent task whose base component belongs to this package,
				// and moves it forward with the home screen behind it.
				int nTopTaskIndex = -1;
				if (Build.VERSION.SDK_INT >= 11) {
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RecentTaskInfo> rt = am.getRecentTasks(
							Integer.MAX_VALUE,
							ActivityManager.RECENT_IGNORE_UNAVAILABLE);
					int i = 0;
					for (i = 0; i < rt.size(); i++) {
						if (rt.get(i).baseIntent.getComponent().getPackageName()
								.equals(this.getPackageName())) {
							nTopTaskIndex = i;
							break;
						}
					}

					ActivityManager.RecentTaskInfo taskInfo = null;
					if (nTopTaskIndex > -1) {
						taskInfo = rt.get(nTopTaskIndex);
					}

					if (taskInfo != null && taskInfo.id > -1) {
						am.moveTaskToFront(taskInfo.persistentId,
								ActivityManager.MOVE_TASK_WITH_HOME);
					}
				}
				startActivityForResult(intent, 10100);
				return;
			} else { // 지정콜, SMS콜
				// Other push kinds are mapped into an ORDER_ITEM by fixed tab positions and opened
				// like a tapped order. A message with too few fields clears every pending push
				// field.
				try {
					String[] arRows = DATA.nPushOrderDetailMSG.split("\t");
					ORDER_ITEM item = new ORDER_ITEM();
					item.sDis = arRows[10];
					item.sStart = arRows[14];
					item.sEnd = arRows[15];
					item.sCarKind = arRows[16];
					// Field 2 is the fare in won, and dividing by 1000 matches sMoney's thousands
					// unit: "85000" becomes "85.0".
					item.sMoney = PririmexUtil.ParseFloat(arRows[2], 0) / 1000
							+ "";
					item.sSeqNo = DATA.nPushOrderDetailSeq + "";
					item.sState = "";
					item.sWangBok = arRows[17];
					item.sFast = arRows[18];
					item.sStartSigun = arRows[0];
					item.sEndSigun = arRows[1];
					item.sOrderAutoBaecha = "";
					item.sTaxInvoiceGBN = arRows[19];
					item.sTruckGBN = "";
					item.GOODS_NAME = arRows[4];
					item.ORDER_TIME = arRows[5];
					item.CAR_FEE_AMT = arRows[3];
					item.WEIGHT = arRows[7];
					item.CAR_TYPE_NAME = arRows[8];
					item.sPayment = arRows[21];
					item.nPayGbn = PririmexUtil.ParseInt(arRows[22], 0);
					item.sCcCode = arRows[23];
					item.sKindEtcGbn = arRows[24];
					item.sDetailTopText = arRows[26];
					item.nIsGroup = DATA.nPushOrderDetailGroup;

					OrderDetailView(item, false);
				} catch (Exception ex) {
					DATA.nPushOrderDetailSeq = 0;
					DATA.nPushOrderDetailGroup = 0;
					DATA.nPushOrderDetailUCode = "";
					DATA.nPushOrderDetailMSG = "";
					DATA.nPushOrderDetailGbn = "";
				}
			}
		}

	}

	/**
	 * Handles the group 2 login reply. A repeat after a successful login only reschedules polling.
	 */
	public void PST_LOGIN_RECV2( RecvPacketItem cCommand )
	{
		if( DATA.bWooriLogin )
		{
			SetReStartOrder();
			return ; 
		}

		int nError = cCommand.ERROR;
		
		// With group 1 already logged in, every reply other than error 106 drops the group 2
		// connection. It then either sends group 1's pending attendance packet or starts polling,
		// so group 1 keeps the session.
		if( DATA.bKorLogin && (nError != 106) )
		{
			if( progressDialog.isShowing() == true )
				mHandler.sendEmptyMessage(HANDLER_PROGRESS_DISMISS);
			
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}
			
			if( nKorAttend == 0 )
			{
				try 
		        {
					SendPacketItem sPacket = new SendPacketItem();							
					sPacket.AddType ( 101, 207 );
					sPacket.AddString( "0" );
					sPacket.AddString( "11" );
					sPacket.AddString( false + "" );
					sPacket.AddString( "N" );
					sPacket.AddString( "TR" );
					sPacket.AddRowDelimiter();
					sPacket.Commit();
						
					service.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN" );

					nKorAttend = 1;
		        }
		        catch( Exception e ) 
		        {
		        	
		        }
			}
			else
			{
				SetStartOrder();
				handler.sendEmptyMessage( 3000 );
			}
			
			return ;
		}
		
		if ( nError == 101 ) 
		{
			// The reply is split early here because the error text and code in fields 0 and 1 are
			// needed below.
			String[] p = cCommand.COMMAND.split( "\u0018", -1 );
			
			if( progressDialog.isShowing() == true )
			    mHandler.sendEmptyMessage(HANDLER_PROGRESS_DISMISS);
			
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}
			
			try
			{
				// Code "2" in field 1 shows a notice whose only button closes the screen.
				if( p[1].equals( "2" ) )
				{
					NoticeDialog	noticeDialog = new NoticeDialog( this );
					noticeDialog.setMessage("2그룹 로그인 실패 : " + p[0])
							.setCancelPossible(false)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
								@Override
								public void positive() {

									finish();
								}

								@Override
								public void negative() {

								}
							})
							.setShowNegativeButton( false )
							.show();
					return;
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

            // Kept in a final local so that the dialog's click handler can pass it to
            // requestKillProcess.
            final Context context = this;
            if (PririmexUtil.getCid(context).equals("")) {
                new AlertDialog.Builder(this).setTitle("로그인")
                        .setMessage("114로 전화를 걸어 OTA등록여부를 확인해주세요.")
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DATA.bKorLogin = false;
                                DATA.bWooriLogin = false;
                                finish();
								if (Integer.parseInt(Build.VERSION.SDK) != 10) {
									requestKillProcess(context);
								}
								SetCloseTimer();
                            }
                        }).create().show();
            }
			
			// Records the group 2 failure. If group 1 also failed, member registration opens as
			// request 10015.
			bWooriLoginError = true;
			if( bKorLoginError )
			{
				Intent myIntent = new Intent( this, MemberRegistration.class );
				startActivityForResult( myIntent, 10015 );	
			}
			
			return;		
		}
		else if( nError == 134 )
		{
			// Error 134 hides the spinner, drops the group 2 connection and records the failure
			// with a long toast.
			if( progressDialog.isShowing() == true )
			    mHandler.sendEmptyMessage(HANDLER_PROGRESS_DISMISS);
			
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}

			bWooriLoginError = true;
			Toast.makeText( this, "2그룹 로그인 실패 : 출근 시간 초과 하였습니다.", Toast.LENGTH_LONG ).show();
			return;
		}
		else if( nError == 138 )
		{
			// Error 138 drops the group 2 connection and records the failure without touching the
			// spinner.
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}

			Toast.makeText( this, "2그룹 로그인 실패 : 버전 코드가 맞지 않습니다.", Toast.LENGTH_LONG ).show();
			bWooriLoginError = true;
			return;
		}

		DATA.bWooriLogin = true;
		// Fields use the same positions as in the group 1 reply: 61 and 62 feed DATA.sMCode2 and
		// sCCode2, 68 the car weight and 70 attendance.
		String[] p = cCommand.COMMAND.split( "\u0018", -1 );

		USERINFO UserInfo = new USERINFO();
		UserInfo.sUserName 					= p[63];
		UserInfo.sAgreeTime 				= p[66];
		UserInfo.sBusinessLicense 		= p[64];
		UserInfo.sBusinessLicenseGbn 	= p[65];

		UserInfo.cGroupName = p[16];
		UserInfo.RunCancelTime = p[19];
		
		// Only the four group names listed enable isGroupNameOrderdetail.
		if ( UserInfo.cGroupName.compareTo ( "MP" ) == 0 || UserInfo.cGroupName.compareTo ( "HANA" ) == 0 || UserInfo.cGroupName.compareTo ( "WOORI" ) == 0 || UserInfo.cGroupName.compareTo ( "PRIRIMEX" ) == 0 ) 
		{
			DATA.isGroupNameOrderdetail = true;
		}
		
		else 
		{ 
			DATA.isGroupNameOrderdetail = false;
		}
		
		// Field 3 in units of 100 ms, so "30" gives 3000. It is stored on the group 2 record,
		// while SetStartOrder reads the group 1 record's cycle.
		UserInfo.nRequestCycle = ( Integer.parseInt( p[3] ) * 100 );

		// A higher server version drops group 2, shows a dialog that cannot be cancelled and sends
		// the user to the market page, and this branch returns without finishing the login.
		if ( ( Double.parseDouble( DEFINE.GALEXYVERSION ) ) < ( Double.parseDouble( p[22] ) ) ) 
		{
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}

			new AlertDialog.Builder( this )
			            .setTitle( "업데이트" )
			            .setMessage( "새로운 프로그램이 발견되었습니다.\n업데이트를 수행합니다." )
			            .setCancelable( false )
			            .setPositiveButton( "확인", new DialogInterface.OnClickListener() 
			            {
							public void onClick ( DialogInterface dialog, int which ) 
							{
									try 
									{
										SetStopOrder();
										
								                if( GPSTimer2 != null )
                                                {
                                                    GPSTimer2.cancel();
                                                    GPSTimer2 = null;
                                                }

										Intent intent = new Intent ( Intent.ACTION_VIEW );
										intent.setData ( Uri.parse ( "market://details?id=pririmex.NetworkQ" ) );
										intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
										startActivity ( intent );
									} 
									catch ( Exception e ) 
									{
										PririmexUtil.NotifyMessage ( Main.this, "알림", ""	+ e );
									}

									finish ();
							        }
						        }
					      )
			            .create()
			            .show();
				
				return ; 
			}

		UserInfo.requestAccount = p[23];
		
		// A missing or non-numeric field 27 sets nImOKTime to 0.
		DATA.nImOKTime = PririmexUtil.ParseInt( p[27], 0 );

		int n = p.length;
		UserInfo.MCode = p[61];
		UserInfo.CCode = p[62];
        DATA.sMCode2 = p[61];
        DATA.sCCode2 = p[62];

		nWooriAttend = PririmexUtil.ParseInt( p[70], 0 );

		UserInfo.CAR_WEIGHT = p[68];
		
		COMPARE_PUSH_ID			= p[75];
		UserInfo.sCarWait			= p[76];
		UserInfo.isLogin			= true;
		
		if( p[85].trim().equals( "Y" ) )
		{
			final NoticeDialog	noticeDialog = new NoticeDialog( this );
			noticeDialog.setMessage( "현재 기사님의 2그룹 적립금이 " + p[86] + "원 있습니다." )
			                    .show();
		}
		
		try
		{
			UserInfo.niceYN = p[91];
			UserInfo.niceRRN = p[92];
			UserInfo.niceName = p[93];
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		DATA.UserInfo2.setUserInfo ( UserInfo );

		// 지방설정 알림
		if( !myPreferencesManager.getRegionPushSetting() )
		{
			// Shown only once: the preference is marked right after the dialog appears, whichever
			// button the user picks.
			new AlertDialog.Builder( this )
			            .setTitle( "지방 오더 설정" )
			            .setMessage( getString( R.string.region_dialog ) ).setCancelable( true )
			            .setPositiveButton( "확인", new DialogInterface.OnClickListener()
			            {
							public void onClick ( DialogInterface dialog, int which )
							{
								SetStopOrder();
								Intent ci = new Intent( Main.this, RegionOrderActivity.class );
								startActivityForResult( ci, 10054 );
							}
						}
					      )
			            .setNegativeButton( "취소", new DialogInterface.OnClickListener()
			            {
							public void onClick ( DialogInterface dialog, int which )
							{
							}
						}
					      )
			            .create()
			            .show();
			
			myPreferencesManager.setRegionPush( true );
		}

		// 약관동의 설정
		try
		{
			if( p[87].equals( "N" ) || p[88].equals( "N" ) || p[89].equals( "N" ) )
			{
				Intent intent = new Intent( Main.this, AgreementMainDlg.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				startActivityForResult( intent, 10056 );
			}
		}
		catch( Exception e )
		{
			try
			{
				e.printStackTrace();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		
		// NICE 본인확인 여부 체크
		try
		{
			if( p[91].equals( "Y" ) == false )
			{
				if( isNiceToken == false )
				{
					isNiceToken = true;
					PST_NICE_TOKEN_VAL_SEND( 2 );
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		try
		{
			if( ( DATA.PUSH_ID.equals( COMPARE_PUSH_ID ) == false ) && ( DATA.PUSH_ID.equals( "" ) == false ) )
				PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_SEND( DATA.PUSH_ID, 2 );
		}
		catch( Exception e )
		{
			
		}

        // Device info goes out for group 2. The default filters are loaded here only when group 1
        // is not logged in, because otherwise the group 1 handler already loaded them.
        PST_INSERT_PDA_INFO( 2 );
        DATA.sUC2 = p[71];
		
		if( DATA.bKorLogin == false )
        	getDefaultRider();
		// Starts the two-second location sender for group 2.
		SetGPSTimer2();

		if( progressDialog.isShowing() == true )
		    mHandler.sendEmptyMessage(HANDLER_PROGRESS_DISMISS);
		
		// Attendance 0 sends packet 207 through service2. Otherwise polling starts and the loading
		// note appears.
		if ( nWooriAttend == 0 )
		{
			try 
	        {
				SendPacketItem sPacket = new SendPacketItem();							
				sPacket.AddType ( 101, 207 );
				sPacket.AddString( "0" );
				sPacket.AddString( "11" );
				sPacket.AddString( false + "" );
				sPacket.AddString( "N" );
				sPacket.AddString( "TR" );
				sPacket.AddRowDelimiter();
				sPacket.Commit();
					
				service2.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN2" );
	        }
	        catch( Exception e ) 
	        {
	        	
	        }
		}
		else
		{
			SetStartOrder();
			handler.sendEmptyMessage( 3000 );
		}
		
		if( DATA.nPushOrderDetailSeq > 0 )
		{
			// Pending push orders are handled exactly as in the group 1 handler: kind 7 goes
			// straight to OrderDetailAlloc, and other kinds are mapped into an ORDER_ITEM.
			if( DATA.nPushOrderDetailGbn.equals( "7" ) )
			{
				String[] p2 = DATA.nPushOrderDetailMSG.split( "\t" );
				Intent intent = new Intent( this, OrderDetailAlloc.class );
				intent.putExtra( "ORDERITEM", p2 );
				intent.putExtra( "PUSHGBN", DATA.nPushOrderDetailGbn );
				if( Build.VERSION.SDK_INT >= 11 )
				{
					// 이 앱의 최근 태스크를 찾아 앞으로 가져옴
					ActivityManager am = (ActivityManager) this.getSystemService( Context.ACTIVITY_SERVICE );
		            List<ActivityManager.RecentTaskInfo> rti = am.getRecentTasks( Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE );
		                
		            ActivityManager.RecentTaskInfo info = null;
		                    
			        for( int i = 0; i < rti.size(); ++i )
			        {
			                if( rti.get( i ).baseIntent.getComponent().getPackageName().equals( this.getPackageName() ) )
			                {
			                	info = rti.get( i );
			                    break;
			                }
			        }
			                
			        if( ( info != null ) && ( info.id > -1 ) )
			        {
			        	am.moveTaskToFront( info.persistentId, ActivityManager.MOVE_TASK_WITH_HOME );
			        }
				}
                startActivityForResult( intent, 10100 );

				return;
			}
			
			try
			{
				String[] PUSH_ORDER_DETAIL_MSG = DATA.nPushOrderDetailMSG.split( "\t" );
				
				ORDER_ITEM order_item = new ORDER_ITEM();
				
				order_item.sDis							= PUSH_ORDER_DETAIL_MSG[10];
				order_item.sStart							= PUSH_ORDER_DETAIL_MSG[14];
				order_item.sEnd					= PUSH_ORDER_DETAIL_MSG[15];
				order_item.sCarKind 				= PUSH_ORDER_DETAIL_MSG[16];
				// Example: a fare field of "120000" becomes sMoney "120.0", in thousands.
				order_item.sMoney = ( PririmexUtil.ParseFloat( PUSH_ORDER_DETAIL_MSG[2], 0 ) / 1000 ) + "";
				order_item.sSeqNo 			= DATA.nPushOrderDetailSeq + "";
				order_item.sState						= "";
				order_item.sWangBok 				= PUSH_ORDER_DETAIL_MSG[17];
				order_item.sFast 						= PUSH_ORDER_DETAIL_MSG[18];
				order_item.sStartSigun 			= PUSH_ORDER_DETAIL_MSG[0];
				order_item.sEndSigun 				= PUSH_ORDER_DETAIL_MSG[1];
				order_item.sOrderAutoBaecha 	= "";
				order_item.sTaxInvoiceGBN 		= PUSH_ORDER_DETAIL_MSG[19];// 세금계산서
				order_item.sTruckGBN 				= "";
				order_item.GOODS_NAME 			= PUSH_ORDER_DETAIL_MSG[4];
				order_item.ORDER_TIME 			= PUSH_ORDER_DETAIL_MSG[5];
				order_item.CAR_FEE_AMT 			= PUSH_ORDER_DETAIL_MSG[3];
				order_item.WEIGHT 					= PUSH_ORDER_DETAIL_MSG[7];
				order_item.CAR_TYPE_NAME 		= PUSH_ORDER_DETAIL_MSG[8];
				order_item.sPayment 				= PUSH_ORDER_DETAIL_MSG[21];
				order_item.nPayGbn				= PririmexUtil.ParseInt( PUSH_ORDER_DETAIL_MSG[22], 0 );
				order_item.sCcCode			= PUSH_ORDER_DETAIL_MSG[23]; 
				order_item.sKindEtcGbn		= PUSH_ORDER_DETAIL_MSG[24];
				order_item.sDetailTopText	= PUSH_ORDER_DETAIL_MSG[26];
				order_item.nIsGroup			= DATA.nPushOrderDetailGroup;
				
				OrderDetailView( order_item, false );
			}
			catch( Exception e )
			{
				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";
			}
		}
    }
	
	/**
	 * Requests a verification token with packet 101/282, which has no body. The reply comes back
	 * as SUB_TYPE 282 to PST_NICE_TOKEN_VAL_RECV for the same group.
	 */
	public void PST_NICE_TOKEN_VAL_SEND( int nGroup )
	{
		try
		{
			SendPacketItem	sPacket = new SendPacketItem();
			
			sPacket.AddType( 101, 282 );
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			
			// Group 2 goes to service2, and every other value to service.
			if( nGroup == 2 )
        		service2.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN2" );
        	else
        		service.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN" );
		}
		catch( Exception e )
		{
			
		}
	}

	public void PST_NICE_TOKEN_VAL_RECV( RecvPacketItem cCommand, int nGroup )
	{
		// Reply fields: 0 is the token, 1 and 2 are combined with it, and 3 is the token id.
		String[] cCol = cCommand.COMMAND.split( "\u0018" );
		
		// The target message is field 1, field 2 and field 0, each trimmed and joined in that
		// order.
		String 	niceTargetMessage		= cCol[1].trim()
													+ cCol[2].trim()
														+ cCol[0].trim();

		if( nGroup == 1 )
		{
			DATA.UserInfo.niceTargetMessage = niceTargetMessage;
			DATA.UserInfo.niceToken = cCol[0].trim();
			DATA.UserInfo.niceTokenValId = cCol[3].trim();
		}
		else
		{
			DATA.UserInfo2.niceTargetMessage = niceTargetMessage;
			DATA.UserInfo2.niceToken = cCol[0].trim();
			DATA.UserInfo2.niceTokenValId = cCol[3].trim();
		}
		
		try
		{
			// SHA256.NiceBase64 of the target message supplies three slices: the key from the
			// start, the iv from 15 before the end and the hmac key from 31 before the end. A
			// missing algorithm is only logged, which leaves the old slices in place.
			String strValue = SHA256.NiceBase64( niceTargetMessage );
			
			if( nGroup == 1 )
			{
				DATA.UserInfo.niceKey = SHA256.SubstringByBytes( strValue, 0, 32 );
				DATA.UserInfo.niceIv = SHA256.SubstringByBytes( strValue, strValue.length() - 15, strValue.length() );
				DATA.UserInfo.niceHmac = SHA256.SubstringByBytes( strValue, strValue.length() - 31, strValue.length() );
			}
			else
			{
				DATA.UserInfo2.niceKey = SHA256.SubstringByBytes( strValue, 0, 32 );
				DATA.UserInfo2.niceIv = SHA256.SubstringByBytes( strValue, strValue.length() - 15, strValue.length() );
				DATA.UserInfo2.niceHmac = SHA256.SubstringByBytes( strValue, strValue.length() - 31, strValue.length() );
			}
		}
		catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
		
		// Opens RRNActivity with the group's saved RRN and name; its result comes back as request
		// 10057.
		Intent rrnDlg = new Intent( Main.this, RRNActivity.class );
		if( nGroup == 1 )
		{
			rrnDlg.putExtra( "RRN", DATA.UserInfo.niceRRN );
			rrnDlg.putExtra( "NAME", DATA.UserInfo.niceName );
			rrnDlg.putExtra( "GROUP", nGroup );
		}
		else
		{
			rrnDlg.putExtra( "RRN", DATA.UserInfo2.niceRRN );
			rrnDlg.putExtra( "NAME", DATA.UserInfo2.niceName );
			rrnDlg.putExtra( "GROUP", nGroup );
		}
		
		startActivityForResult( rrnDlg, 10057 );
	}
	
	public void PST_UPDATE_JUMIN_CERTICATION_SEND(int gbn)
	{
		try
		{
			String niceToken;
			// The HMAC input is the token id followed by the encrypted RRN and the encrypted name.
			// The last argument of NiceEncrypt differs between the two fields.
			if(gbn == 1)
				niceToken = DATA.UserInfo.niceTokenValId.trim() 
							+ SHA256.NiceEncrypt(DATA.UserInfo.niceRRN, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, false).trim()
							+ SHA256.NiceEncrypt(DATA.UserInfo.niceName, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, true).trim();
			else
				niceToken = DATA.UserInfo2.niceTokenValId.trim() 
						+ SHA256.NiceEncrypt(DATA.UserInfo2.niceRRN, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, false).trim()
						+ SHA256.NiceEncrypt(DATA.UserInfo2.niceName, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, true).trim();
			
			// Packet 101/283 carries the token id, both ciphertexts, the HMAC over the joined
			// string, and Y when the values were copied from the other group's verification or N
			// otherwise.
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 283);
			if(gbn == 1)
			{
				item.AddString(DATA.UserInfo.niceTokenValId);
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo.niceRRN, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, false));
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo.niceName, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, true));
				item.AddString(SHA256.HMAC256(niceToken, DATA.UserInfo.niceHmac));
				if(DATA.UserInfo.niceIndusUserGbn)
					item.AddString("Y");
				else
					item.AddString("N");
			}
			else
			{
				item.AddString(DATA.UserInfo2.niceTokenValId);
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo2.niceRRN, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, false));
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo2.niceName, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, true));
				item.AddString(SHA256.HMAC256(niceToken, DATA.UserInfo2.niceHmac));
				if(DATA.UserInfo2.niceIndusUserGbn)
					item.AddString("Y");
				else
					item.AddString("N");
			}
			
			
			item.AddRowDelimiter();
			item.Commit();
			
			// gbn 2 goes to service2, and any other value to service.
			if(gbn == 2)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_UPDATE_JUMIN_CERTICATION_RECV(RecvPacketItem item, int gbn)
	{
		try
		{
			String temp = item.COMMAND;
			String[] splitText = temp.split("\u0018");
			// A field 0 of "0" means success.
			if(splitText[0].equals("0"))
			{
				Toast.makeText(this, "본인인증 되었습니다.", Toast.LENGTH_SHORT).show();
				
				// When niceComplete is already set, a cross-group hand-off has already run, so no
				// further broadcast goes out. Otherwise the other group is told to verify, unless
				// its record already shows Y.
				if(niceComplete)
					return;
				
				if(gbn == 1)
				{
					if(DATA.UserInfo2.niceYN.equals("Y"))
						return;
					Intent intent = new Intent("GROUP_TWO_NICE_INTENT_FILTER");
					sendBroadcast(intent);
				}
				else
				{
					if(DATA.UserInfo.niceYN.equals("Y"))
						return;
					Intent intent = new Intent("GROUP_ONE_NICE_INTENT_FILTER");
					sendBroadcast(intent);
				}
			}
			else
			{
				// Any other reply keeps field 2 as the exit check and opens NiceCallDialogActivity
				// with fields 0 and 1 as request 10058. An exit check of Y there closes the
				// screen.
				if(gbn == 1)
					DATA.UserInfo.niceExitCheck = splitText[2];
				else
					DATA.UserInfo2.niceExitCheck = splitText[2];
				Intent intent = new Intent(this, NiceCallDialogActivity.class);
				intent.putExtra("phoneNumber", splitText[0]);
				intent.putExtra("message", splitText[1]);
				startActivityForResult(intent, 10058);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * True when the top activity of the first running task belongs to the package name given here.
	 * Only the first entry of up to ten tasks is checked.
	 */
	private boolean isForegroundWindow() 
	{
		boolean ret = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if(taskInfo.size() > 0)
        {
        	ActivityManager.RunningTaskInfo callingTask = taskInfo.get(0);
        	if(callingTask.topActivity.getPackageName().compareTo("pririmex.NetworkQ") == 0)
        		ret = true;
        }
        return ret;
	}
	
	private void PST_ALLOC_ONE_TOUCH_SEND(ORDER_ITEM orderItem, boolean reAllocOrder, boolean isUpdate)
	{
		sSeqTmp = "0";
		
		// Packet 207 allocates a new order and 139 updates an existing one. Resetting sSeqTmp to
		// "0" means a failure reply records nothing in cancelOrder.
		int nPacket = 207;
		if(isUpdate)
			nPacket = 139;
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, nPacket);
			// A fresh allocation sends sequence 0 with state 11 and always goes to group 2. A
			// re-allocation sends the order's own sequence and state to the order's group.
			if(!reAllocOrder)
			{
				item.AddString("0");
				item.AddString("11");
			}
			else
			{
				item.AddString(orderItem.sSeqNo);
				item.AddString(orderItem.sState);	
			}
			
			item.AddString(false+"");
			item.AddString("N");
			item.AddString("TR");
			
			item.AddRowDelimiter();
			item.Commit();
			
			if(reAllocOrder)
			{
				if(orderItem.nIsGroup == 1)
					service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
				else
					service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			}
			else
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Auto-allocation request 188 for the order's group. sSeqTmp remembers the sequence so that a
	 * type-105 error 111 reply can block the order in cancelOrder.
	 */
	private void PST_AUTO_ALLOC_REQUEST_SEND(ORDER_ITEM orderItem)
	{
		int nPacket = 188;
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, nPacket);
			item.AddString(orderItem.sSeqNo);// 작업요청번호
			item.AddString(orderItem.sState);//현재 상태코드
			item.AddString(false+"");//일괄요청처리 맞는지 여부
			item.AddString("Y");// 오더요청 Y!
			item.AddString("TR");
			
			item.AddRowDelimiter();
			item.Commit();
			
			sSeqTmp = orderItem.sSeqNo;
			if(orderItem.nIsGroup == 1)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
			else
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Clears bRun, reports every result except error 114 (as a toast in auto mode, as a dialog
	 * otherwise), then re-enables the list and schedules the next poll.
	 */
	private void PST_ALLOC_RECV(RecvPacketItem item, int nGroup)
    {		
		bRun = false;
		if(item.ERROR != 114)
		{
			if(DATA.bAutoChk)
    		{
				Toast.makeText(this, "배차 요청 : "+item.GetRecvPacketMsg(), Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			PririmexUtil.NotifyMessage(this, "배차 요청", item.GetRecvPacketMsg());
    		}
		}
		
		ListView listView = (ListView)Main.this.findViewById(R.id.OrderList);
		listView.setEnabled(true);
		Main.this.SetStartOrder();
    }
	
	/**
	 * A reply of exactly two fields is a message: field 1 is shown, polling resumes and bRun
	 * clears. Any other reply opens OrderDetail with the raw command as request 10004, and polling
	 * stays stopped until it returns.
	 */
	public void PST_DORDER_DETAIL_NON_RECV(RecvPacketItem item)
	{
		SetStopOrder();
		
		ListView listView = (ListView)Main.this.findViewById(R.id.OrderList);
		listView.setEnabled(true);
		
		String str = item.COMMAND;
		String[] strSplit = str.split("\u0018");
		if(strSplit.length == 2)
		{
			PririmexUtil.NotifyMessage(Main.this, strSplit[1]);
			Main.this.SetStartOrder();
			bRun = false;
			return;
		}
		Intent intent = new Intent(Main.this, OrderDetail.class);
		intent.putExtra("DATA", item.COMMAND);
		startActivityForResult(intent, 10004);
	}
	
	/**
	 * Called from the GPS timer threads. It uses GPSSend rather than DataSend and names no reply
	 * action. Group 1 goes to service and any other value to service2, and a null proxy is
	 * absorbed by the catch.
	 */
	public void PST_GPS_DATA_SEND(int Group)
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 102);
			
			item.AddString("");
			item.AddString("");
			item.AddString("");
			
			item.AddRowDelimiter();
			item.Commit();
			
			if(Group == 1)
				service.GPSSend(item);
			else
				service2.GPSSend(item);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Consent packet 101/280 with three Y fields. It goes to both groups when both are logged in,
	 * otherwise to whichever one is.
	 */
	public void PST_USERSINJEUNG_INSERT_SEND()
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 280);
			item.AddString("Y");
			item.AddString("Y");
			item.AddString("Y");
			item.AddRowDelimiter();
			item.Commit();
			
			if(DATA.UserInfo.isLogin && DATA.UserInfo2.isLogin)
			{
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			}
			else
			{
				if(DATA.UserInfo2.isLogin)
					service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
				else if(DATA.UserInfo.isLogin)
					service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Any reply counts as accepted; the split result is not used.
	 */
	public void PST_USERSINJEUNG_INSERT_RECV(RecvPacketItem item)
	{
		item.COMMAND.split("\u0018");
		Toast.makeText(this, "동의 처리되었습니다.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Packet 106/301 has no body and goes to group 1. The reply arrives with the voice screen's
	 * data.
	 */
	public void PST_SMARTTRS_AUTH_SEND()
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 301);
			
			item.Commit();
			
			service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Code "00" enables voice for group 1. Any other code disables it and keeps field 1 as the
	 * message when it exists. The whole packet is then rebroadcast for the voice screen.
	 */
	public void PST_SMARTTRS_AUTH_RECV(RecvPacketItem item)
	{
		String   sErrorType[] = item.COMMAND.split("\u0018");
		if(sErrorType[0].compareTo("00")==0)
		{
			DATA.UserInfo.VOICEGBN = true;
		}
		else
		{
			DATA.UserInfo.VOICEGBN = false;
			try
			{
				DATA.UserInfo.VOICEMESSAGE = sErrorType[1];
			}
			catch(Exception e)
			{
				
			}
		}
		Intent intent = new Intent("PRIRIMEX_NetworkQ_VOICESPEAK");
		intent.putExtra("DATA", item);
		sendBroadcast(intent);
	}
	
	/**
	 * Packet 106/257 with today's date as an eight-digit yyyyMMdd string and the new state code.
	 */
	public void PST_UPDATE_STANDBY_GBN_SEND(String str)
	{
		Date now = Calendar.getInstance().getTime();
		// SimpleDateFormat uses the device's default time zone, so the date is the local calendar
		// day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String format = sdf.format(now);
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 257);
			
			item.AddString(format);
			item.AddString(str);
			
			item.Commit();
			
			// Group 2 takes precedence whenever it is logged in.
			if(DATA.bKorLogin && DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_UPDATE_STANDBY_GBN_RECV(RecvPacketItem item)
	{
		String sErrorType[] = item.COMMAND.split("\u0018");
		
		try
		{
			// "OK" means the state changed. The dialog closes in both cases, so another report
			// needs the state button again.
			if(sErrorType[0].equals("OK"))
			{
				Toast.makeText(this, "상태가 변경되었습니다.", Toast.LENGTH_SHORT).show();
				mPopupDlg.dismiss();
			}
			else
			{
				Toast.makeText(this, "변경에 실패하였습니다. 상태보고 버튼을 눌러주세요.", Toast.LENGTH_SHORT).show();
				mPopupDlg.dismiss();
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Packet 106/256 asks for today's state. The reply feeds showAlertDialog.
	 */
	public void PST_GET_STANDBY_GBN_SEND()
	{
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String format = sdf.format(now);
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 256);
			
			item.AddString(format);
			
			item.Commit();
			
			// Group 2 is used when it is logged in, and group 1 only otherwise.
			if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_GET_STANDBY_GBN_RECV(RecvPacketItem item)
	{
		String sErrorType[] = item.COMMAND.split("\u0018");
		try
		{
			// A reply without field 0 throws inside showAlertDialog and is swallowed, so no dialog
			// appears.
			showAlertDialog(sErrorType);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Packet 101/255 asks whether a standby record exists for today. It is the first step of the
	 * chain started by the state button.
	 */
	private void PST_GET_STANDBY_STATE_SEND()
	{
		try
		{
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String format = sdf.format(now);
			
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 255);
			item.AddString(format);
			
			item.Commit();
			
			if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_GET_STANDBY_STATE_RECV(RecvPacketItem item)
	{
		String sErrorType[] = item.COMMAND.split("\u0018");
		try
		{
			// More than one field means a time report exists: field 2 is kept and time taps are
			// allowed. A single field means no report yet, so the next state tap registers the car
			// instead of updating it.
			if(1 < sErrorType.length)
			{
				bTimeStandby = true;
				nTimeStandby = sErrorType[2];
			}
			else
			{
				bFirstStanby = true;
				bTimeStandby = false;
			}
			// Either way the state query follows, and its reply opens the dialog.
			PST_GET_STANDBY_GBN_SEND();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Packet 101/258 with today's date and the minutes as digits, such as "30".
	 */
	private void PST_UPDATE_STANDBY_TIME_SEND(String str)
	{
		try
		{
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String format = sdf.format(now);
			
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 258);
			item.AddString(format);
			item.AddString(str);
			
			item.Commit();
			
			if(DATA.bKorLogin && DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Any reply is reported as success and closes the dialog.
	 */
	private void PST_UPDATE_STANDBY_TIME_RECV(RecvPacketItem item)
	{
		item.COMMAND.split("\u0018");
		try
		{
			Toast.makeText(this, "하차지 시간이 등록되었습니다.", Toast.LENGTH_SHORT).show();
			mPopupDlg.dismiss();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Handles allocation detail replies (SUB_TYPE 138 and 227). bRun clears, the list is enabled
	 * and polling stops before the reply is examined.
	 */
	private void PST_COMPLETE_DETAIL_RECV(RecvPacketItem item, int Group)
    {
    	bRun = false;
    	
		ListView listView = (ListView)Main.this.findViewById(R.id.OrderList);
		listView.setEnabled(true);
		SetStopOrder();
		
		// TYPE 105 is an error. It is shown as a toast, error 111 records the last auto-requested
		// sequence in cancelOrder so that AutoBaechaProc skips it, and polling is rescheduled.
		if(item.TYPE == 105)
		{
			Toast.makeText(this, "배차에러 : "+item.GetRecvPacketMsg(), Toast.LENGTH_SHORT).show();
			if(item.ERROR == 111)
			{
				if(sSeqTmp.compareTo("0") != 0)
				{
					cancelOrder.put(sSeqTmp, System.currentTimeMillis());
				}
			}
			SetReStartOrder();
			return;
		}
		
		item.COMMAND.split("\u0018", -1);
		
		Intent intent = new Intent(this, OrderDetail.class);
		intent.putExtra("ORDERDETAIL", item);
		intent.putExtra("ISGROUP", Group);
		// A pending push order passes its sequence and code on, so the detail screen can refer to
		// the push that started it.
		if(DATA.nPushOrderDetailSeq > 0)
		{
			intent.putExtra("PUSHSEQ", DATA.nPushOrderDetailSeq);
			intent.putExtra("PUSHUCODE", DATA.nPushOrderDetailUCode);
		}
		
		startActivityForResult(intent, 10004);
    }
	
	/**
	 * Packet 101/230 with all eighteen fields empty, sent to group 1.
	 */
	public void PST_CAR_ORDER_INSERT_SEND()
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 230);
			
			item.AddString("");	//오더번호
			item.AddString("");//회사명
			item.AddString("");//발주업체명
			item.AddString("");//구분
			item.AddString("");//요청일시
			item.AddString("");//출발시간
			item.AddString("");//출발지 표시되는 이름
			item.AddString("");//출발지 좌표
			item.AddString("");//도착지 표시되는 이름
			item.AddString("");//도착지 표시 좌표
			item.AddString("");//요청차량
			item.AddString("");//거리
			item.AddString("");//기본운임
			item.AddString("");//오더요청
			item.AddString("");//고유번호
			item.AddString("");//좌표(x,y)
			item.AddString("");//출발지 우편번호
			item.AddString("");//도착지 우편번호
			
			item.AddRowDelimiter();
			item.Commit();
			
			service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Arms bCloser and clears it after 3000 ms through closeCancel on a timer thread. A second
	 * press inside that window finds it set.
	 */
	public void SetCloseTimer()
	{
		if(!bCloser)
			bCloser = true;
		
		closeTimer = new Timer();
		TimerTask tt = new TimerTask() 
		{
			@Override
			public void run() 
			{
				closeCancel();
			}
		};
		
		closeTimer.schedule(tt, 3000);
	}
	
	public void closeCancel()
	{
		if(bCloser)
			bCloser = false;
	}
	
	// A second back press within the close timer window exits the app
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only when push mode is off. With DATA.bUsePush set, the key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(!DATA.bUsePush)
			{
				Toast.makeText(Main.this, "한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
				// The toast shows on every press, including the one that exits. An exit clears the
				// static flags before finishing.
				if(bCloser)
				{
					DATA.bKorLogin = false;
					DATA.bWooriLogin = false;
					DATA.bAutoChk = false;
					finish();
					if(Integer.parseInt(Build.VERSION.SDK) != 10)
						requestKillProcess(Main.this);
				}
				SetCloseTimer();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Below API 8 the package is restarted at once. From API 8 on, a thread named "Process Killer"
     * scans running processes and calls restartPackage once this process's importance is
     * background or lower; while it is still higher, the thread yields.
     */
    private void requestKillProcess(final Context context) {
        int apis = Integer.parseInt(Build.VERSION.SDK);
        if (apis < 8) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        } else {
            // 프로세스가 백그라운드로 내려가면 패키지를 재시작한다
            Thread killer = new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    String processName = getApplicationInfo().processName;
                    while(true) {
                        List<ActivityManager.RunningAppProcessInfo> pl = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo p : pl) {
                            if (p.processName.equals(processName)) {
                                int importance = p.importance;
                                if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                    am.restartPackage(getPackageName());
                                } else {
                                    Thread.yield();
                                }
                                break;
                            }
                        }
                    }
                }
            }, "Process Killer");
            killer.start();
        }
    }
    @Override
    protected void onResume() {
       super.onResume();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }    
    /**
     * Id 0 builds the login spinner, which cannot be cancelled. Every back press on it is
     * consumed, and a second press within three seconds closes the screen. Other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        switch (id) 
        {
	        case 0 : 
	        	progressDialog = new ProgressDialog(this);
	           	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	           	progressDialog.setMessage("로그인중..."); 
	        	progressDialog.setCancelable(false);
	           	progressDialog.setCanceledOnTouchOutside(false);
	           	progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
		                    if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isCanceled()) {
		                    	if(progressDialog.isShowing())
		                    	{
		                    		Toast.makeText(Main.this, "한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
		                    		
				                    if(bLoginController)
				                    	finish();
				                    bLoginController = true;
				                    (new Handler()).postDelayed(new Runnable() {
				                        public void run() {
				                        	bLoginController = false;
				                        }
				                    }, 3000);
		                    	}
		                    	return true;
		                    }
		                }
						return false;
					}
				});
	           	return progressDialog;
        }
        return null; // null 값을 리턴하면 보여지지 않겠다는 뜻입니다.
    }
   
	/**
	 * Every result enables the order list again. The first branch takes RESULT_OK plus requests
	 * 10100 and 10057 with any result, because those two check resultCode themselves. The second
	 * branch handles cancellations.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		ListView OrderList  = (ListView)findViewById(R.id.OrderList);//접수 콘트롤
		
		OrderList.setEnabled(true);
		
		if(resultCode == RESULT_OK || requestCode == 10100 || requestCode == 10057)
		{
			if(requestCode == 10017) //개인정보 동의 체크
			{
				// Management type 1 opens the board popup as 10003. Otherwise the parent tab host
				// switches to tab 2 and the board opens as 10018. In both cases the agreement is
				// saved as Y.
				if(DATA.UserInfo.MGM_TYPE.compareTo("1") == 0) {
					//밴드 팝업 표시
					Intent intent = new Intent(this, BoardList.class);
					intent.putExtra("MAIN", true);
					intent.putExtra("LOGIN", "Main");
					startActivityForResult(intent, 10003);
				}
				else
				{
					//메인 화면으로 포커스 이동
					final MainTab MainTab = (MainTab) getParent();
					MainTab.tab_host.setCurrentTab(2);

					//popup재실행
					Intent intent = new Intent();
		       		startActivityForResult(new Intent(this, BoardList.class), 10018);
		        	intent.putExtra("MAINMENU", true);
					intent.putExtra("MAIN", true);
				}

				SharedPreferences.Editor configEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
				configEdit.putString("check_agreement", "Y");
				configEdit.commit();
			}
			else if(requestCode == 10005)
			{
				// Saves the filters chosen on OrderLocation before polling resumes, so that they
				// survive a restart.
				setRegistry();
				SetStartOrder();
			}
         	else if(requestCode == 10001)
			{
				SetStartOrder();
			}
			else if(requestCode == 10050)
			{
				// Dispatch screen result: it releases the bAutoBaechaControl lock. Unless the
				// truck kind is 100, it sends packet 139 with state 10 for the order to its group;
				// a missing group reads as 1.
				bAutoBaechaControl = false;
				String szOrderNum = data.getStringExtra("ORDERNUM");
				int nGroup = PririmexUtil.ParseInt(data.getStringExtra("ORDERISGROUP"), 1);
				int nTrackGbn = PririmexUtil.ParseInt(data.getStringExtra("ORDERTRUCKGBN"), 0);

				bRun = false;

				if(nTrackGbn == 100)
				{
					SetReStartOrder();
					return;
				}

				try
				{
					SendPacketItem sendData = new SendPacketItem();

					sendData.AddType (101, 139);
					sendData.AddString (szOrderNum);
					sendData.AddString ("10");
					sendData.AddString(false + "");
					sendData.AddString ("N"); // IsBaecha
					sendData.AddString("TR");
					sendData.AddRowDelimiter ();
					sendData.Commit ();


					if(nGroup == 1)
					{
						service.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN");
					}
					else
					{
						service2.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN2");
					}
				}
				catch(Exception ex)
				{

				}
			}
			else if (requestCode == 10100) {
				//콜 받을지 선택
				if(resultCode != RESULT_OK)
				{
					//거절 처리
					DATA.nPushOrderDetailSeq = 0;
					DATA.nPushOrderDetailGroup = 0;
					DATA.nPushOrderDetailUCode = "";
					DATA.nPushOrderDetailMSG = "";
					DATA.nPushOrderDetailGbn = "";
					SetReStartOrder();
					return;
				}

				// Accepting a pushed order sends packet 139 with state 10 to the group that the
				// push named. The pending push fields stay set until the detail result 10004
				// clears them.
				String szOrderNum = data.getStringExtra("ORDERNUM");
				bRun = false;

				try
				{
					SendPacketItem sendData = new SendPacketItem();
					sendData.AddType (101, 139);
					sendData.AddString (szOrderNum);//주문번호
					sendData.AddString ("10");
					sendData.AddString (false + "");
					sendData.AddString ("N"); // IsBaecha
					sendData.AddString ("TR");
					sendData.AddRowDelimiter ();
					sendData.Commit ();


					if(DATA.nPushOrderDetailGroup == 1)
					{
						service.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN");
					}
					else
					{
						service2.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN2");
					}
				}
				catch(Exception ex)
				{

				}
			}
			else if(requestCode == 10004)
			{
				// Closing the detail screen clears the pending push. BTNAUTO turns auto dispatch
				// off. The order is recorded in cancelOrder so that auto dispatch does not offer
				// it again for 40 hours.
				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";

				String szOrderNum = data.getStringExtra("ORDERNUM");

				boolean btnAuto = data.getBooleanExtra("BTNAUTO", false);
				if(btnAuto)
				{
					((Button)findViewById(R.id.btnAutoStart)).setBackgroundResource(R.drawable.btn_selector_off_detail);
					((Button)findViewById(R.id.btnAutoStart)).setText("시작");
					DATA.bAutoChk = false;
				}
				
				bRun = false;
				SetReStartOrder();
				cancelOrder.put(szOrderNum, System.currentTimeMillis());
			}
			
			else if(requestCode == 10011)
			{
				finish();
			}
			else if (requestCode == 10010)
			{
				SetStartOrder();
			}
			else if (requestCode == 10014)
			{
				SetStartOrder();
			}
			else if(requestCode == 10015)
			{
				try
				{
					// Member registration finished: the global flags clear, the screen closes, and
					// a kill is requested except on API level 10.
					DATA.bKorLogin = false;
					DATA.bWooriLogin = false;
					DATA.bAutoChk = false;
					this.finish();
					int apis = Integer.parseInt(Build.VERSION.SDK);
					if (apis != 10) requestKillProcess(this);
				}
				catch(Exception ex)
				{

				}
			}
			else if (requestCode == 10025)
			{
				SetStartOrder();
			}
			else if (requestCode == 10048)
			{
				// A bTime of true from WaitingCar means a time report now exists, so time taps are
				// allowed and the next state tap updates instead of registering.
				SetStartOrder();
				if(data != null)
				{	
					if(data.getBooleanExtra("bTime", false))
					{
						bTimeStandby = true;
						bFirstStanby = false;
					}
				}
				
				
			}
			else if (requestCode == 10046) //착지거리
			{
				// The auto settings screen can ask to go straight to the location filter.
				// Otherwise polling resumes and the distance label is refreshed.
				if(data.getBooleanExtra("location", false))
				{
					SetStopOrder();
					startActivityForResult(new Intent(this, OrderLocation.class), 10005);
				}
				else
				{
					SetStartOrder();

					if(DATA.nAutoDisIndex > 0)
					{
						((Button)findViewById(R.id.btnAutoSetting)).setText( DATA.nAutoDisIndex + "");
					}
				}
			}
			
			else if (requestCode == 10047)
			{
				int nIndex = data.getIntExtra("OrderIndex", -1);
				boolean bApply = data.getBooleanExtra("CONFIRM", false);
				// A confirmed index within range re-sends the allocation as update packet 139 for
				// that order. Otherwise polling resumes.
				if(nIndex > -1 && OrderData.size() > nIndex && bApply)
				{
					ORDER_ITEM temp = OrderData.get(nIndex);
					PST_ALLOC_ONE_TOUCH_SEND(temp, true, true);
				}
				else
				{
					SetStartOrder();
				}

				try
				{
					// The entry is removed either way and a fresh adapter is set, with rows one
					// tenth of the list height. An index of -1 throws in remove and is only
					// logged.
					OrderData.remove(nIndex);
					OrderList.setAdapter(new OrderAdapter(Main.this, OrderData, (OrderList.getHeight() / 10)));
					OrderList.invalidateViews();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			else if (requestCode == 10054)//수동 복귀
			{
				SetStartOrder();
			}
			else if (requestCode == 10055)//자동 복귀
			{
				SetStartOrder();
			}
			else if(requestCode == 10056)
			{
				PST_USERSINJEUNG_INSERT_SEND();
			}
            else if(requestCode == 10057) //nice 본인인증
			{
				// Clears isNiceToken so that another request can start. OK submits the encrypted
				// data for the returned group. Cancel with an exit check of Y closes the screen;
				// any other cancel only warns.
				isNiceToken = false;

				final int group = data != null ? data.getIntExtra("GROUP", 0) : 0;

                //팝업눌럿을시
                if (resultCode == RESULT_OK) {
		        	PST_UPDATE_JUMIN_CERTICATION_SEND(group);
                }
                else if (resultCode == RESULT_CANCELED) //취소눌렀을시
				{

                	String nice_exit_check = group == 1 ? DATA.UserInfo.niceExitCheck : DATA.UserInfo2.niceExitCheck;
					if(nice_exit_check.equals("Y"))
					{
						Toast.makeText(this, "본인인증 미 완료 시 서비스를 이용할 수 없습니다.", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					Toast.makeText(this, "2022년 1월 1일부터 본인인증 미 완료 시 서비스를 이용할 수 없습니다.", Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == 10058)
			{
				// Clears the token latch. An exit check of Y for the returned group closes the
				// screen.
				isNiceToken = false;

				int group = data.getIntExtra("GROUP", 0);
				String nice_exit_check = group == 1 ? DATA.UserInfo.niceExitCheck : DATA.UserInfo2.niceExitCheck;

                if(nice_exit_check.equals("Y"))
				{
					finish();
					return;
				}
			}
	       
		}	
		else if(resultCode == RESULT_CANCELED)
		{
			// A cancelled detail screen clears the pending push, frees bRun and reschedules
			// polling.
			if(requestCode == 10004)
			{
				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";

				bRun = false;
				SetReStartOrder();
			}
			else if(requestCode == 10010)
			{
				bRun = false;
				SetStartOrder();
			}
			else if (requestCode == 10005)
			{
				SetStartOrder();
			}
			else if (requestCode == 10048)
			{
				SetStartOrder();
			}
			else if (requestCode == 10050)
			{
				bAutoBaechaControl = false;

				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";
				SetReStartOrder();
			}
			else if(requestCode == 10009)
			{
				// Shows the login spinner again through onCreateDialog.
				showDialog(0);
			}
			else if(requestCode == 10020)
			{
				// Cancelling any of these screens closes the main screen.
				finish();
			}
			else if(requestCode == 10001)
			{
				finish();
			}
			else if(requestCode == 10015)
			{
				finish();
			}
			else if(requestCode == 10003)
			{
				finish();
			}
			else if(requestCode == 10056)
			{
				finish();
			}
			else if(requestCode == 10047)
			{
				// A cancelled confirmation still removes the entry at the returned index and
				// resumes polling.
				int nIndex = data.getIntExtra("OrderIndex", -1);
				
				SetStartOrder();
				try
				{
					OrderData.remove(nIndex);//접수 콘트롤
		
					OrderList.setAdapter(new OrderAdapter(Main.this, OrderData, (OrderList.getHeight() / 10)));

					OrderList.invalidateViews();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else if (requestCode == 10054)//수동 복귀
			{
				SetStartOrder();
			}
			else if (requestCode == 10055)//자동 복귀
			{
				SetStartOrder();
			}
		}
	}
   
	/**
	 * Loads the six saved weight filters and uses the arguments as defaults for keys never saved.
	 * getDefaultRider gives slot 0 the all-weights label and the other slots empty strings.
	 */
	public void getDefaultCarWeight(String wt1, String wt2, String wt3, String wt4, String wt5, String wt6)
	{
		DATA.ArrSelectWeight[0] = OptionFile.getString("WEIGHT1", wt1);
		DATA.ArrSelectWeight[1] = OptionFile.getString("WEIGHT2", wt2);
		DATA.ArrSelectWeight[2] = OptionFile.getString("WEIGHT3", wt3);
		DATA.ArrSelectWeight[3] = OptionFile.getString("WEIGHT4", wt4);
		DATA.ArrSelectWeight[4] = OptionFile.getString("WEIGHT5", wt5);
		DATA.ArrSelectWeight[5] = OptionFile.getString("WEIGHT6", wt6);
	}
	
	/**
	 * Same pattern for the six car-type filters, keyed CARTYPE1 to CARTYPE6.
	 */
	public void getDefaultCartype(String ct1, String ct2, String ct3, String ct4, String ct5, String ct6)
	{
		DATA.ArrSelectCarType[0] = OptionFile.getString("CARTYPE1", ct1);
		DATA.ArrSelectCarType[1] = OptionFile.getString("CARTYPE2", ct2);
		DATA.ArrSelectCarType[2] = OptionFile.getString("CARTYPE3", ct3);
		DATA.ArrSelectCarType[3] = OptionFile.getString("CARTYPE4", ct4);
		DATA.ArrSelectCarType[4] = OptionFile.getString("CARTYPE5", ct5);
		DATA.ArrSelectCarType[5] = OptionFile.getString("CARTYPE6", ct6);
	}

	/**
	 * Same pattern for the six car codes; the default for slot 0 is "00".
	 */
	public void getDefaultCarcode(String cc1, String cc2, String cc3, String cc4, String cc5, String cc6)
	{
		DATA.ArrSelectCarCode[0] = OptionFile.getString("CARCODE1", cc1);
		DATA.ArrSelectCarCode[1] = OptionFile.getString("CARCODE2", cc2);
		DATA.ArrSelectCarCode[2] = OptionFile.getString("CARCODE3", cc3);
		DATA.ArrSelectCarCode[3] = OptionFile.getString("CARCODE4", cc4);
		DATA.ArrSelectCarCode[4] = OptionFile.getString("CARCODE5", cc5);
		DATA.ArrSelectCarCode[5] = OptionFile.getString("CARCODE6", cc6);
	}

	/**
	 * Restores the weight, car code and car type filters from preferences, with the all labels as
	 * defaults. Both login handlers call it after a successful login.
	 */
	public void getDefaultRider()
	{
		getDefaultCarWeight("(톤수)전체", "", "", "", "", "");
		getDefaultCarcode("00", "" , "" , "" , "" , "");
		getDefaultCartype("(차종)전체", "" , "" , "" , "" , "");
	}

	/**
	 * Copies saved preferences into DATA with defaults: font 17, fare filter 0 to 999 thousands,
	 * auto fare 20000 to 500000 and the listed colors. If any read throws, for example because a
	 * key was stored with another type, the catch sets defaults instead.
	 */
	public void getRegistry() {
		try {
			// 환경 변수 - 폰트 사이즈
			DATA.userAgreement = OptionFile.getBoolean("thirdPartyAgree",false);
			DATA.nFontSize = OptionFile.getInt("FontSize", 17);
			// 기기 고유 번호
			DATA.sSerialNumber = OptionFile.getString("MapSerialNumber", ""); 
			// 출신지역
			DATA.nStartSidoCount = OptionFile.getInt("SIDOCOUNT", 0);
			DATA.ArrStartSido[0] = OptionFile.getString("SIDO1", "(상차지)전체");
			DATA.ArrStartSido[1] = OptionFile.getString("SIDO2", "");
			DATA.ArrStartSido[2] = OptionFile.getString("SIDO3", "");
			DATA.ArrStartSido[3] = OptionFile.getString("SIDO4", "");
			DATA.ArrStartSido[4] = OptionFile.getString("SIDO5", "");
			DATA.ArrStartSido[5] = OptionFile.getString("SIDO6", "");
			//목적지역
			DATA.nDestSidoCount = OptionFile.getInt("DSIDOCOUNT", 0);
			DATA.ArrDestSido[0] = OptionFile.getString("DSIDO1", "(하차지)전체");
			DATA.ArrDestSido[1] = OptionFile.getString("DSIDO2", "");
			DATA.ArrDestSido[2] = OptionFile.getString("DSIDO3", "");
			DATA.ArrDestSido[3] = OptionFile.getString("DSIDO4", "");
			DATA.ArrDestSido[4] = OptionFile.getString("DSIDO5", "");
			DATA.ArrDestSido[5] = OptionFile.getString("DSIDO6", "");
			//무게
			DATA.nWeight = OptionFile.getInt("WEIGHT", 0);
			//푸시.
			DATA.bUsePush = OptionFile.getBoolean("USEPUSH",false);
			DATA.bPushVolume = OptionFile.getBoolean("PUSHVOLUME",true);
			DATA.ArrPushStartSido[0]=OptionFile.getString("PUSHSTARTSIDO1","");
			DATA.ArrPushStartSido[1]=OptionFile.getString("PUSHSTARTSIDO2","");
			DATA.ArrPushStartSido[2]=OptionFile.getString("PUSHSTARTSIDO3","");
			DATA.ArrPushStartSido[3]=OptionFile.getString("PUSHSTARTSIDO4","");//4개
			DATA.ArrPushDestSido[0]=OptionFile.getString("PUSHDESTSIDO1","");
			DATA.ArrPushDestSido[1]=OptionFile.getString("PUSHDESTSIDO2","");
			DATA.ArrPushDestSido[2]=OptionFile.getString("PUSHDESTSIDO3","");
			DATA.ArrPushDestSido[3]=OptionFile.getString("PUSHDESTSIDO4","");//4개
			// The first push weight defaults to group 1's car weight as it stands when this runs.
			DATA.ArrPushWeight[0]=OptionFile.getString("PUSHWEIGHT1",DATA.UserInfo.CAR_WEIGHT);
			DATA.ArrPushWeight[1]=OptionFile.getString("PUSHWEIGHT2","");
			DATA.ArrPushWeight[2]=OptionFile.getString("PUSHWEIGHT3","");
			DATA.ArrPushWeight[3]=OptionFile.getString("PUSHWEIGHT4","");//4개
			DATA.ArrPushCarType[0]=OptionFile.getString("PUSHCARTYPE1","");
			DATA.ArrPushCarType[1]=OptionFile.getString("PUSHCARTYPE2","");
			DATA.ArrPushCarType[2]=OptionFile.getString("PUSHCARTYPE3","");
			DATA.ArrPushCarType[3]=OptionFile.getString("PUSHCARTYPE4","");//4개
			DATA.sSelectStartPushSido=OptionFile.getString("PUSHSTARTSELECTSIDO","");
			DATA.sSelectDestPushSido=OptionFile.getString("PUSHDESTSELECTSIDO","");
			DATA.PushStartSidoTitle=OptionFile.getString("PUSHDESTSIDOTITLE","");
			DATA.PushWeightTitle=OptionFile.getString("PUSHWEIGHTTITLE","");
			DATA.PushCarTypeTitle=OptionFile.getString("PUSHCARTYPETITLE","");
			//자동배차
			DATA.nAutoDisIndex=OptionFile.getInt("AUTODISTANCE1",0);
			DATA.nStartAutoMoney = OptionFile.getInt("STARTAUTOMONEY", 20000);
			DATA.nEndAutoMoney = OptionFile.getInt("ENDAUTOMONEY", 500000);
			DATA.bRbAuto=OptionFile.getBoolean("ISAUTODIS",false);
			//색상
			DATA.nStartColor=OptionFile.getInt("StartColor",Color.parseColor("#000000"));
			DATA.nDestColor=OptionFile.getInt("DestColor",Color.parseColor("#000000"));
			DATA.nMoneyColor=OptionFile.getInt("MoneyColor",Color.parseColor("#0000FF"));
			DATA.nFeeMoneyColor=OptionFile.getInt("FeeMoneyColor",Color.parseColor("#FF0000"));
			DATA.nBackGroundColor=OptionFile.getInt("BackGroundColor",Color.parseColor("#EEEEEE"));
			DATA.nEtcColor=OptionFile.getInt("EtcColor",Color.parseColor("#000000"));

			DATA.aStartColor=OptionFile.getInt("aStartColor",Color.parseColor("#0000FF"));
			DATA.aDestColor=OptionFile.getInt("aDestColor",Color.parseColor("#FF0000"));
			DATA.aMoneyColor=OptionFile.getInt("aMoneyColor",Color.parseColor("#000000"));
			DATA.aFeeMoneyColor=OptionFile.getInt("aFeeMoneyColor",Color.parseColor("#000000"));
			DATA.aBackGroundColor=OptionFile.getInt("aBackGroundColor",Color.parseColor("#FFFFFF"));
			DATA.aEtcColor=OptionFile.getInt("aEtcColor",Color.parseColor("#000000"));
			//거리관련
			DATA.sRefDistance = OptionFile.getInt("REF_DISTANCE", 0);
			//지도 형태
			DATA.nMapType=OptionFile.getInt("mapType", 0);
			
			//운임필터
			DATA.moneyFilterFrom=OptionFile.getFloat("MONEYFILTERMIN", 0f);
			// These defaults mean no fare filter: 0 to 999 thousand won.
			DATA.moneyFilterTo=OptionFile.getFloat("MONEYFILTERMAX", 999f);
			
			getSharedPreferences("pririmex.NetworkQ_preferences", 0);
			DATA.sTTSType="old";
		} catch (Exception e) {
			// 환경 변수 - 폰트 사이즈
			DATA.nFontSize = 17;
			// 기기 고유 번호
			DATA.sSerialNumber = "";
			// //출신지역
			DATA.nStartSidoCount = 0;
			DATA.ArrStartSido[0] = "(상차지)전체";
			DATA.ArrStartSido[1] = "";
			DATA.ArrStartSido[2] = "";
			DATA.ArrStartSido[3] = "";
			DATA.ArrStartSido[4] = "";
			DATA.ArrStartSido[5] = "";
			//목적지역
			DATA.nDestSidoCount = 0;
			DATA.ArrDestSido[0] = "(하차지)전체";
			DATA.ArrDestSido[1] = "";
			DATA.ArrDestSido[2] = "";
			DATA.ArrDestSido[3] = "";
			DATA.ArrDestSido[4] = "";
			DATA.ArrDestSido[5] = "";
			//무게
			DATA.ArrSelectWeight[0] = "(톤수)전체";
			DATA.ArrSelectWeight[1] = "";
			DATA.ArrSelectWeight[2] = "";
			DATA.ArrSelectWeight[3] = "";
			DATA.ArrSelectWeight[4] = "";
			DATA.ArrSelectWeight[5] = "";
			//퀵종류
			DATA.ArrSelectCarCode[0] = "00";
			DATA.ArrSelectCarCode[1] = "";
			DATA.ArrSelectCarCode[2] = "";
			DATA.ArrSelectCarCode[3] = "";
			DATA.ArrSelectCarCode[4] = "";
			DATA.ArrSelectCarCode[5] = "";
			//차종
			DATA.ArrSelectCarType[0] = "(차종)전체";
			DATA.ArrSelectCarType[1] = "";
			DATA.ArrSelectCarType[2] = "";
			DATA.ArrSelectCarType[3] = "";
			DATA.ArrSelectCarType[4] = "";
			DATA.ArrSelectCarType[5] = "";
			//무게
			DATA.nWeight = 0;

			//푸시관련.
			DATA.sSelectStartPushSido="";
			DATA.sSelectDestPushSido="";
			DATA.nPushSidoCount=0;
			DATA.bUsePush=false;
			DATA.bPushVolume=true;
			DATA.ArrPushStartSido[0]="";
			DATA.ArrPushStartSido[1]="";
			DATA.ArrPushStartSido[2]="";
			DATA.ArrPushStartSido[3]="";//4개
			DATA.ArrPushDestSido[0]="";
			DATA.ArrPushDestSido[1]="";
			DATA.ArrPushDestSido[2]="";
			DATA.ArrPushDestSido[3]="";//4개
			DATA.ArrPushWeight[0]=DATA.UserInfo.CAR_WEIGHT;
			DATA.ArrPushWeight[1]="";
			DATA.ArrPushWeight[2]="";
			DATA.ArrPushWeight[3]="";//4개
			DATA.ArrPushCarType[0]="";
			DATA.ArrPushCarType[1]="";
			DATA.ArrPushCarType[2]="";
			DATA.ArrPushCarType[3]="";//4개
			getSharedPreferences("pririmex.NetworkQ_preferences", 0);
			DATA.sTTSType="old";
			DATA.PushStartSidoTitle="";
			DATA.PushWeightTitle="";
			DATA.PushCarTypeTitle="";
			DATA.moneyFilterFrom=0f;
			DATA.moneyFilterTo=999f;
		}
		// Runs on both paths: the type filter always starts at 7 and the coordinates at 0 until a
		// location arrives.
		DATA.nDogHon=7;
		// 위치
		DATA.nLon = 0;
		DATA.nLat = 0;
	}

	/**
	 * Writes the start, destination, weight, car code and car type filters back. commit writes
	 * synchronously on the calling thread.
	 */
	public void setRegistry() {
		SharedPreferences.Editor edit = OptionFile.edit();
		//출신지역
		edit.putInt("SIDOCOUNT", DATA.nStartSidoCount);
		edit.putString("SIDO1", DATA.ArrStartSido[0]);
		edit.putString("SIDO2", DATA.ArrStartSido[1]);
		edit.putString("SIDO3", DATA.ArrStartSido[2]);
		edit.putString("SIDO4", DATA.ArrStartSido[3]);
		edit.putString("SIDO5", DATA.ArrStartSido[4]);
		edit.putString("SIDO6", DATA.ArrStartSido[5]);
		//목적지역
		edit.putInt("DSIDOCOUNT", DATA.nDestSidoCount);
		edit.putString("DSIDO1", DATA.ArrDestSido[0]);
		edit.putString("DSIDO2", DATA.ArrDestSido[1]);
		edit.putString("DSIDO3", DATA.ArrDestSido[2]);
		edit.putString("DSIDO4", DATA.ArrDestSido[3]);
		edit.putString("DSIDO5", DATA.ArrDestSido[4]);
		edit.putString("DSIDO6", DATA.ArrDestSido[5]);
		//무게
		edit.putString("WEIGHT1", DATA.ArrSelectWeight[0]);
		edit.putString("WEIGHT2", DATA.ArrSelectWeight[1]);
		edit.putString("WEIGHT3", DATA.ArrSelectWeight[2]);
		edit.putString("WEIGHT4", DATA.ArrSelectWeight[3]);
		edit.putString("WEIGHT5", DATA.ArrSelectWeight[4]);
		edit.putString("WEIGHT6", DATA.ArrSelectWeight[5]);
		//퀵종류
		edit.putString("CARCODE1", DATA.ArrSelectCarCode[0]);
		edit.putString("CARCODE2", DATA.ArrSelectCarCode[1]);
		edit.putString("CARCODE3", DATA.ArrSelectCarCode[2]);
		edit.putString("CARCODE4", DATA.ArrSelectCarCode[3]);
		edit.putString("CARCODE5", DATA.ArrSelectCarCode[4]);
		edit.putString("CARCODE6", DATA.ArrSelectCarCode[5]);
		//차종
		edit.putString("CARTYPE1", DATA.ArrSelectCarType[0]);
		edit.putString("CARTYPE2", DATA.ArrSelectCarType[1]);
		edit.putString("CARTYPE3", DATA.ArrSelectCarType[2]);
		edit.putString("CARTYPE4", DATA.ArrSelectCarType[3]);
		edit.putString("CARTYPE5", DATA.ArrSelectCarType[4]);
		edit.putString("CARTYPE6", DATA.ArrSelectCarType[5]);			
		//무게
		edit.putInt("WEIGHT", DATA.nWeight);
		edit.commit();
	}

	public void setRiderMoneyEnterTimeRegistry(String time) {
		SharedPreferences.Editor edit = OptionFile.edit();
		edit.putString("RIDERMONEYENTERTIME", time);
		edit.commit();
	}

	public void updateProgress(int index, int total) {
		// Integer percent: 512 of 2048 bytes gives 25. A total of 0 throws ArithmeticException,
		// and index * 100 overflows int once index passes about 21.4 million.
		mProgress.setProgress(index * 100 / total);
	}

	/**
	 * Builds order-list request 101/263 for one group: the page for that group, DATA.sRefDistance
	 * times 1000, the fare range as float strings, car types, start regions, the nDogHon code,
	 * weights and destination regions, in fixed positions. bAuto also shows the loading note.
	 */
	public void PST_ORDER_SEND(int iWorkType, boolean bAuto) {
		if (bAuto)
			handler.sendEmptyMessage(3000);
		SendPacketItem SendItem = null;
		lTimeStart = System.currentTimeMillis();

		String sStartSido = "전체";
		// The all-label or an empty first start slot is sent as the bare 전체 value. The destination
		// and weight slots are converted only when they hold their all-label.
		if (DATA.ArrStartSido[0].compareTo("(상차지)전체") == 0 || DATA.ArrStartSido[0].compareTo("") == 0) {
			sStartSido = "전체";
		} else {
			sStartSido = DATA.ArrStartSido[0];
		}

		String sDestSido = "전체";
		if (DATA.ArrDestSido[0].compareTo("(하차지)전체") == 0) {
			sDestSido = "전체";
		} else {
			sDestSido = DATA.ArrDestSido[0];
		}

		String sSelectWeight = "전체";
		if (DATA.ArrSelectWeight[0].compareTo("(톤수)전체") == 0) {
			sSelectWeight = "전체";
		} else {
			sSelectWeight = DATA.ArrSelectWeight[0];
		}
		try {
			SendItem = new SendPacketItem();
			SendItem.AddType(101, 263);
			SendItem.AddString("");
			if (iWorkType == 1) {
				SendItem.AddInt(NowPage); // 페이지
			} else {
				SendItem.AddInt(NowPage2); // 페이지
			}			
			// The distance goes as an int field, so a setting of 15 sends 15000.
			SendItem.AddInt(DATA.sRefDistance * 1000); // 거리
			SendItem.AddInt(0);
			SendItem.AddString(Float.toString(DATA.moneyFilterFrom)); // 운임 시작
			SendItem.AddString(Float.toString(DATA.moneyFilterTo)); // 운임 종료
			SendItem.AddString("");
			SendItem.AddString(DATA.ArrSelectCarType[0]); // 실제 선택한 차종1
			SendItem.AddString(DATA.ArrSelectCarType[1]); // 실제 선택한 차종1
			SendItem.AddString(DATA.ArrSelectCarType[2]); // 실제 선택한 차종1
			SendItem.AddString(DATA.ArrSelectCarType[3]); // 실제 선택한 차종1
			SendItem.AddString(sStartSido); // 출신지역1
			SendItem.AddString(DATA.ArrStartSido[1]); // 출신지역2
			SendItem.AddString(DATA.ArrStartSido[2]); // 출신지역3
			SendItem.AddString(DATA.ArrStartSido[3]); // 출신지역4
			SendItem.AddString(DATA.ArrStartSido[4]); // 출신지역5
			SendItem.AddString(DATA.ArrStartSido[5]); // 출신지역6
			SendItem.AddInt(DATA.nDogHon);
			SendItem.AddString(sSelectWeight); // 보유차 무게
			SendItem.AddString(DATA.ArrSelectWeight[1]); // 보유차 무게2
			SendItem.AddString(DATA.ArrSelectWeight[2]); // 보유차 무게3
			SendItem.AddString(DATA.ArrSelectWeight[3]); // 보유차 무게4
			SendItem.AddString(sDestSido); // 배차지역1
			SendItem.AddString(DATA.ArrDestSido[1]); // 배차지역2
			SendItem.AddString(DATA.ArrDestSido[2]); // 배차지역3
			SendItem.AddString(DATA.ArrDestSido[3]); // 배차지역4
			SendItem.AddString(DATA.ArrDestSido[4]); // 배차지역5
			SendItem.AddString(DATA.ArrDestSido[5]); // 배차지역6
			SendItem.AddString(DATA.ArrSelectCarType[4]); // 실제 선택한 차종2
			SendItem.AddString(DATA.ArrSelectCarType[5]); // 실제 선택한 차종2			
			SendItem.AddString(DATA.ArrSelectWeight[4]); // 보유차 무게 +1
			SendItem.AddString(DATA.ArrSelectWeight[5]); // 보유차 무게 +2
			SendItem.AddRowDelimiter();
			SendItem.Commit();
			// Group 1 uses service and any other work type uses service2. A null proxy makes the
			// call throw, which the empty catch absorbs.
			if (iWorkType == 1) {
				service.DataSend(SendItem,"PRIRIMEX_NetworkQ_MAIN");
			} else {
				service2.DataSend(SendItem,"PRIRIMEX_NetworkQ_MAIN2");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces OrderTimer with a one-shot task that resets paging to page 1 and asks group 1 for
	 * orders when it is logged in, else group 2. The delay is the group 1 record's nRequestCycle,
	 * raised to at least 3000 ms. The next run is scheduled again from the reply handling, so
	 * polling continues only while replies are processed.
	 */
	public void SetStartOrder() {
		// 스케줄러 작동을 다시 시작합니다.
		if (OrderTimer != null) {
			OrderTimer.cancel();
			OrderTimer = null;
		}
		OrderTimer = new Timer();
		bBaecha = true;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				TotalCount = 0;
				NowPage = 1;
				NowPage2 = 1;
				TotalPage = 1;
				TotalPage2 = 1;
				if (DATA.bKorLogin) {
					PST_ORDER_SEND(1, true);
				} else {
					PST_ORDER_SEND(2, true);
				}
			}
		};
		if (DATA.UserInfo.nRequestCycle < 3000) {
			DATA.UserInfo.nRequestCycle = 3000;
		}
		OrderTimer.schedule(task, DATA.UserInfo.nRequestCycle);
	}

	/**
	 * Same schedule as SetStartOrder, but synchronized on the activity, so that timer threads and
	 * UI calls do not interleave the cancel and replace steps.
	 */
	public synchronized void SetReStartOrder() {
		// 스케줄러 작동을 다시 시작합니다.
		if (OrderTimer != null) {
			OrderTimer.cancel();
			OrderTimer = null;
		}
		OrderTimer = new Timer();
		bBaecha = true;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				TotalCount = 0;
				NowPage = 1;
				NowPage2 = 1;
				TotalPage = 1;
				TotalPage2 = 1;
				if (DATA.bKorLogin) {
					PST_ORDER_SEND(1, true);
				} else {
					PST_ORDER_SEND(2, true);
				}
			}
		};
		if (DATA.UserInfo.nRequestCycle < 3000) {
			DATA.UserInfo.nRequestCycle = 3000;
		}
		OrderTimer.schedule(task, DATA.UserInfo.nRequestCycle);

	}
	
	/**
	 * Hides the loading note and cancels any scheduled request. With bBaecha false, PST_ORDER_RECV
	 * ignores replies while the list is not touched. It touches a view, so callers need the main
	 * thread.
	 */
	public synchronized void SetStopOrder()
	{
		((TextView)findViewById(R.id.tvOrderMsg)).setVisibility(TextView.INVISIBLE);
		bBaecha = false;
		if (OrderTimer != null)
		{
			OrderTimer.cancel();
			OrderTimer = null;
		}
	}

	/**
	 * Parses one order reply for group nIsGroup and redraws the list. It handles the
	 * attendance-style reply, the dual-login direct-order case, and the normal case of 27-field
	 * records followed by page counters and the balance. Any exception hides the note and
	 * schedules the next poll.
	 */
	public void PST_ORDER_RECV(RecvPacketItem item, int nIsGroup)
	{
		if (progressDialog.isShowing()) {
			mHandler.sendEmptyMessage(HANDLER_PROGRESS_DISMISS);
		}
		// A stopped timer means the board was left or paused, so the reply is dropped unless the
		// list is being touched.
		if (!bBaecha && bTouch) {
			return;
		}
		try {
			ListView SharedList = (ListView)findViewById(R.id.SharedList);
			ListView OrderList = (ListView)findViewById(R.id.OrderList);
			// A pure black background gets white dividers and any other color black ones, both 4
			// px high.
			if (DATA.nBackGroundColor == 0xff000000) {
				OrderList.setDivider(new ColorDrawable(0xffffffff));
				OrderList.setDividerHeight(4);
			} else {
				OrderList.setDivider(new ColorDrawable(0xff000000));
				OrderList.setDividerHeight(4);
			}
			((TextView)findViewById(R.id.tvOrderMsg)).setVisibility(TextView.INVISIBLE);

			// 첫 페이지이면 기존 목록을 비우고, 다음 페이지이면 이어 붙인다
			int nPaging;
			// On page 1 of both groups, the list is cleared by the group that owns it: group 1
			// when it is alone or when both are logged in, group 2 when it is alone. Later pages
			// append.
			if (NowPage < 2 && NowPage2 < 2) {
				if (nIsGroup == 1 && !DATA.bWooriLogin) {
					OrderData.clear();
				} else if (nIsGroup == 1 && DATA.bKorLogin && DATA.bWooriLogin) {
					OrderData.clear();
				} else if (nIsGroup == 2 && !DATA.bKorLogin) {
					OrderData.clear();
				}
				nPaging = 0;
			} else {
				nPaging = 1;
			}
			try {
				// The body is decrypted with AES256Cipher before splitting. A decode failure
				// leaves the text as received, and it is parsed as is.
				item.COMMAND = AES256Cipher.AES_Decode(item.COMMAND, "AES256_KEY_PLACEHOLDER");
			} catch (Exception e) {}
			String[] sItems = item.COMMAND.split("\u0018");
			// Field 0 holds the next cycle after a one-character prefix: a field of "C25" sets
			// 2500 ms, which SetStartOrder raises to 3000.
			DATA.UserInfo.nRequestCycle = Integer.parseInt(sItems[0].substring(1)) * 100;

			// 출근 전 상태 응답
			if (sItems.length > 5 && sItems.length <= 11 && sItems[6].compareTo("0") == 0) {
				// The attendance-style reply shows a single message row through AttendanceAdapter
				// with the start text, plays the order sound and schedules the next poll.
				ORDER_ITEM NewItem = new ORDER_ITEM();
				NewItem.sDis = sItems[1];
				NewItem.sStart = sItems[2];
				FirstOrder = "출근";
				NewItem.sEnd = sItems[3];
				NewItem.sCarKind = sItems[4];
				NewItem.sMoney = sItems[5];
				NewItem.sSeqNo = sItems[6];
				NewItem.sState = sItems[7];
				// Field 8 packs two digits: tens go to sWangBok and units to sFast, so 21 gives
				// "2" and "1". A single space skips both.
				if (sItems[8].compareTo(" ") != 0) {
					int nWangFast = Integer.parseInt(sItems[8]);
					NewItem.sWangBok = "" + nWangFast / 10;
					NewItem.sFast = "" + (nWangFast - Integer.parseInt(NewItem.sWangBok) * 10);
				}
				NewItem.sStartSigun = sItems[9];
				NewItem.sEndSigun = sItems[10];
				NewItem.nIsGroup = nIsGroup;
				OrderData.add(NewItem);
				handler.sendEmptyMessage(3009);
				OrderList.setAdapter(new AttendanceAdapter(this, NewItem.sStart, OrderList.getHeight() / 10));
				SetStartOrder();
				return;
			}
			System.currentTimeMillis();
			// With both groups logged in, while the current list starts with a state-11 order, a
			// group 2 reply only appends a state-11 item from its first record and redraws; normal
			// parsing is skipped.
			if (nIsGroup == 2 && DATA.bKorLogin && DATA.bWooriLogin && OrderData.size() > 0) {
				ORDER_ITEM FirstItem = OrderData.get(0);
				if (sItems.length > 5 && FirstItem.sState.compareTo("11") == 0) {
					if (sItems[7].compareTo("11") == 0) {
						ORDER_ITEM NewItem = new ORDER_ITEM();
						NewItem.sDis = sItems[1];
						NewItem.sStart = sItems[2];
						FirstOrder = NewItem.sStart;
						NewItem.sEnd = sItems[3];
						NewItem.sCarKind = sItems[4];
						NewItem.sMoney = sItems[5];
						NewItem.sSeqNo = sItems[6];
						NewItem.sState = sItems[7];
						int nWangFast = Integer.parseInt(sItems[8]);
						NewItem.sWangBok = "" + nWangFast / 10;
						NewItem.sFast = "" + (nWangFast - Integer.parseInt(NewItem.sWangBok) * 10);
						NewItem.sStartSigun = sItems[9];
						NewItem.sEndSigun = sItems[10];
						NewItem.sOrderAutoBaecha = sItems[11];
						NewItem.sTaxInvoiceGBN = sItems[12];
						NewItem.sMoney = PririmexUtil.DeleteDecimal(this, NewItem.sMoney);
						NewItem.sTruckGBN = sItems[13];
						NewItem.GOODS_NAME = sItems[14];
						NewItem.ORDER_TIME = sItems[15];
						NewItem.CAR_FEE_AMT = sItems[16];
						NewItem.WEIGHT = sItems[17];
						NewItem.CAR_TYPE_NAME = sItems[18];
						NewItem.sPayment = sItems[19];
						NewItem.sStartSi = sItems[20];
						NewItem.sStartGu = sItems[21];
						NewItem.sDestSi = sItems[22];
						NewItem.sCcCode = sItems[23];
						NewItem.nIsGroup = nIsGroup;
						OrderData.add(NewItem);
					}
					handler.sendEmptyMessage(3010);
					if (!DATA.bWooriLogin) {
						OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
						if (nPaging == 1) {
							OrderList.setSelectionFromTop(TotalCount, 0);
						}
						bPageingOrderSend = false;
						if (bTouch) {
							SetStartOrder();
						}
					} else if (nIsGroup == 2) {
						OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
						if (nPaging == 1) {
							OrderList.setSelectionFromTop(TotalCount, 0);
						}
						bPageingOrderSend = false;
						if (bTouch) {
							SetStartOrder();
						}
					}
					return;
				}
			}
			// Remembers the size before appending, so that a loaded page can scroll to its first
			// new row.
			preTotalCount = OrderData.size();

			// 오더 한 건은 27개 항목
			int nIdx = 0;
			// Reads records while nIdx + 26 is below length - 2, which leaves the page fields
			// after the last record. Example: 58 fields give records at 0 and 27 (26 < 56, 53 <
			// 56), then 80 < 56 fails. Slot 0 of each record is not read as order data; for the
			// first record it is the cycle field.
			while (nIdx + 26 < sItems.length - 2) {
				ORDER_ITEM NewItem = new ORDER_ITEM();
				NewItem.sDis = sItems[nIdx + 1];
				NewItem.sStart = sItems[nIdx + 2];
				if (nIdx < 10) {
					FirstOrder = NewItem.sStart;
				}
				NewItem.sEnd = sItems[nIdx + 3];
				NewItem.sCarKind = sItems[nIdx + 4];
				NewItem.sMoney = sItems[nIdx + 5];
				NewItem.sSeqNo = sItems[nIdx + 6];
				NewItem.sState = sItems[nIdx + 7];
				// In dual-login mode, the first state-11 order from group 2 clears a list whose
				// head is not in state 11, so direct orders are shown on their own.
				if (NewItem.sState.compareTo("11") == 0 && nIsGroup == 2 && DATA.bKorLogin && DATA.bWooriLogin
						&& OrderData.size() > 0 && OrderData.get(0).sState.compareTo("11") != 0) {
					OrderData.clear();
				}
				// A non-numeric field 8 throws here, and the outer catch schedules the next poll
				// without drawing this reply.
				int nWangFast = Integer.parseInt(sItems[nIdx + 8]);
				NewItem.sWangBok = "" + nWangFast / 10;
				NewItem.sFast = "" + (nWangFast - Integer.parseInt(NewItem.sWangBok) * 10);
				NewItem.sStartSigun = sItems[nIdx + 9];
				NewItem.sEndSigun = sItems[nIdx + 10];
				NewItem.sOrderAutoBaecha = sItems[nIdx + 11];
				NewItem.sTaxInvoiceGBN = sItems[nIdx + 12];
				NewItem.sMoney = PririmexUtil.DeleteDecimal(this, NewItem.sMoney);
				NewItem.sTruckGBN = sItems[nIdx + 13];
				NewItem.GOODS_NAME = sItems[nIdx + 14];
				NewItem.ORDER_TIME = sItems[nIdx + 15];
				NewItem.CAR_FEE_AMT = sItems[nIdx + 16];
				NewItem.WEIGHT = sItems[nIdx + 17];
				NewItem.CAR_TYPE_NAME = sItems[nIdx + 18];
				NewItem.sPayment = sItems[nIdx + 19];
				NewItem.sStartSi = sItems[nIdx + 20];
				NewItem.sStartGu = sItems[nIdx + 21];
				NewItem.sDestSi = sItems[nIdx + 22];
				NewItem.sCcCode = sItems[nIdx + 23];
				NewItem.nPayGbn = PririmexUtil.ParseInt(sItems[nIdx + 24], 0);
				NewItem.sKindEtcGbn = sItems[nIdx + 25];
				NewItem.sDetailTopText = sItems[nIdx + 26];
				// 다른 콜센터 오더는 @ 표시
				if (NewItem.sCcCode.compareTo(DATA.sCCode) != 0 && nIsGroup == 1) {
					NewItem.sStartSigun = "@" + NewItem.sStartSigun;
				} else if (NewItem.sCcCode.compareTo(DATA.sCCode2) != 0 && nIsGroup == 2) {
					NewItem.sStartSigun = "@" + NewItem.sStartSigun;
				}
				NewItem.nIsGroup = nIsGroup;
				OrderData.add(NewItem);
				nIdx += 27;
			}
			// TotalCount feeds the scroll position when group 2 draws a page in the direct-order
			// case.
			TotalCount = OrderData.size();
			if (nIsGroup == 1) {
				bNewOrderKor = false;
			}

			// 이전 목록에 없던 순번이 있으면 새 오더
			int nNewOrder = 0;
			// Field 2 is the first record's start name; "0" there means the reply has no real
			// orders, so nothing counts as new. With no previous list, any reply with orders
			// counts as new.
			if (sItems[2].compareTo("0") != 0) {
				if (BeforeSeq != null) {
					// binarySearch needs a sorted array, so BeforeSeq is sorted in place first.
					Arrays.sort(BeforeSeq);
					for (int k = 0; k < OrderData.size(); k++) {
						if (Arrays.binarySearch(BeforeSeq, OrderData.get(k).sSeqNo) < 0) {
							bNewOrderKor = true;
							nNewOrder = 1;
							break;
						}
					}
				} else {
					bNewOrderKor = true;
					nNewOrder = 1;
				}
			}
			if (BeforeSeq != null) {
				SpeakOrderData = new ArrayList<>();
				for (int k = 0; k < OrderData.size(); k++) {
					if (Arrays.binarySearch(BeforeSeq, OrderData.get(k).sSeqNo) < 0) {
						NewSpeakOrderData = new ORDER_ITEM();
						NewSpeakOrderData = OrderData.get(k);
						// Times are compared as HHmm integers: a previous first time "14:05" gives
						// 1405, so a new order at "14:10" (1410) is queued for speech and one at
						// "13:50" is not.
						String[] sBeforeTime = BeforeTime[0].split(":");
						int nBeforeTime = Integer.parseInt(sBeforeTime[0] + sBeforeTime[1]);
						String[] sOrderTime = OrderData.get(k).ORDER_TIME.split(":");
						if (Integer.parseInt(sOrderTime[0] + sOrderTime[1]) >= nBeforeTime) {
							SpeakOrderData.add(NewSpeakOrderData);
						}
					}
				}
			}
			// When group 1 is alone, the two fields after the last record are NowPage and
			// TotalPage, and the balance sits two further on. A five-field reply carries only the
			// balance, in field 4.
			if (nIsGroup == 1 && !DATA.bWooriLogin && nIsGroup == 1) {
				if (sItems.length > 5) {
					int nNext = nIdx + 1;
					NowPage = Integer.parseInt(sItems[nIdx]);
					TotalPage = Integer.parseInt(sItems[nNext]);
					nIdx = nNext + 1 + 1;
					((TextView)getParent().findViewById(R.id.tv_group_money_1))
							.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[nIdx]) + "원");
				} else if (sItems.length == 5) {
					((TextView)getParent().findViewById(R.id.tv_group_money_1))
							.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[4]) + "원");
				}
			}
			// With both groups logged in, page 1 of group 1 immediately asks for page 1 of group 2
			// and returns. The list is drawn when group 2's reply arrives.
			if (nIsGroup == 1 && DATA.bWooriLogin) {
				if (nIsGroup == 1) {
					if (sItems.length > 5) {
						int nNext = nIdx + 1;
						NowPage = Integer.parseInt(sItems[nIdx]);
						TotalPage = Integer.parseInt(sItems[nNext]);
						nIdx = nNext + 1 + 1;
						((TextView)getParent().findViewById(R.id.tv_group_money_1))
								.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[nIdx]) + "원");
					} else if (sItems.length == 5) {
						((TextView)getParent().findViewById(R.id.tv_group_money_1))
								.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[4]) + "원");
					}
				}
				// 1그룹 첫 페이지를 받으면 2그룹을 요청
				if (NowPage == 1) {
					PST_ORDER_SEND(2, false);
					return;
				}
			}
			// Sounds play only on the first page of both groups: state 11 in field 7 plays the
			// direct-dispatch sound, and an order reply with a new sequence plays the order sound.
			if (NowPage == 1 && NowPage2 == 1 && OrderData.size() > 0 && sItems.length > 5) {
				if (sItems[7].compareTo("11") == 0) {
					handler.sendEmptyMessage(3010);
				} else if (sItems[6].compareTo("0") == 0 && sItems[3].compareTo("도착지") != 0 || nNewOrder == 1) {
					if (sItems[6].compareTo("0") != 0) {
						handler.sendEmptyMessage(3009);
					} else if (bNewOrderKor) {
						handler.sendEmptyMessage(3009);
					}
				}
			}
			// Captured before the sort. The copy taken after drawing, further down, is the one the
			// next reply compares against.
			BeforeSeq = new String[OrderData.size()];
			for (int k = 0; k < OrderData.size(); k++) {
				BeforeSeq[k] = OrderData.get(k).sSeqNo;
			}
			// Collections.sort is stable, so sorting by name, then distance, then own call center,
			// then time makes time the primary key and leaves the earlier sorts as tie-breakers.
			if (NowPage == 1) {
				Collections.sort(OrderData, myComparatorHangle);
				Collections.sort(OrderData, myComparator);
				Collections.sort(OrderData, myComparatorMyCallCenter);
				Collections.sort(OrderData, myComparatorOrderTime);
			}
			// A reply without records leaves nIdx at 0. Moving it to 1 makes group 2 read its page
			// fields at 1 and 2 and its balance at 4.
			if (nIdx == 0) {
				nIdx++;
			}
			if (nIsGroup == 2) {
				if (sItems.length > 5) {
					int nNext = nIdx + 1;
					NowPage2 = Integer.parseInt(sItems[nIdx]);
					TotalPage2 = Integer.parseInt(sItems[nNext]);
					((TextView)getParent().findViewById(R.id.tv_group_money_2))
							.setText("2그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[nNext + 1 + 1]) + "원");
				} else {
					TextView tvGroupMoney2 = (TextView)getParent().findViewById(R.id.tv_group_money_2);
					if (sItems.length == 5) {
						tvGroupMoney2.setText("2그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[4]) + "원");
					}
				}
			}
			// On first pages, the group 1 reply draws only when group 2 is not logged in;
			// otherwise the group 2 reply draws. Later pages always draw. Each draw offers orders
			// to AutoBaechaProc in list order while auto mode is on, stopping at the first one it
			// opens.
			if (NowPage == 1 && NowPage2 == 1) {
				if (!DATA.bWooriLogin) {
					OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
					if (OrderData.size() > 0) {
						for (int k = 0; k < OrderData.size(); k++) {
							if (DATA.bAutoChk && AutoBaechaProc(OrderData.get(k))) {
								break;
							}
						}
					}
					// After a page load the list scrolls to the first appended row. Polling
					// resumes only when the list is not being touched.
					if (nPaging == 1) {
						OrderList.setSelectionFromTop(preTotalCount, 0);
					}
					bPageingOrderSend = false;
					if (bTouch) {
						SetStartOrder();
					}
				} else if (nIsGroup == 2) {
					OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
					if (OrderData.size() > 0) {
						for (int k = 0; k < OrderData.size(); k++) {
							if (DATA.bAutoChk && AutoBaechaProc(OrderData.get(k))) {
								break;
							}
						}
					}
					if (nPaging == 1) {
						OrderList.setSelectionFromTop(preTotalCount, 0);
					}
					bPageingOrderSend = false;
					if (bTouch) {
						SetStartOrder();
					}
				}
			} else {
				OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
				if (OrderData.size() > 0) {
					for (int k = 0; k < OrderData.size(); k++) {
						if (DATA.bAutoChk && AutoBaechaProc(OrderData.get(k))) {
							break;
						}
					}
				}
				if (nPaging == 1) {
					OrderList.setSelectionFromTop(preTotalCount, 0);
				}
				bPageingOrderSend = false;
				if (bTouch) {
					SetStartOrder();
				}
			}
			// After the time sort, index 0 holds the newest order, and its time becomes the
			// threshold for the next speech check.
			if (OrderData.size() > 0) {
				BeforeSeq = new String[OrderData.size()];
				for (int k = 0; k < OrderData.size(); k++) {
					BeforeSeq[k] = OrderData.get(k).sSeqNo;
				}
				BeforeTime = new String[OrderData.size()];
				BeforeTime[0] = OrderData.get(0).ORDER_TIME;
			} else {
				// An empty list clears the history, so the next reply with orders counts as
				// entirely new.
				BeforeSeq = null;
				SpeakOrderData = null;
			}
			PreferenceManager.getDefaultSharedPreferences(this).getString("read_orderlist", "N");
			// Allows the next scroll to the end to request another page.
			bPageContinue = true;
		} catch (Exception e) {
			((TextView)findViewById(R.id.tvOrderMsg)).setVisibility(TextView.INVISIBLE);
			// Any parse error, such as a reply shorter than expected, still schedules the next
			// poll so that polling does not stop.
			SetStartOrder();
		}
	}

	// 2초마다 메시지 알림음 재생
	public void SetStartMessageTimer()
	{
		// Replaces any running timer. The first sound plays at once and then every 2000 ms on the
		// timer thread until SetStopMessageTimer cancels it.
		if (MessageTimer != null)
		{
			MessageTimer.cancel();
			MessageTimer = null;
		}
		MessageTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Main.this.playSound(2);
			}
		};
		MessageTimer.schedule(task, 0L, 2000L);
	}

    /**
     * Stops the repeating message sound. It is safe to call when no timer runs.
     */
    public void SetStopMessageTimer() {
        if (MessageTimer != null) {
            MessageTimer.cancel();
            MessageTimer = null;
        }
    }
    //--------------------------------------------------------------------- 메세지 수신
    public void PST_MESSAGE_RECV(RecvPacketItem _Item, int nIndex)
    {
        // Field 0 is the message number and field 1 the text.
        String[] sCOMMAND = _Item.COMMAND.split("\u0018", -1);

        ((ListView) findViewById(R.id.OrderList)).setEnabled(true);

        // In auto mode a 125 message is only a toast. Otherwise the app is brought forward, the
        // message sound plays and a dialog that cannot be cancelled shows the text.
        if(DATA.bAutoChk && _Item.SUB_TYPE == 125){
            Toast.makeText(Main.this, sCOMMAND[1], Toast.LENGTH_SHORT).show();
        }else{
            // 알림창을 띄울때 앱을 맨 위로 올린다.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

                List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

                final String packageName = getPackageName();
                ActivityManager.RecentTaskInfo myTaskInfo = null;
                for (int i = 0; i < tasks.size(); i++) {
                    ActivityManager.RecentTaskInfo info = tasks.get(i);
                    if (info.baseIntent.getComponent().getPackageName().equals(packageName)) {
                        myTaskInfo = info;
                        break;
                    }
                }

                if (myTaskInfo != null)
                    if (myTaskInfo.id > -1) {
                        am.moveTaskToFront(myTaskInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                    }
            }
            playSound(2);
            new AlertDialog.Builder(this)
                    .setTitle("알림")
                    .setCancelable(false)
                    .setMessage(sCOMMAND[1])
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }

        // 메세지 수신 값으로 104 가 오면 메세지 확인
        if (_Item.SUB_TYPE == 104)
        {
            try
            {
                SendPacketItem SendData1 = new SendPacketItem();
                SendData1.AddType(101, 210);
                SendData1.AddString(sCOMMAND[0]);
                SendData1.AddRowDelimiter();
                SendData1.Commit();;

                if(nIndex == 1)
                    this.service.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN");
                else
                    this.service2.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN2");
            }
            catch(Exception e)
            {
            }
        }
        // Polling is rescheduled only when no push order is pending, because a pending push has
        // its own screen open.
        if(DATA.nPushOrderDetailSeq == 0) {
            SetReStartOrder();
        }
    }
    //--------------------------------------------------------------------- 푸시가 왔을 때 상세 항목을 읽어왔을 때
    public void PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_SEND(String strValue, int AdminSocket) {
        // Sends the local push token as packet 101/251. AdminSocket 2 uses service2 and any other
        // value service.
        try {
            SendPacketItem SendData1 = new SendPacketItem();
            SendData1.AddType(101, 251);
            SendData1.AddString(strValue);
            SendData1.AddRowDelimiter();
            SendData1.Commit();;
            if (AdminSocket == 2)
                this.service2.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN2");
            else
                this.service.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN");
        }
        catch(Exception e)
        {

        }
    }
    /**
     * The reply is only logged; a reply without field 0 is logged as an exception.
     */
    public void PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_RECV(RecvPacketItem _Item, int nIndex) {
        String[] sCOMMAND = _Item.COMMAND.split("\u0018", -1);

        try {
            Log.i("tag",sCOMMAND[0]);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------- 스마트폰의 정보를 서버에 저장하는 기능
    public void PST_INSERT_PDA_INFO(int AdminSocket)
    {
        // Sends the device model, SDK level and release string as packet 101/174. Failed lookups
        // send three empty strings.
        try
        {
            SendPacketItem SendData1 = new SendPacketItem();
            SendData1.AddType(101, 174);
            try {
                SendData1.AddString(Build.MODEL.toString());
                SendData1.AddString(Build.VERSION.SDK_INT + "");
                SendData1.AddString(Build.VERSION.RELEASE);
            } catch (Exception e) {
                SendData1.AddString("");
                SendData1.AddString("");
                SendData1.AddString("");
            }
            SendData1.AddRowDelimiter();
            SendData1.Commit();;
            if(AdminSocket == 2)
                this.service2.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN2");
            else
                this.service.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN");
        }
        catch(Exception e)
        {
        }
    }

    //--------------------------------------------------------------------
    private class WifiCheckRun extends AsyncTask<String, Integer, Integer> {
        /**
         * Loop flag cleared by onCancelled. The loop also checks isCancelled, and cancel(true)
         * interrupts the five-second sleep, so the task ends soon after onDestroy cancels it.
         */
        private boolean bWifiCheckRun = true;
        @Override
        protected Integer doInBackground(String... params) {
            while(bWifiCheckRun && !isCancelled()) { // 작업이 취소되면 이 값이 false로 바뀐다.
                WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

                if (wifiManager.isWifiEnabled()) {
                    Log.i("tag", "WIFI 신호 세기 : " + wifiManager.getConnectionInfo().getRssi());

                    // Below -70 dBm a warning toast appears through onProgressUpdate on the main
                    // thread, and it repeats every five seconds while the signal stays weak.
                    if(wifiManager.getConnectionInfo().getRssi() < -70)
                    {
                        publishProgress(wifiManager.getConnectionInfo().getRssi());
                    }
                }

                // 5초에 한번씩 확인한다.
                try {
                    Thread.sleep(5000);
                }catch(Exception e) {}
            }

            return 0;
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(Integer value) {

        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            Toast.makeText(getApplicationContext(), "WIFI 수신율이 낮습니다.", Toast.LENGTH_SHORT).show();
        }
        @Override
        protected void onCancelled() {
            bWifiCheckRun = false;
            super.onCancelled();
        }
    }
    //--------------------------------------------------------------------
    public class UpdateTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Downloads strUrl to strFilName in external storage with its own horizontal progress
         * dialog, then opens the package installer on the file unless the user cancelled.
         */
        private String strUrl = "";
        private String strFilName = "";
        private int mValue;
        private ProgressDialog mProgress = null;
        private boolean isCancel = false;
        //생성자 만들기
        protected UpdateTask(String strUrl, String strFilName)
        {
            this.strUrl = strUrl;
            this.strFilName = strFilName;
            isCancel = false;

        }

        @Override
        protected void onPreExecute()
        {
            mValue = 0;
            mProgress = new ProgressDialog(Main.this);
            mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgress.setTitle("다운로드");
            mProgress.setMessage("다운로드중입니다. 다운로드가  완료되면 \n(열기버튼 및 설치버튼)을 눌러 설치해주세요.");
            mProgress.setCancelable(false);
            mProgress.setProgress(0);
            // Sets isCancel and closes the dialog; the download loop sees the flag after its next
            // chunk and stops.
            mProgress.setButton("취소",
                    new DialogInterface.OnClickListener() {@Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        isCancel = true;
                        mProgress.cancel();
                        mProgress.dismiss();
                    }
                    });

            mProgress.show();

        }
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // mValue starts at 0, so this test passes on the single run.
            if(++mValue <= 100)
            {
                try
                {

                    URL url = new URL(strUrl);

                    // Open a connection to that URL.
                    HttpURLConnection ucon = (HttpURLConnection)url.openConnection();

                    ucon.setRequestMethod("GET");
                    ucon.setDoOutput(true);

                    ucon.connect();

                    File sdCard = Environment.getExternalStorageDirectory();
                    File file = new File(sdCard, strFilName);
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = ucon.getInputStream();

                    int total_byte = ucon.getContentLength();

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    int total = 0;
                    while ((len1 = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, len1);

                        // Percent is the running total times 100 divided by the content length:
                        // 512 KB of 2 MB gives 25.
                        int per = (total += len1) * 100 / total_byte;
                        publishProgress(per);
                        if(isCancel)
                            break;
                    }
                    fos.close();
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            publishProgress(mValue);
            // A cancelled download returns 0 and skips the installer.
            if(isCancel)
                return 0;
            mProgress.cancel();
            mProgress.dismiss();
            File sdCard = Environment.getExternalStorageDirectory();
            File file = new File(sdCard, strFilName);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // The installer is launched with a file URI and the package archive MIME type, in a
            // new task.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);

            return mValue;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            mProgress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer value) {
            // Discards the cached login spinner once the download task ends.
            removeDialog(0);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    //--------------------------------------------------------------------- GPS 비활성 알림 다이얼로그
    private void CreateGPSDisabledAlert() {
        // The only way out of the dialog is its button, which opens the location settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS 가 활성화 되어 있지 않습니다. 설정 창으로 이동합니다")
                .setCancelable(false)
                .setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        showGPSOptions();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGPSOptions() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
    //--------------------------------------------------------------------- 정규식이 문자열 안에 있는지 확인한다.
    public boolean StringMatch(String regex, String s) {
        // find() matches anywhere in s, so the regex "gu" matches "Gangnam-gu". Special characters
        // in the pattern act as regex syntax.
        boolean valid = Pattern.compile(regex).matcher(s).find();
        if(valid)
            return true;
        else
            return false;
    }
    /**------------------------------------------------------------------------------------
     수동배차 리스트의 내용과 자동배차값을 비교한다.<br>
     .
     @param sCompare    수동배차 리스트
     @param sStartSigun 자동배차
     @return bool - 맞으면 true, 아니면 false
     */
    public boolean StringEqualsStart(String sCompare, String sStartSigun, String[] sSigunGu) {
        //-----------------------------------------------------------------

        boolean bResult = false;

        // When sCompare is the province label and the entry is its south or north half, the match
        // depends on whether sStartSigun matches one of the district patterns in
        // DATA.DIFFKYEONGKIGUNGU at index 0 or 1. Every other entry must equal sCompare exactly.
        // The first match wins.
        for(int i = 0; i < sSigunGu.length; i++) {
            if (sCompare.compareTo("경기") == 0 && sSigunGu[i].compareTo("경기남") == 0) {
                if (StringGungu(sStartSigun, DATA.DIFFKYEONGKIGUNGU[0])) {
                    bResult = true;
                    break;
                }
            } else if (sCompare.compareTo("경기") == 0 && sSigunGu[i].compareTo("경기북") == 0) {
                if (StringGungu(sStartSigun, DATA.DIFFKYEONGKIGUNGU[1])) {
                    bResult = true;
                    break;
                }
            }else {
                if (sCompare.compareTo(sSigunGu[i]) == 0) {
                    bResult = true;
                    break;
                }
            }
        }
        return bResult;
    }
    /**
     수동배차 리스트의 내용과 자동배차값을 비교한다.<br>
     .
     @param sCompare    수동배차 리스트
     @param sSigunGu    자동배차
     @return bool - 맞으면 true, 아니면 false
     */
    public boolean StringEquals(String sCompare, String[] sSigunGu) {
        //-----------------------------------------------------------------
        boolean bResult = false;

        // Exact linear search; an empty array gives false.
        for(int i = 0; i < sSigunGu.length; i++) {
            if(sCompare.compareTo(sSigunGu[i]) == 0)
            {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    /**-----------------------------------------------------------------------------
     배차 창의 지역 값과 수동배차 지역구 값이 맞는지 확인한다.
     .
     .
     @param sCompare     배차 창의 구
     @param sAutoStartGu 사용자가 설정한 지역구 값
     @return bool - 맞는값이 있으면 true, 아니면 false
     */
    public boolean StringGungu(String sCompare, String sAutoStartGu) {
        //-----------------------------------------------------------------
        String result = sAutoStartGu.replace(" ",",");

        // Spaces become commas before splitting, so "A B,C" yields A, B and C. Each piece is
        // searched as a regex in sCompare, and an empty piece from two separators in a row matches
        // anything.
        String[] sSigunGu = result.split(",");

        boolean bResult = false;

        for(int i = 0; i < sSigunGu.length; i++) {
            if(StringMatch(sSigunGu[i], sCompare))
            {
                bResult = true;
                break;
            }
        }
        return bResult;
    }

    //--------------------------------------------------------------------- 수동배차, 자동배차의 내용으로 자동배차를 한다.
    /**
     * 자동 배차가 새로운 콜이 있을경우 배차 처리함
     * @param orderItem 신규 콜
     * @return 배차창 오픈 여부 
     */
    public boolean AutoBaechaProc(ORDER_ITEM orderItem)
    {
        // Opens the dispatch screen for an order only when its sequence is not "0", its state is
        // 10, its distance is numeric and within nAutoDisIndex, and its fare is non-zero. When
        // bRbAuto is set, the fare must also fall within the auto money range. Any parse error
        // returns false.
        try {
            if(orderItem.sSeqNo.compareTo("0") != 0) {
                if(orderItem.sState.compareTo("10") == 0) {
                    // sMoney is in thousands, so "35" becomes 35000 won. With the default range of
                    // 20000 to 500000 and a limit of 15, an order 12 away passes.
                    float CarFee = Float.parseFloat(orderItem.sMoney) * 1000;

                    // 거리값이 왔는지 안왔는지 모르니...
                    String Dis = orderItem.sDis;
                    // "--" marks an order without a distance, and such an order is never
                    // auto-opened.
                    if(Dis.compareTo("--") == 0)
                    {
                        return false;
                    }
                    float Distance = Float.parseFloat(Dis);

                    if(CarFee == 0)
                        return false;

                    if(DATA.bRbAuto)
                    {
                        if(DATA.nAutoDisIndex >= Distance)
                        {
                            if (CarFee >= DATA.nStartAutoMoney)
                            {
                                if (CarFee <= DATA.nEndAutoMoney)
                                {

                                }
                                else
                                {
                                    return false;
                                }
                            }
                            else
                            {
                                return false;
                            }
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else if(!(DATA.nAutoDisIndex >= Distance))
                    {
                        return false;
                    }

                    // 자동 배차에서 제외된 목록에 있고 최초 수신 후 144000000ms 가 지나지 않았으면 다시 열지 않는다.
                    boolean bIsAvailable = true;
                    long curTime = System.currentTimeMillis();
                    // Orders recorded in cancelOrder within 144000000 ms are skipped.
                    if(cancelOrder.size() > 0) {
                        Long obj = cancelOrder.get(orderItem.sSeqNo);
                        if (obj != null) {
                            if (curTime - obj.longValue() <= 144000000L) {
                                bIsAvailable = false;
                            }
                        }
                    }

                    //true면 배차창을 연다.
                    if(bIsAvailable) {
                        // The screen opens as an automatic pick, which records the order in
                        // cancelOrder at once, and the device vibrates for 500 ms.
                        OrderDetailView(orderItem, true);

                        try {
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(500);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    // The caller stops scanning the list once this returns true, so at most one
                    // order opens per redraw.
                    return bIsAvailable;
                }
            }
        }catch(Exception e) {

        }

        return false;
    }
    /**-----------------------------------------------------------------------------
     배차 창을 오픈한다.
     .
     .
     @param  orderItem   신규 콜
     */
    private void OrderDetailView(ORDER_ITEM orderItem, Boolean isAuto) {

        //이전 배차창이 작업을 하지 않았다면 넘어가지 않고 그냥 리턴한다.
        if(bAutoBaechaControl) return;

        // The lock is released only by request 10050's result, in either the OK or the cancel
        // branch.
        bAutoBaechaControl = true;

        // Automatic openings are recorded at once, so the next poll does not offer the same order
        // again while the screen is open.
        if(isAuto) {
            cancelOrder.put(orderItem.sSeqNo, System.currentTimeMillis());
        }
        Intent intent = new Intent(Main.this, OrderDetailAlloc.class);
        // Positional array read by OrderDetailAlloc. sMoney appears at positions 4 and 13, and the
        // group number is at 24.
        String[] arrayItem = {orderItem.sDis
                ,orderItem.sStart
                ,orderItem.sEnd
                ,orderItem.sCarKind
                ,orderItem.sMoney
                ,orderItem.sSeqNo
                ,orderItem.sState
                ,orderItem.sWangBok
                ,orderItem.sFast
                ,orderItem.sStartSigun
                ,orderItem.sEndSigun
                ,orderItem.sOrderAutoBaecha
                ,orderItem.sTaxInvoiceGBN
                ,orderItem.sMoney
                ,orderItem.sTruckGBN
                ,orderItem.GOODS_NAME
                ,orderItem.ORDER_TIME
                ,orderItem.CAR_FEE_AMT
                ,orderItem.WEIGHT
                ,orderItem.CAR_TYPE_NAME
                ,orderItem.sPayment
                ,orderItem.nPayGbn + ""
                ,orderItem.sCcCode
                ,orderItem.sKindEtcGbn
                ,orderItem.nIsGroup+""
                ,orderItem.sDetailTopText};

        // Brings the app's task forward first, so that the dispatch screen appears even when
        // another app is in front.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

            final String packageName = getPackageName();
            ActivityManager.RecentTaskInfo myTaskInfo = null;
            for (int i = 0; i < tasks.size(); i++) {
                ActivityManager.RecentTaskInfo info = tasks.get(i);
                if (info.baseIntent.getComponent().getPackageName().equals(packageName)) {
                    myTaskInfo = info;
                    break;
                }
            }

            if (myTaskInfo != null)
                if (myTaskInfo.id > -1) {
                    am.moveTaskToFront(myTaskInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                }
        }
        intent.putExtra("ORDERITEM", arrayItem);
        startActivityForResult(intent, 10050);
    }

    //--------------------------------------------------------------------- GPS 서비스가 실행되고 있는지 확인한다.
    public boolean isServiceRunningCheck() {
        // Compares running service class names with a fixed name. On newer Android versions
        // getRunningServices lists only the caller's own services.
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.insungdata.gps.is_gps".equals(service.service.getClassName())) {
                return true;
            }

        }
        return false;
    }

    /**
     * Looks for a launcher activity whose package name starts with the fixed prefix. Any exception
     * while scanning returns false.
     */
    public boolean getPackageList() {
        boolean isExist = false;

        PackageManager pkgMgr = getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = pkgMgr.queryIntentActivities(mIntent, 0);

        try {
            for (int i = 0; i < mApps.size(); i++) {
                if(mApps.get(i).activityInfo.packageName.startsWith("com.insungdata.gps.is_gps")){
                    isExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            isExist = false;
        }
        return isExist;
    }
    public void PST_PDA_MESSAGE_RECV(RecvPacketItem _Item) {
    }
	

	
	/**
	 * Download-and-install task that uses the activity's mProgress and mValue, with progress
	 * reported through updateProgress. Its cancel button cancels the task and closes the screen.
	 */
	class AccumulateTask extends AsyncTask<Integer, Integer, Integer> {
		String strUrl = "";
		String strFilName= "";
		protected AccumulateTask(String _strUrl, String _strFilName) {
			strUrl = _strUrl;
			strFilName = _strFilName;
		}
		
		@Override
		protected void onPreExecute() {
			mValue =0;
			mProgress = new ProgressDialog(Main.this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgress.setTitle("업데이트");
			mProgress.setMessage("다운로드중입니다...\n다운로드가  완료되면 (열기버튼 및 설치버튼)을 눌러 설치해주세요.");
			mProgress.setCancelable(false);
			mProgress.setProgress(0);
			mProgress.setButton("취소",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							cancel(true);
							finish();
						}
					});
			mProgress.show();
		}
		
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			// onPreExecute reset mValue to 0, so this makes it 1 and the download runs once.
			mValue++;
			if(100>=mValue)
			{
				try {
		            URL myFileUrl = null;
		            myFileUrl = new URL(strUrl);
		            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
		            conn.setRequestMethod("GET");
		            conn.setDoOutput(true);
		            conn.connect();
		                
		            File SDCardRoot = Environment.getExternalStorageDirectory();
		            
		           
		            File file = new File(SDCardRoot,strFilName);
		            FileOutputStream fileOutput = new FileOutputStream(file);
		            
		            InputStream is = conn.getInputStream();
		            int totalSize = conn.getContentLength();
		            
		            int downloadedSize = 0;
		            byte[] buffer = new byte[1024];
		            int bufferLength = 0;
		            
		            while((bufferLength = is.read(buffer)) > 0 ) {
		            	fileOutput.write(buffer,0 ,bufferLength);
		                downloadedSize += bufferLength;
		                // Progress is reported in percent through updateProgress with the bytes
		                // read so far.
		                updateProgress(downloadedSize, totalSize);
		            }
		            fileOutput.close();
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();					
	            } catch (MalformedURLException e) {
            	    e.printStackTrace();
            	} catch (IOException e) {
            	    e.printStackTrace();
	            }
			}
			publishProgress(mValue);
			mProgress.dismiss();


			
			File SDCardRoot = Environment.getExternalStorageDirectory();
            File file = new File(SDCardRoot,strFilName);
            
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		// Opens the installer on the downloaded file whether or not the download succeeded.
    		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    		startActivity(i);

			return mValue;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// 프로그레스 바 상태 표시를 업데이트 할 수 있다.
			mProgress.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			removeDialog(0);
		}
		
		@Override
		protected  void onCancelled()
		{
			super.onCancelled();
			
		}			

	}
	
	/**
	 * Maps the four icon names used in the Html.fromHtml tags to drawables, with bounds enlarged
	 * by 10 px. Any other source leaves resID at 0, and getDrawable(0) throws
	 * Resources.NotFoundException.
	 */
	public class ImageGetter implements Html.ImageGetter {

        public Drawable getDrawable(String source) {
               Drawable drawable = null;
               int resID =0;
               if(source.equals("icon_01"))
            	   resID = R.drawable.icon_01;
               else if(source.equals("icon_02"))
            	   resID = R.drawable.icon_02;            	   
               else if(source.equals("icon_03"))
            	   resID = R.drawable.icon_03;
               else if(source.equals("icon_04"))
            	   resID = R.drawable.icon_04; 
            	

               drawable = getResources().getDrawable(resID);
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth()+10,drawable.getIntrinsicHeight()+10);
               return drawable;
        }
	}	
	
	/**
	 * Count is fixed when the adapter is built, so a changed OrderData needs a new adapter; that
	 * is why each reply sets a fresh one. getItem returns null, and positions past the data get an
	 * empty ORDER_ITEM.
	 */
	public class OrderAdapter extends BaseAdapter {
		 private ArrayList<ORDER_ITEM> Data;
		 private int Count;
		 private int RowSize;
		 
		 float fScale;
		 
		 //생성자
		 public OrderAdapter(Context context, ArrayList<ORDER_ITEM> _Data, int _RowSize) {
			 Data = _Data;
			 Count = _Data.size();
			 RowSize = _RowSize;
			 // fScale holds the display density, read once at construction.
			 fScale = getResources().getDisplayMetrics().density;
		}
		 
		public int getCount() {
			return Count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View Item, ViewGroup parent) {

			// Reused rows have their icon texts cleared so that an icon from the previous order
			// does not carry over; freshly inflated rows start empty.
			if (Item == null) {
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Item = inf.inflate(R.layout.ordersub, null);
			}
			else
			{
				TextView tvStartIcon = (TextView)Item.findViewById(R.id.start_icon);
				tvStartIcon.setText("");
				
				TextView tvDestIcon = (TextView)Item.findViewById(R.id.dest_icon);
				tvDestIcon.setText("");                		
			}

			ORDER_ITEM item;
			if (position < Data.size()) {
				item = Data.get(position);
			} else {
				item = new ORDER_ITEM();
			}
			
			int nCurFontSize = DATA.nFontSize;
			

            // 출발지
			TextView tvStart = (TextView) Item.findViewById(R.id.tvStart);
			String strText =  item.sStartSigun;
			// Orders in state 11 get a [직권] prefix before the start name.
			if(item.sState.compareTo("11") == 0)
				strText = "[직권]"+item.sStartSigun;

			SpannableStringBuilder ssb  = new SpannableStringBuilder(strText);
			// Start and destination names are drawn 6 dip larger than the configured font size.
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize+6, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvStart.setText(ssb);
			
			tvStart.setTextColor(DATA.nStartColor);
			
			
			TextView tvNewIcon = (TextView)Item.findViewById(R.id.new_icon);
			// The new-order icon is built and then hidden on every row.
			tvNewIcon.setText(Html.fromHtml("<img src=\"icon_03\" />", new ImageGetter(), null));
			tvNewIcon.setVisibility(View.GONE);
			
			
			
            // 업무형태 아이콘
            if (item.sFast.equals("6"))
            {
                // Speed code 6 puts icon 2 in the destination icon slot.
                TextView tvDest = (TextView)Item.findViewById(R.id.dest_icon);
                tvDest.setText(Html.fromHtml("<img src=\"icon_02\" />", new ImageGetter(), null));
            }
            

            // 도착지
			tvStart = (TextView) Item.findViewById(R.id.tvDest);
			ssb  = new SpannableStringBuilder(item.sEndSigun);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize+6, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tvStart.setText(ssb);
			tvStart.setTextColor(DATA.nDestColor);
			
	
            // 무게, 차종
			TextView tvWeight = (TextView) Item.findViewById(R.id.tvWeight2);
			tvWeight.setTextColor(DATA.nEtcColor);
			strText = item.WEIGHT + "/"+item.CAR_TYPE_NAME;
			
			// 카고,플랫바디 차량일경우 차량종류/차종 표시
			if(item.sCarKind.compareTo("다")==0  || item.sCarKind.compareTo("라")==0 )
	        {
				// For the 다 and 라 kinds, the weight slot shows the kind instead of the weight.
				strText = item.sCarKind+"/"+item.CAR_TYPE_NAME;
	        }
	        
			ssb  = new SpannableStringBuilder(strText);
		    ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    tvWeight.setText(ssb);


			// 화물명
			TextView tvGoods = (TextView) Item.findViewById(R.id.tvGoods);
			tvGoods.setTextColor(DATA.nEtcColor);
			tvGoods.setText("");

			ssb  = new SpannableStringBuilder(item.GOODS_NAME);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Speed code 3 puts icon 4 before the goods name.
			if(item.sFast.equals("3"))	
				tvGoods.append(Html.fromHtml("<img src=\"icon_04\" />", new ImageGetter(), null));

			tvGoods.append(ssb);


			// 금액
			TextView tvMoney = (TextView) Item.findViewById(R.id.tvMoney);
			tvMoney.setTextColor(DATA.nMoneyColor);

			// sMoney is in thousands: "85.5" becomes 85500 before MoneyFormat formats it.
			float fMoney = PririmexUtil.ParseFloat(item.sMoney, 0) * 1000;
			ssb  = new SpannableStringBuilder(PririmexUtil.MoneyFormat(""+(int)fMoney));
			int nMoneyFontSize = nCurFontSize + 4;
			
			ssb.setSpan(new AbsoluteSizeSpan(nMoneyFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvMoney.setText(ssb);
			
			
            // 수수료
			TextView tvFeeMoney = (TextView) Item.findViewById(R.id.tvFeeMoney);

            // 오더 접수시 사용한 전표를 찾는다.
            String sCCode = DATA.sCCode;
            // The driver's code comes from the order's group: sCCode for group 1 and sCCode2 for
            // group 2.
            if(item.nIsGroup == 2) sCCode = DATA.sCCode2;
            
                // Fee rules: code 8891 on both sides with kind 라 or 다 and payment below 3 shows
                // the formatted fee. Kinds 다, 라 and 밴 show a 23% label, or the raw fee when
                // sKindEtcGbn is Y. Weights other than 1t and 1.4t show the raw fee for payment
                // below 3. 1t and 1.4t use a 15% label.
                if (sCCode.equals("8891") && item.sCcCode.equals("8891") && (item.sCarKind.compareTo("라") == 0 || item.sCarKind.compareTo("다") == 0) && PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	            {
	                tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                ssb  = new SpannableStringBuilder(PririmexUtil.MoneyFormat(item.CAR_FEE_AMT));
	                ssb.setSpan(new AbsoluteSizeSpan(nMoneyFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
	                // The builder is joined as plain text, so the size span is lost, and
	                // setTextSize below sets the size instead.
	                tvFeeMoney.setText("(" + ssb + ")");
	                tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nMoneyFontSize);
	
	            }
	            else if (item.sCarKind.compareTo("다") == 0 || item.sCarKind.compareTo("라") == 0 || item.sCarKind.compareTo("밴") == 0) //카고,플랫바디,밴 23%노출
	            {
	                // Payment codes below 3 always show the fee. Codes of 3 and above hide it for
	                // tax-invoice orders.
	                if (PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	                {
	                    tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                    if (item.sKindEtcGbn.compareTo("Y") == 0)
	                        tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                    else
	                        tvFeeMoney.setText("(수수료" + 23 + "%)");
	
	                    tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                }
	                else if (2 < PririmexUtil.ParseInt(item.sPayment, 0))
	                {
	                    if(item.sTaxInvoiceGBN.compareTo("Y")!=0)    // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);

	                        if (item.sKindEtcGbn.compareTo("Y") == 0)
	                            tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                        else
	                            tvFeeMoney.setText("(수수료" + 23 + "%)");

	                        tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                    }
	                    else if(item.sTaxInvoiceGBN.compareTo("Y")==0)    // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setText("");
	                    }
	                }
	            }
	            else if (item.WEIGHT.compareTo("1t") != 0 && item.WEIGHT.compareTo("1.4t") != 0)
	            {
	                // For these weights only payment codes below 3 show the fee; higher codes
	                // blank it.
	                if (PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	                {
	                    tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                    tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                    tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nMoneyFontSize);
	                }
	                else if (2 < PririmexUtil.ParseInt(item.sPayment, 0))
	                {
	                    tvFeeMoney.setText("");
	                }
	            }
	            else
	            {
	                if (PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	                {
	                    tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                    if (item.sKindEtcGbn.compareTo("Y") == 0)
	                        tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                    else
	                        tvFeeMoney.setText("(수수료" + 15 + "%)");
	
	                    tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                }
	                else if (2 < PririmexUtil.ParseInt(item.sPayment, 0))
	                {
	                    if(item.sTaxInvoiceGBN.compareTo("Y")!=0) // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);

	                        if (item.sKindEtcGbn.compareTo("Y") == 0)
	                            tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                        else
	                            tvFeeMoney.setText("(수수료" + 15 + "%)");

	                        tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                    }
	                    else if(item.sTaxInvoiceGBN.compareTo("Y")==0)    // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setText("");
	                    }
	                }
	            }

			// VAT mode blanks the fee on every row.
			if (PririmexUtil.isEnableVat())
				tvFeeMoney.setText("");
			
			
			// 오더 시작시간, 거리
			TextView tvTime = (TextView) Item.findViewById(R.id.tvOrderTime);
			tvTime.setTextColor(DATA.nEtcColor);
			
			// The time and distance share one line, such as "14:10 / 12.5".
			strText = item.ORDER_TIME + " / " + item.sDis ;
			ssb  = new SpannableStringBuilder(strText);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTime.setText(ssb);

            // 백그라운드 색 설정
			Item.setBackgroundColor(DATA.nBackGroundColor);
			// Rows are at least one tenth of the list height, as the caller passed.
			Item.setMinimumHeight(RowSize);	
			
			return Item;
		}
	}	

	/**
	 * Always reports ten rows so the list fills the screen. Row 0 shows Msg and the others are
	 * blank, with even rows white and odd rows light grey.
	 */
	public class AttendanceAdapter extends BaseAdapter 
	{
		private Context context;
		private String Msg;
		private int RowSize;
	
		public AttendanceAdapter(Context context, String _Msg, int _RowSize) 
		{
			this.context = context;
			Msg = _Msg;
			RowSize = _RowSize;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			TextView AttendanceGubun;
			
			if (convertView == null)
				AttendanceGubun = new TextView(context);
			else
				AttendanceGubun = (TextView)convertView;
			
			// Position 0 is even, so the message row is white.
			int crBack = Color.rgb(240, 240, 240);
			if (position %2 == 0)
				crBack = Color.rgb(255, 255, 255);
			
			if (0 < position)
			{
				SpannableStringBuilder ssb  = new SpannableStringBuilder("");
				ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AttendanceGubun.setText(ssb);
			}
			else
			{
				SpannableStringBuilder ssb  = new SpannableStringBuilder(Msg);
				ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AttendanceGubun.setText(ssb);
			}
			
			AttendanceGubun.setPadding(5, 0, 0, 0);
			AttendanceGubun.setGravity(Gravity.CENTER_VERTICAL);
			AttendanceGubun.setTextColor(Color.BLACK);
			AttendanceGubun.setBackgroundColor(crBack);
			AttendanceGubun.setMinimumHeight(RowSize);
			
			
			return AttendanceGubun;
		}
		
		public int getCount() 
		{
			return 10;
		}
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Single-row adapter that shows a loading message at a minimum height: 300 unless the
	 * constructor sets another value.
	 */
	public class LodingAdapter extends BaseAdapter {
		private String LodingMsg;
  		private int Height  = 300;
 
		public LodingAdapter(String _LodingMsg, int _Height) {
			LodingMsg = _LodingMsg;
			Height = _Height;
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View Item, ViewGroup parent) {

			if (Item == null) {
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Item = inf.inflate(R.layout.loading, null);
			}

			TextView tvLodingMsg = (TextView) Item.findViewById(R.id.tvLodingMsg);
			tvLodingMsg.setText(LodingMsg);
			
			Item.setMinimumHeight(Height);
			
			return Item;
		}

	}

	/**
	 * Routes every broadcast for this screen. Both socket actions run the same pre-checks:
	 * READ_ORDER_LIST Y or PUSH_Y stops both voice sockets and saves TRSSTOP, ORDER_TIMER 1 or 2
	 * starts or stops polling, and TTSSTOP stops speech. The DATA parcel's SUB_TYPE then picks a
	 * handler, with the group passed as 1 or 2.
	 */
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("PRIRIMEX_NetworkQ_MAIN")) {
				Bundle extras = intent.getExtras();
				String strReadGubun = intent.getStringExtra("READ_ORDER_LIST");
				if (strReadGubun != null && (strReadGubun.equals("Y") || strReadGubun.equals("PUSH_Y"))) {
					VoiceBoradCastSocket.GetInstance().StopService();
					SharedPreferences.Editor editor = OptionFile.edit();
					editor.putBoolean("TRSSTOP", true);
					editor.commit();
					VoiceSpeakSocket.GetInstance().StopService();
				}

				/* 오더타이머 */
				int nTimerGbn = extras.getInt("ORDER_TIMER");
				// getInt returns 0 when the extra is absent, so ordinary data broadcasts pass this
				// check.
				if (nTimerGbn == 1) { // 시작
					SetStartOrder();
					return;
				} else if (nTimerGbn == 2) {
					SetStopOrder();
					return;
				}
				try {
					/* TTS STOP */
					boolean tts_gbn = extras.getBoolean("TTSSTOP");
					// A stop request is ignored when speech never initialized; otherwise the
					// engine stops and the queued speech list is dropped.
					if (tts_gbn) {
						if (!DATA.bInitTTS) {
							return;

						}
						if (tts != null) {
							th = null;
							tts.stop();
						}
						bSpeakOrder = false;
						SpeakOrderData = null;
						return;
					}
				} catch (Exception e) {
				}
				if (extras.getParcelable("DATA") != null) {
					RecvPacketItem recv = (RecvPacketItem) extras.getParcelable("DATA");
					// SUB_TYPE values not listed are ignored.
					switch (recv.SUB_TYPE) {
					case 104:
					case 125:
						PST_MESSAGE_RECV(recv, 1);
						break;
					case 138:
					case 227:
						PST_COMPLETE_DETAIL_RECV(recv, 1); /* 운행정보 상세 */
						break;
					case 129:
						// The server ended the session: the group 1 thread stops, and a dialog
						// that cannot be cancelled closes the screen.
						try {
							service.StopThread();
							service = null;
							bound = false;
						} catch (Exception e) {
						}
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Main.this);
						alertBuilder.setTitle("접속종료");
						alertBuilder.setMessage(recv.GetRecvPacketMsg()).setCancelable(false).setNeutralButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
						AlertDialog alert = alertBuilder.create();
						alert.show();
						break;

					case 199:
						String strUserInfo = recv.COMMAND;
						String[] arrUserInfo;
						arrUserInfo = strUserInfo.split("\u0018", -1);

						// SUB_TYPE 199 asks for login. Field 0 is passed as the version argument,
						// and the login packet goes back to the same group.
						PST_LOGIN_SEND(arrUserInfo[0], 1);
						break;

					case 186: /* 접속시 결과 */
						PST_LOGIN_RECV(recv);
						break;

					case 263: /* 배차/콜아웃 */
						PST_ORDER_RECV(recv, 1);
						break;
					case 139:
					case 189:
					case 188:
						PST_ALLOC_RECV(recv, 1); /* 배차/배차취소 */
						break;

					case 257: /* 대기구분 수정 */
						PST_UPDATE_STANDBY_GBN_RECV(recv);
						break;

					case 256: /* 대기구분 읽기 */
						PST_GET_STANDBY_GBN_RECV(recv);
						break;

					case 255: /* 대기여부 읽기 */
						PST_GET_STANDBY_STATE_RECV(recv);
						break;
					case 258: /* 대기시간 갱신 */
						PST_UPDATE_STANDBY_TIME_RECV(recv);
						break;
					case 248: /* 차량대기시작/종료 */
						PST_INSERT_STANDBY_CAR_LIST_RECV(recv);
						break;

					case 251: /* 푸쉬 메세지 읽기 */
						PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_RECV(recv, 1);
						break;

					case 280:
						PST_USERSINJEUNG_INSERT_RECV(recv);
						break;

					case 282: /* 인증 토큰 값 */
						PST_NICE_TOKEN_VAL_RECV(recv, 1);
						break;

					case 283:
						PST_UPDATE_JUMIN_CERTICATION_RECV(recv, 1);
						break;
					}
				}
			} else if (intent.getAction().equals("PRIRIMEX_NetworkQ_MAIN2")) {
				// Group 2 branch: same pre-checks as group 1, then the same SUB_TYPE table with
				// group 2 handlers and group 2 passed on.
				Bundle extras = intent.getExtras();
				String strReadGubun = intent.getStringExtra("READ_ORDER_LIST");
				if (strReadGubun != null && (strReadGubun.equals("Y") || strReadGubun.equals("PUSH_Y"))) {
					VoiceBoradCastSocket.GetInstance().StopService();
					SharedPreferences.Editor editor = OptionFile.edit();
					editor.putBoolean("TRSSTOP", true);
					editor.commit();
					VoiceSpeakSocket.GetInstance().StopService();
				}

				/* 오더타이머 */
				int nTimerGbn = extras.getInt("ORDER_TIMER");
				// As for group 1, an absent ORDER_TIMER reads as 0 and processing continues.
				if (nTimerGbn == 1) { // 시작
					SetStartOrder();
					return;
				} else if (nTimerGbn == 2) {
					SetStopOrder();
					return;
				}
				try {
					/* TTS STOP */
					boolean tts_gbn = extras.getBoolean("TTSSTOP");
					if (tts_gbn) {
						if (!DATA.bInitTTS) {
							return;

						}
						if (tts != null) {
							th = null;
							tts.stop();
						}
						bSpeakOrder = false;
						SpeakOrderData = null;
						return;
					}
				} catch (Exception e) {
				}
				if (extras.getParcelable("DATA") != null) {
					RecvPacketItem recv = (RecvPacketItem) extras.getParcelable("DATA");
					switch (recv.SUB_TYPE) {
					case 104:
					case 125:
						PST_MESSAGE_RECV(recv, 2);
						break;
					case 129:
						try {
							service.StopThread();
							service = null;
							bound = false;
						} catch (Exception e) {
						}
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Main.this);
						alertBuilder.setTitle("접속종료");
						alertBuilder.setMessage(recv.GetRecvPacketMsg()).setCancelable(false).setNeutralButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
						AlertDialog alert = alertBuilder.create();
						alert.show();
						break;

					case 199:
						String strUserInfo = recv.COMMAND;
						String[] arrUserInfo;
						arrUserInfo = strUserInfo.split("\u0018", -1);

						PST_LOGIN_SEND(arrUserInfo[0], 2);
						break;

					case 186: /* 접속시 결과 */
						PST_LOGIN_RECV2(recv);
						break;

					case 263: /* 배차/콜아웃 */
						PST_ORDER_RECV(recv, 2);
						break;
					case 139:
					case 189:
					case 188:
						PST_ALLOC_RECV(recv, 2); /* 배차/배차취소 */
						break;
					case 138:
					case 227:
						PST_COMPLETE_DETAIL_RECV(recv, 2); /* 운행정보 상세 */
						break;
					case 257: /* 대기구분 수정 */
						PST_UPDATE_STANDBY_GBN_RECV(recv);
						break;

					case 256: /* 대기구분 읽기 */
						PST_GET_STANDBY_GBN_RECV(recv);
						break;

					case 255: /* 대기여부 읽기 */
						PST_GET_STANDBY_STATE_RECV(recv);
						break;
					case 258: /* 대기시간 갱신 */
						PST_UPDATE_STANDBY_TIME_RECV(recv);
						break;

					case 248: /* 차량대기시작/종료 */
						PST_INSERT_STANDBY_CAR_LIST_RECV(recv);
						break;
					case 251: /* 푸쉬 메세지 읽기 */
						PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_RECV(recv, 2);
						break;
					case 280:
						PST_USERSINJEUNG_INSERT_RECV(recv);
						break;

					case 282: /* 인증 토큰 값 */
						PST_NICE_TOKEN_VAL_RECV(recv, 2);
						break;

					case 283:
						PST_UPDATE_JUMIN_CERTICATION_RECV(recv, 2);
						break;

					}
				}
			}

			else if (intent.getAction().equals("PRIRIMEX_NetworkQ_PUSH")) {
				Bundle extras = intent.getExtras();
				// Missing extras default to 0 or empty, so a push without PUSHORDERSEQ is stored
				// but nothing opens.
				DATA.nPushOrderDetailSeq = extras.getInt("PUSHORDERSEQ", 0);
				DATA.nPushOrderDetailUCode = extras.getString("PUSHUCODE", "");
				DATA.nPushOrderDetailMSG = extras.getString("PUSHMSG", "");
				DATA.nPushOrderDetailGroup = extras.getInt("PUSHORDERGROUP", 0);
				DATA.nPushOrderDetailGbn = extras.getString("PUSHGBN", "");

				if (DATA.nPushOrderDetailSeq > 0) {
					/* 자동배차알림일때 */
					if (DATA.nPushOrderDetailGbn.equals("7")) {
						String[] strOrderInfo = DATA.nPushOrderDetailMSG.split("\t");
						Intent orderdetailview = new Intent(Main.this, OrderDetailAlloc.class);
						orderdetailview.putExtra("ORDERITEM", strOrderInfo);
						orderdetailview.putExtra("PUSHGBN", DATA.nPushOrderDetailGbn);
						// As in the login handlers, the app's task is brought forward before the
						// order screen opens.
						if (Build.VERSION.SDK_INT >= 11) {
							/* PUSH 넘어 왔을 시 화면 처리 */
							ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

							List<ActivityManager.RecentTaskInfo> aList = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
							ActivityManager.RecentTaskInfo ri = null;

							for (int i = 0; i < aList.size(); i++) {
								if (aList.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName())) {
									ri = aList.get(i);
									break;
								}
							}

							if (ri != null && ri.id > -1)
								am.moveTaskToFront(ri.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
						}
						startActivityForResult(orderdetailview, 10100);
					} else {
						try {
							// 푸시 메시지의 탭 구분 필드로 오더 항목 구성
							String[] strOrderInfo = DATA.nPushOrderDetailMSG.split("\t");
							// Non-7 pushes are mapped by fixed tab positions into an ORDER_ITEM
							// and opened like a tapped order. A short message clears every pending
							// push field.
							ORDER_ITEM ni = new ORDER_ITEM();
							
							ni.sDis = strOrderInfo[10];
							ni.sStart = strOrderInfo[14];
							ni.sEnd = strOrderInfo[15];
							ni.sCarKind = strOrderInfo[16];
							// Example: a field 2 of "120000" becomes "120.0", matching sMoney's
							// thousands unit.
							ni.sMoney = "" + (PririmexUtil.ParseFloat(strOrderInfo[2], 0f) / 1000f);
							ni.sSeqNo = "" + DATA.nPushOrderDetailSeq;
							ni.sState = "";
							ni.sWangBok = strOrderInfo[17];
							ni.sFast = strOrderInfo[18];
							ni.sStartSigun = strOrderInfo[0];
							ni.sEndSigun = strOrderInfo[1];
							ni.sOrderAutoBaecha = "";
							ni.sTaxInvoiceGBN = strOrderInfo[19];
							ni.sTruckGBN = "";

							ni.GOODS_NAME = strOrderInfo[4];

							ni.ORDER_TIME = strOrderInfo[5];
							ni.CAR_FEE_AMT = strOrderInfo[3];
							ni.WEIGHT = strOrderInfo[7];
							ni.CAR_TYPE_NAME = strOrderInfo[8];
							
							ni.sPayment = strOrderInfo[21];
							ni.nPayGbn = PririmexUtil.ParseInt(strOrderInfo[22], 0);
							ni.sCcCode = strOrderInfo[23];
							ni.sKindEtcGbn = strOrderInfo[24];
														
							ni.sDetailTopText = strOrderInfo[26];


							ni.nIsGroup = DATA.nPushOrderDetailGroup;
						
							OrderDetailView(ni, false);
						} catch (Exception e) {
							DATA.nPushOrderDetailSeq = 0;
							DATA.nPushOrderDetailGroup = 0;
							DATA.nPushOrderDetailUCode = "";
							DATA.nPushOrderDetailMSG = "";
							DATA.nPushOrderDetailGbn = "";
						}

					}
				}
			} else if (intent.getAction().equals("GROUP_ONE_NICE_INTENT_FILTER")) {
				// niceComplete keeps the success handler from broadcasting back. When both groups
				// hold the same RRN, group 1 copies group 2's verified token, keys, name and exit
				// check, marks niceIndusUserGbn and submits at once. Otherwise it requests its own
				// token, which leads to the RRN screen.
				niceComplete = true;
				if (DATA.UserInfo.niceRRN.equals(DATA.UserInfo2.niceRRN)) {
					DATA.UserInfo.niceIndusUserGbn = true;
					DATA.UserInfo.niceName = DATA.UserInfo2.niceName;
					DATA.UserInfo.niceRRN = DATA.UserInfo2.niceRRN;
					DATA.UserInfo.niceToken = DATA.UserInfo2.niceToken;
					DATA.UserInfo.niceTokenValId = DATA.UserInfo2.niceTokenValId;
					DATA.UserInfo.niceKey = DATA.UserInfo2.niceKey;
					DATA.UserInfo.niceIv = DATA.UserInfo2.niceIv;
					DATA.UserInfo.niceHmac = DATA.UserInfo2.niceHmac;
					DATA.UserInfo.niceTargetMessage = DATA.UserInfo2.niceTargetMessage;
					DATA.UserInfo.niceExitCheck = DATA.UserInfo2.niceExitCheck;
					PST_UPDATE_JUMIN_CERTICATION_SEND(1);
				} else {
					PST_NICE_TOKEN_VAL_SEND(1);
				}

			} else if (intent.getAction().equals("GROUP_TWO_NICE_INTENT_FILTER")) {
				// Mirror for group 2: it reuses group 1's verification when the RRNs match, and
				// otherwise requests a token through service2.
				niceComplete = true;
				if (DATA.UserInfo.niceRRN.equals(DATA.UserInfo2.niceRRN)) {
					DATA.UserInfo2.niceIndusUserGbn = true;
					DATA.UserInfo2.niceName = DATA.UserInfo.niceName;
					DATA.UserInfo2.niceRRN = DATA.UserInfo.niceRRN;
					DATA.UserInfo2.niceToken = DATA.UserInfo.niceToken;
					DATA.UserInfo2.niceTokenValId = DATA.UserInfo.niceTokenValId;
					DATA.UserInfo2.niceKey = DATA.UserInfo.niceKey;
					DATA.UserInfo2.niceIv = DATA.UserInfo.niceIv;
					DATA.UserInfo2.niceHmac = DATA.UserInfo.niceHmac;
					DATA.UserInfo2.niceTargetMessage = DATA.UserInfo.niceTargetMessage;
					DATA.UserInfo2.niceExitCheck = DATA.UserInfo.niceExitCheck;
					PST_UPDATE_JUMIN_CERTICATION_SEND(2);
				} else {
					PST_NICE_TOKEN_VAL_SEND(2);
				}
			}
		}
	}
	

	/* 콜쾌 리스트뷰 데이타 */
	public class ListDataQuick {
		public String sAlloc, sStatus, sComplete, sStart, sEnd;
	}
	/* GridArrayAdapter (상태 | 대기시간 그리드뷰 사용 ) */
	public class GridArrayAdapter extends BaseAdapter {

		/**
		 * Serves both grids of showAlertDialog. A title of 상태 uses the state styling, compared
		 * with grid_pos at 40 dip; any other title uses the time styling, compared with time_pos
		 * at 30 dip.
		 */
		private List DataList;
		private String name, title;

		public GridArrayAdapter(List<String> dataList, String name, String title) {
			this.DataList = dataList;
			this.name = name;
			this.title = title;
		}

		@Override
		public int getCount() {

			return DataList.size();
		}

		@Override
		public Object getItem(int position) {

			return DataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh view is inflated on every call instead of reusing convertView, so highlight
			// styles never carry over between cells.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			View gridView = inflater.inflate(R.layout.griditem, parent, false);

			TextView textView = (TextView) gridView.findViewById(R.id.grid_item);

			textView.setText((String) DataList.get(position));

			if (title.equals("상태")) {

				if (grid_pos == position) {

					textView.setBackgroundResource(R.drawable.btn_location_selector_on);
					textView.setTextColor(Color.WHITE);

				} else {
					textView.setBackgroundResource(R.drawable.btn_selector_carorder_button);
					textView.setTextColor(Color.BLACK);
				}
				SpannableStringBuilder ssb;
				ssb = new SpannableStringBuilder((String) DataList.get(position));
				ssb.setSpan(new AbsoluteSizeSpan(40, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				textView.setText(ssb);
				textView.setGravity(Gravity.CENTER);
			} else {

				if (time_pos == position) {

					textView.setBackgroundResource(R.drawable.btn_location_selector_on);
					textView.setTextColor(Color.WHITE);

				} else {

					textView.setBackgroundResource(R.drawable.btn_selector_carorder_button);
					textView.setTextColor(Color.BLACK);
				}
				SpannableStringBuilder ssb;
				ssb = new SpannableStringBuilder((String) DataList.get(position));
				ssb.setSpan(new AbsoluteSizeSpan(30, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				textView.setText(ssb);
				textView.setGravity(Gravity.CENTER);
			}

			return gridView;
		}

	}
}
