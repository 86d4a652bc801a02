package pririmex.networkq;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;
import pririmex.networkq.dialog.NoticeDialog;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.GpsUtil;
import pririmex.networkq.util.PririmexUtil;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends BaseActivity {
	private boolean bound;

	private GpsUtil gpsUtil;

	private Timer GPSTimer;

	private Handler mHandler;
	private Handler handler;
	private ProgressDialog progressDialog;

	private ISocketAidl service;

	private String COMPARE_PUSH_ID;

	private int nKorAttend = 0;

	private boolean isNiceToken = false;

	private boolean bWooriLoginError = false;

	private boolean bKorLoginError = false;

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

	public boolean isDeletePackage(String packName) {
		if (isPackageAble(packName) < 2)
			return true;
		else
			return false;
	}

	public int isPackageAble(String packName) {
		try {
			PackageInfo localPackageInfo = getPackageManager().getPackageInfo(
					packName, 0);
			String str = localPackageInfo.sharedUserId;
			if ((str != null) && (str.compareToIgnoreCase(packName) == 0)) {
				return 1;
			}
			return 0;
		} catch (Exception localException) {
		}
		return 2;
	}

	public void PST_LOGIN_RECV(RecvPacketItem pkItem) {
		if (DATA.bKorLogin == true) {
			SetReStartOrder();
			return;
		}

		if (pkItem.ERROR == 101) {
			String[] recvString = pkItem.COMMAND.split("\u0018", -1);
			try {
				this.service.StopThread();
				service = null;
				bound = false;
			} catch (Exception ex) {
			}

			try {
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
										if (Integer.parseInt(Build.VERSION.SDK) != 10) {
											requestKillProcess(Main.this);
										}
										SetCloseTimer();
									}
								}).create().show();

			}
			this.bKorLoginError = true;

			if (bWooriLoginError == true) {
				startActivityForResult(new Intent(this,
						MemberRegistration.class), 10015);
			}

			return;
		} else if (pkItem.ERROR == 134) {
			if (progressDialog.isShowing()) {
				mHandler.sendEmptyMessage(1001);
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

		DATA.bKorLogin = true;

		String[] sParam = pkItem.COMMAND.split("\u0018", -1);

		USERINFO userInfo = new USERINFO();
		userInfo.sAgreement = sParam[55];
		userInfo.sUserName = sParam[63];
		userInfo.sAgreeTime = sParam[66];

		userInfo.sBusinessLicense = sParam[64];

		userInfo.sBusinessLicenseGbn = sParam[65];

		userInfo.cGroupName = sParam[16];
		userInfo.RunCancelTime = sParam[19];

		if (userInfo.cGroupName.compareTo("MP") != 0
				&& userInfo.cGroupName.compareTo("HANA") != 0
				&& userInfo.cGroupName.compareTo("WOORI") != 0
				&& userInfo.cGroupName.compareTo("PRIRIMEX") != 0) {
			DATA.isGroupNameOrderdetail = false;
		} else {
			DATA.isGroupNameOrderdetail = true;
		}

		userInfo.nRequestCycle = Integer.parseInt(sParam[3]) * 100;
		userInfo.requestAccount = sParam[23];

		// 갤럭시노트버전 체크.
		if (Double.parseDouble(DEFINE.GALEXYVERSION) < Double
				.parseDouble(sParam[22])) {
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

		userInfo.MCode = sParam[61];
		DATA.sMCode = sParam[61];

		userInfo.CCode = sParam[62];
		DATA.sCCode = sParam[62];
		userInfo.CAR_WEIGHT = sParam[68];

		nKorAttend = PririmexUtil.ParseInt(sParam[70], 0);
		DATA.sUC = sParam[71];
		COMPARE_PUSH_ID = sParam[75];
		userInfo.sCarWait = sParam[76];

		userInfo.isLogin = true;

		if (sParam[85].trim().equals("Y")) {
			NoticeDialog notice = new NoticeDialog(this);
			notice.setMessage(
					"\ud604\uc7ac \uae30\uc0ac\ub2d8\uc758 1\uadf8\ub8f9 \uc801\ub9bd\uae08\uc774 "
							+ sParam[86] + "\uc6d0 \uc788\uc2b5\ub2c8\ub2e4.")
					.show();
		}

		try {
			userInfo.niceYN = sParam[91];
			userInfo.niceRRN = sParam[92];
			userInfo.niceName = sParam[93];
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		DATA.UserInfo.setUserInfo(userInfo);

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
			if (!sParam[91].equals("Y") && !isNiceToken) {
				isNiceToken = true;
				PST_NICE_TOKEN_VAL_SEND(1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (!DATA.PUSH_ID.equals(COMPARE_PUSH_ID)
					&& !"".equals(DATA.PUSH_ID))
				PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_SEND(DATA.PUSH_ID, 1);
		} catch (Exception ex) {

		}

		PST_INSERT_PDA_INFO(1);
		getDefaultRider();

		SetGPSTimer();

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

		if (bWooriLoginError == true) {
			SetStartOrder();

			handler.sendEmptyMessage(3000);
		}

		// 알림 오더정보
		if (DATA.nPushOrderDetailSeq > 0) {
			// 일반콜
			if (DATA.nPushOrderDetailGbn.equals("7")) {
				String[] arRows = DATA.nPushOrderDetailMSG.split("\t");

				Intent intent = new Intent(this, OrderDetailAlloc.class);
				intent.putExtra("ORDERITEM", arRows);
				intent.putExtra("PUSHGBN", DATA.nPushOrderDetailGbn);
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
				try {
					String[] arRows = DATA.nPushOrderDetailMSG.split("\t");
					ORDER_ITEM item = new ORDER_ITEM();
					item.sDis = arRows[10];
					item.sStart = arRows[14];
					item.sEnd = arRows[15];
					item.sCarKind = arRows[16];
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
}
