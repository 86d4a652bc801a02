/*
 * A settings screen, built from an XML preference layout, that copies map-type and distance
 * choices into default shared preferences and static DATA fields, links entries to other
 * activities, and adds a music-volume seek bar. When DATA's login flags are set it binds one or
 * both socket services. Each connect callback requests the user's order-show conditions, and the
 * replies come back as broadcasts on two private actions. SocketRecv parses those replies into two
 * UserOrderShowItem holders, which the near-push checkbox later resends with a new push flag.
 * onDestroy unbinds and unregisters, and a nested AsyncTask downloads a file and opens the package
 * installer on it.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import pririmex.networkq.app.MyPreferencesManager;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SettingPreference extends PreferenceActivity implements
		OnPreferenceChangeListener {
	/**
	 * Keys of entries in R.xml.preferences; onPreferenceChange matches them case-insensitively
	 * against pref.getKey().
	 */
	public static final String KEY_FONT_SIZE = "fontsize";
	public static final String KEY_MAP_TYPE = "map";
	public static final String KEY_SCREEN_OFF = "screenoff";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_NEW_ORDER = "neworder";
	public static final String KEY_NEAR_PUSH = "near_push";
	public static final String KEY_REGION_SETTING = "region_setting";
	/**
	 * Preferences file that onCreate reads KEY_SCREEN_OFF from; when the key was never written the
	 * default true keeps the screen on.
	 */
	public static final String SET_PREF_NAME = "pririmex.NetworkQ_preferences";

	private MyPreferencesManager myPreferencesManager;

	/**
	 * Proxy and flag for SocketService; bound is set only in onServiceConnected, so onDestroy
	 * unbinds only after a connect callback has run.
	 */
	public ISocketAidl service;
	public boolean bound;

	/**
	 * Same pair for SocketService2, whose replies arrive on INTENT_FILTER2.
	 */
	public ISocketAidl service2;
	public boolean bound2;

	/**
	 * Context used for both bindService and unbindService; the two must match, so onDestroy
	 * unbinds through this field rather than through this.
	 */
	private Context mApplicationContext;

	/**
	 * Ticked by the fetch-reply handler when a service reports push "1"; nothing in the reply path
	 * unchecks it.
	 */
	private CheckBoxPreference refNearPush;
	private SocketRecv receiver;

	/**
	 * Reply actions passed to DataSend; SocketRecv tells the two services apart by which action
	 * arrives.
	 */
	private final String INTENT_FILTER = "SETTING_PREFRENCE_INTENT_FILTER";
	private final String INTENT_FILTER2 = "SETTING_PREFRENCE_INTENT_FILTER2";

	/**
	 * One service's order-show conditions as raw strings, filled by position from a split reply;
	 * the update sends the first five back unchanged.
	 */
	public class UserOrderShowItem {
		String autoYN;
		String damaYN;
		String laboYN;
		String pushYN;
		String truckYN;
		String vanYN;

		UserOrderShowItem() {
			autoYN = "";
			damaYN = "";
			laboYN = "";
			pushYN = "";
			truckYN = "";
			vanYN = "";
		}
	}

	/**
	 * One holds SocketService's reply and Two holds SocketService2's; both stay null until their
	 * reply is parsed.
	 */
	private UserOrderShowItem userOrderShowItemOne;
	private UserOrderShowItem userOrderShowItemTwo;

	/**
	 * On connect it stores the proxy and fetches at once. With both logins set, each callback runs
	 * the full fetch, so the service that connects first can be asked twice, and a call on a
	 * still-null proxy ends in the fetch's empty catch.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;

			PST_GET_USERS_ORDERSHOW_INFO_SEND();
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};

	private ServiceConnection connection2 = new ServiceConnection() {

		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service2 = ISocketAidl.Stub.asInterface(binder);
			bound2 = true;

			PST_GET_USERS_ORDERSHOW_INFO_SEND();
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			service2 = null;
			bound2 = false;
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so
	 * handleMessage runs on the UI thread, where touching the preference is allowed; the message
	 * content is ignored.
	 */
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 지도 설정을 첫 항목으로 되돌린다.
			((ListPreference) findPreference(KEY_MAP_TYPE)).setValueIndex(0);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// getParent() is non-null when this activity is embedded as a child of another activity,
		// and services are then bound through that parent.
		if (getParent() == null) {
			mApplicationContext = this;
		} else {
			mApplicationContext = (Context) getParent();
		}

		// Must run before any findPreference call, which would otherwise return null.
		addPreferencesFromResource(R.xml.preferences);

		myPreferencesManager = MyPreferencesManager
				.getInstance(mApplicationContext);

		final ListPreference kl = (ListPreference) findPreference(KEY_DISTANCE);
		kl.setOnPreferenceChangeListener(this);
		// setDefaultValue only matters while no value is persisted under KEY_DISTANCE.
		kl.setDefaultValue(DATA.sRefDistance);

		refNearPush = (CheckBoxPreference) findPreference(KEY_NEAR_PUSH);
		refNearPush.setOnPreferenceChangeListener(this);

		Preference regionBtn = findPreference(KEY_REGION_SETTING);
		// Tapping the entry starts the attached intent itself, so no click listener is needed.
		regionBtn.setIntent(new Intent(SettingPreference.this,
				RegionOrderActivity.class));

		final ListPreference lp = (ListPreference) findPreference(KEY_MAP_TYPE);
		lp.setOnPreferenceChangeListener(this);

		CheckBoxPreference scrOff = (CheckBoxPreference) findPreference(KEY_SCREEN_OFF);
		scrOff.setOnPreferenceChangeListener(this);

		CheckBoxPreference newOrder = (CheckBoxPreference) findPreference(KEY_NEW_ORDER);
		newOrder.setOnPreferenceChangeListener(this);

		ListView lv = getListView();
		lv.setBackgroundColor(Color.WHITE);

		// 목록 폰트 크기/색 설정 화면 연결
		final Intent fontSizeIntent = new Intent(this,
				SelectFontSize.class);
		Preference fontPre = findPreference("move_fontsize_activity");
		fontPre.setIntent(fontSizeIntent);

		final Intent fontColorIntent = new Intent(this,
				SelectFontColor.class);
		Preference fontColorPre = findPreference("move_fontcolor_activity");
		fontColorPre.setIntent(fontColorIntent);

		// 약관, 민감찾기권한 조회 화면으로도 이동 추가(버튼)
		Intent intentTemp = new Intent(this, AgreementMainDlg.class);
		intentTemp.putExtra("SETTING", true);
		Preference labPre = findPreference("agreement");
		labPre.setIntent(intentTemp);

		// 주문대기 화면 유지
		SharedPreferences setPref = getSharedPreferences(SET_PREF_NAME,
				Activity.MODE_PRIVATE);
		boolean scLock = setPref.getBoolean(KEY_SCREEN_OFF, true);
		if (scLock) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// 볼륨키 조정시 미디어 볼륨으로...
		AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int nMax = 0;
		int nIndex = 0;
		// Seek bar range is 0 to the stream maximum, starting at the current volume.
		nIndex = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		nMax = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// getStreamVolume返回的最大值
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = vi.inflate(R.layout.seekbar, null);

		SeekBar skr = (SeekBar) mview.findViewById(R.id.seek_bar);
		skr.setMax(nMax);
		skr.setProgress(nIndex);
		// The listener is attached after setProgress, so the initial value is not written back;
		// each later change sets the music volume with flags 0 (no system UI or sound).
		skr.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 音量设为progress
				AudioManager mAudioManager = (AudioManager) SettingPreference.this
						.getSystemService(AUDIO_SERVICE);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later on the
		// main thread, only after onCreate has returned.
		if (DATA.bKorLogin && !bound) {

			Intent intent = new Intent(SettingPreference.this,
					SocketService.class);
			mApplicationContext.bindService(intent, connection,
					Context.BIND_AUTO_CREATE);
		}
		if (DATA.bWooriLogin && !bound2) {
			Intent intent2 = new Intent(SettingPreference.this,
					SocketService2.class);
			mApplicationContext.bindService(intent2, connection2,
					Context.BIND_AUTO_CREATE);
		}

		// Registering after the bind calls is still in time, because replies can only follow the
		// connect callbacks, which run after onCreate.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(INTENT_FILTER);
		iFilter.addAction(INTENT_FILTER2);
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(iFilter));
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid,
			boolean first) {
		// Ignores the requested resid and always forces SettingsTheme onto the theme.
		theme.applyStyle(R.style.SettingsTheme, true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {

		if (pref.getKey().compareToIgnoreCase(KEY_MAP_TYPE) == 0) {

			SharedPreferences setPref = getSharedPreferences(SET_PREF_NAME,
					Activity.MODE_PRIVATE);

			// Stored as an int under "mapType", apart from the string the ListPreference itself
			// persists under "map".
			DATA.nMapType = PririmexUtil.ParseInt(newValue.toString(), 0);

			SharedPreferences myPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putInt("mapType", DATA.nMapType);
			editor.commit();

			// When the chosen type needs the external map app and its package is absent, the
			// install dialog is offered.
			if (DATA.isDaumMap()) {
				if (!existDaumApp()) {
					InstallDaumAppDialog();
				}
			}
		}

		if (pref.getKey().compareToIgnoreCase(KEY_NEAR_PUSH) == 0) {
			if (newValue instanceof Boolean) {
				// Only Boolean values trigger the update packet; setChecked from the reply handler
				// does not call this listener, so there is no send loop.
				PST_UPDATE_USERS_ORDERSHOW_INFO_SEND((boolean) newValue);
			}
		}

		// Font-size, map and screen-off keys are excluded here, and only the distance key acts
		// inside. For example, choosing "3" stores REF_DISTANCE=3 and sets DATA.sRefDistance to 3;
		// a non-numeric entry value would throw NumberFormatException.
		if (pref.getKey().compareToIgnoreCase(KEY_FONT_SIZE) != 0
				&& pref.getKey().compareToIgnoreCase(KEY_MAP_TYPE) != 0
				&& pref.getKey().compareToIgnoreCase(KEY_SCREEN_OFF) != 0) {
			if (pref.getKey().compareToIgnoreCase(KEY_DISTANCE) == 0) {
				// 주문대기 거리기준

				int value = Integer.parseInt(newValue.toString());

				SharedPreferences myPrefs = PreferenceManager
						.getDefaultSharedPreferences(this);

				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putInt("REF_DISTANCE", value);
				editor.commit();

				DATA.sRefDistance = value;
			}
		}

		// Returning true lets each preference also persist newValue under its own key.
		return true;
	}

	public SettingPreference() {

	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed; the
	 * signatures flag only adds data that is not read here.
	 */
	private boolean existDaumApp() {
		boolean exist;

		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo("net.daum.android.map",
					PackageManager.GET_SIGNATURES);
			exist = true;
		} catch (NameNotFoundException e) {
			exist = false;
		}

		return exist;
	}

	private void InstallDaumAppDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingPreference.this);

		builder.setTitle("지도 없음").setMessage("다음 앱이 없습니다. 설치 페이지로 이동 하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						// ACTION_VIEW with NEW_TASK opens the store page for that package in
						// whatever app handles the URL.
						Intent intent = new Intent(Intent.ACTION_VIEW)
								.setData(Uri
										.parse("https://play.google.com/store/apps/details?id=net.daum.android.map"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}

				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		// Back is handled by the hosting parent activity.
		getParent().onBackPressed();
	}

	@Override
	public void onDestroy() { // 앱완전 비 활성화
		super.onDestroy();

		try {
			if (bound) {
				// Flags are cleared before unbinding so a repeated call cannot unbind the same
				// connection twice; exceptions from unbinding are printed and skipped.
				bound = false;
				// Detach our existing connection.
				mApplicationContext.unbindService(connection);
			}
			if (bound2) {
				bound2 = false;
				// Detach our existing connection.
				mApplicationContext.unbindService(connection2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unregistered on this activity because it was registered on this, not on
		// mApplicationContext.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	// 콜센터 사용자의 주문표시 조건 정보를 가져온다.
	public void PST_GET_USERS_ORDERSHOW_INFO_SEND() {
		try {
			// 서버로 전송할 데이타를 모아서 한꺼번에 전송한다.
			SendPacketItem sendItem = new SendPacketItem();

			// The request carries only the type pair and no body; each reply is tagged with the
			// action that identifies its service.
			sendItem.AddType(101, 268);

			sendItem.Commit();

			// When only bWooriLogin is set, or neither flag is set, the else branch targets
			// service2; any failure, including a null proxy, is swallowed silently.
			if (DATA.bKorLogin && DATA.bWooriLogin) {
				service.DataSend(sendItem, INTENT_FILTER);
				service2.DataSend(sendItem, INTENT_FILTER2);
			} else if (DATA.bKorLogin) {
				service.DataSend(sendItem, INTENT_FILTER);
			} else {
				service2.DataSend(sendItem, INTENT_FILTER2);
			}

		} catch (Exception e) {
		}
	}

	// 콜센터 사용자의 주문표시 조건 정보
	public void PST_GET_USERS_ORDERSHOW_INFO_RECV(RecvPacketItem item, int nNo) {
		// Fields are split on the control character with code 24 and read by position; the van
		// value is at index 3 and the truck value at index 4.
		String[] aryData = item.COMMAND.split(String.valueOf((char) 24));
		// SocketRecv passes 1 for INTENT_FILTER and 2 for INTENT_FILTER2.
		if (nNo == 1) {
			try {
				// The holder is assigned before parsing. A reply with only four fields throws on
				// index 4, leaving truckYN and pushYN at "" and the checkbox untouched.
				userOrderShowItemOne = new UserOrderShowItem();
				// 발송조건 체크
				userOrderShowItemOne.autoYN = aryData[0];// 화물자동
				userOrderShowItemOne.damaYN = aryData[1];// 다마스
				userOrderShowItemOne.laboYN = aryData[2];// 라보
				userOrderShowItemOne.vanYN = aryData[3];// 밴
				userOrderShowItemOne.truckYN = aryData[4];// 트럭
				userOrderShowItemOne.pushYN = aryData[5];// 주문푸쉬

				// 주문푸쉬체크 사용자 조건 가져오기(콜센터 상관없이 서버에 1개 저장)
				if (userOrderShowItemOne.pushYN.equals("1")) {
					refNearPush.setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
			userOrderShowItemTwo = new UserOrderShowItem();
			// 발송조건 체크
			userOrderShowItemTwo.autoYN = aryData[0];// 화물자동
			userOrderShowItemTwo.damaYN = aryData[1];// 다마스
			userOrderShowItemTwo.laboYN = aryData[2];// 라보
			userOrderShowItemTwo.vanYN = aryData[3];// 밴
			userOrderShowItemTwo.truckYN = aryData[4];// 트럭
			userOrderShowItemTwo.pushYN = aryData[5];// 주문푸쉬

			// 주문푸쉬체크 사용자 조건 가져오기(콜센터 상관없이 서버에 1개 저장)
			if (userOrderShowItemTwo.pushYN.equals("1")) {
				refNearPush.setChecked(true);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 콜센터 사용자의 주문표시 조건 정보를 변경한다.
	public void PST_UPDATE_USERS_ORDERSHOW_INFO_SEND(boolean isCheck) {
		try {
			String pushYn = isCheck ? "1" : "2";// 1(주문푸쉬받기) 2(주문푸쉬안받기)

			// 콜센터가 두개 로그인 된 경우 각 콜센터별로 필터조건은 다를 수 있으므로 따로 따로 보내준다(FOR 상황주의)
			if (DATA.bKorLogin && DATA.bWooriLogin) {
				// 서버로 전송할 데이타를 모아서 한꺼번에 전송한다.
				SendPacketItem sendItem = new SendPacketItem();

				sendItem.AddType(101, 269);
				sendItem.AddString(userOrderShowItemOne.autoYN);
				sendItem.AddString(userOrderShowItemOne.damaYN);
				sendItem.AddString(userOrderShowItemOne.laboYN);
				sendItem.AddString(userOrderShowItemOne.vanYN);
				sendItem.AddString(userOrderShowItemOne.truckYN);
				sendItem.AddString(pushYn);
				// Closes the row before Commit finalizes the packet for sending.
				sendItem.AddRowDelimiter();
				sendItem.Commit();
				service.DataSend(sendItem, INTENT_FILTER);

				// 서버로 전송할 데이타를 모아서 한꺼번에 전송한다.
				SendPacketItem sendItem2 = new SendPacketItem();

				sendItem2.AddType(101, 269);
				sendItem2.AddString(userOrderShowItemTwo.autoYN);
				sendItem2.AddString(userOrderShowItemTwo.damaYN);
				sendItem2.AddString(userOrderShowItemTwo.laboYN);
				sendItem2.AddString(userOrderShowItemTwo.vanYN);
				sendItem2.AddString(userOrderShowItemTwo.truckYN);
				sendItem2.AddString(pushYn);
				sendItem2.AddRowDelimiter();
				sendItem2.Commit();
				service2.DataSend(sendItem2, INTENT_FILTER2);

			} else if (DATA.bKorLogin) {
				// 서버로 전송할 데이타를 모아서 한꺼번에 전송한다.
				SendPacketItem sendItem = new SendPacketItem();

				sendItem.AddType(101, 269);
				sendItem.AddString(userOrderShowItemOne.autoYN);
				sendItem.AddString(userOrderShowItemOne.damaYN);
				sendItem.AddString(userOrderShowItemOne.laboYN);
				sendItem.AddString(userOrderShowItemOne.vanYN);
				sendItem.AddString(userOrderShowItemOne.truckYN);
				sendItem.AddString(pushYn);
				sendItem.AddRowDelimiter();
				sendItem.Commit();
				service.DataSend(sendItem, INTENT_FILTER);
			} else {
				// 서버로 전송할 데이타를 모아서 한꺼번에 전송한다.
				SendPacketItem sendItem = new SendPacketItem();

				sendItem.AddType(101, 269);
				sendItem.AddString(userOrderShowItemTwo.autoYN);
				sendItem.AddString(userOrderShowItemTwo.damaYN);
				sendItem.AddString(userOrderShowItemTwo.laboYN);
				sendItem.AddString(userOrderShowItemTwo.vanYN);
				sendItem.AddString(userOrderShowItemTwo.truckYN);
				sendItem.AddString(pushYn);
				sendItem.AddRowDelimiter();
				sendItem.Commit();
				service2.DataSend(sendItem, INTENT_FILTER2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 콜센터 사용자의 주문표시 조건 정보 변경 응답
	public void PST_UPDATE_USERS_ORDERSHOW_INFO_RECV(RecvPacketItem item) {
		// The reply is split, but nothing is read from it.
		String[] aryData = item.COMMAND.split(String.valueOf((char) 24));
		// 딱히 받을 데이터는 없으나 성공 응답정도를 받으면 좋을 듯

	}

	/**
	 * Expects a RecvPacketItem parcelable under "DATA" and dispatches it by SUB_TYPE.
	 */
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(INTENT_FILTER)) {

				RecvPacketItem item = intent.getExtras().getParcelable("DATA");

				int sub_type = item.SUB_TYPE;

				switch (sub_type) {
				case 268:// 콜센터 사용자의 주문표시 조건 정보
					PST_GET_USERS_ORDERSHOW_INFO_RECV(item, 1);// 하나만 받아오면 됨(주문푸쉬는 콜센터 관계없이 서버에
																// 통합저장 관리)
					break;
				case 269:// 콜센터 사용자의 주문표시 조건 정보
							// 변경
					PST_UPDATE_USERS_ORDERSHOW_INFO_RECV(item);
					break;
				default:
					break;
				}

			} else if (intent.getAction().equals(INTENT_FILTER2)) {
				RecvPacketItem item = intent.getExtras().getParcelable("DATA");

				int sub_type = item.SUB_TYPE;

				switch (sub_type) {
				case 268:// 콜센터 사용자의 주문표시 조건 정보
					PST_GET_USERS_ORDERSHOW_INFO_RECV(item, 2);
					break;
				case 269:// 콜센터 사용자의 주문표시 조건 정보
							// 변경
					PST_UPDATE_USERS_ORDERSHOW_INFO_RECV(item);
					break;
				default:
					break;
				}

			}
		}

	}

	/**
	 * Download-and-install task. Cancelling interrupts the worker thread through cancel(true),
	 * which a blocking read or the sleep can surface as an exception that is then printed.
	 */
	public class AccumulateTask extends AsyncTask<Integer, Integer, Integer> {
		private int mValue;
		private ProgressDialog mProgress;
		private String strUrl = "";
		private String strFilName = "";

		protected AccumulateTask(String surl, String filNm) {
			strUrl = surl;
			strFilName = filNm;
		}

		@Override
		protected void onPreExecute() {
			mValue = 0;
			mProgress = new ProgressDialog(SettingPreference.this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgress.setTitle("업데이트");
			mProgress.setMessage("다운로드중입니다. 다운로드가  완료되면 \n(열기버튼 및 설치버튼)을 눌러 설치해주세요.");
			mProgress.setCancelable(false);
			mProgress.setProgress(0);
			mProgress.setButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					cancel(true);
				}
			});
			mProgress.show();
		}

		@Override
		protected Integer doInBackground(Integer... maxValue) {
			// mValue starts at 0 in onPreExecute, so value is 1 and the download runs exactly once
			// per execute.
			int value = mValue + 1;
			mValue = value;
			if (value <= 100) {
				try {
					URL url = new URL(strUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setDoOutput(true);
					conn.connect();

					// 파일 다운로드
					File sdCard = Environment.getExternalStorageDirectory();
					// Saved at the root of external storage under the given name; FileOutputStream
					// overwrites any existing file.
					File file = new File(sdCard, strFilName);

					FileOutputStream fileOutput = new FileOutputStream(file);

					InputStream inputStream = conn.getInputStream();
					int totalSize = conn.getContentLength();
					int downloadedSize = 0;
					byte[] buffer = new byte[1024];

					int bufferLength = 0;

					// read returns -1 at end of stream, which ends the loop.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;
						// Percent of the server-reported length; for example, 524288 bytes of
						// 2097152 gives 524288*100/2097152 = 25.
						int progress = downloadedSize * 100 / totalSize;
						Integer[] val = { progress };
						publishProgress(val);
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

			Integer[] result = { value };
			publishProgress(result);

			// Dismissed from the worker thread before the installer is launched.
			mProgress.dismiss();

			File sdCard = Environment.getExternalStorageDirectory();
			File file = new File(sdCard, strFilName);

			// Started whether or not the try block finished, pointing at the same file with the
			// package-archive MIME type so the system installer handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);

			return mValue;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Only the first published value is shown on the horizontal bar.
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			SettingPreference.this.removeDialog(0);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
