package pririmex.networkq;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.util.PririmexUtil;
import java.util.ArrayList;
import java.util.List;

public class Main extends BaseActivity {
	/* 상태 그리드 */
	int grid_pos, time_pos;

	/* 서비스 연동 */
	private boolean bound;
	private ISocketAidl service;
	private TextToSpeech tts;
	private boolean bSpeakOrder;
	private ArrayList<ORDER_ITEM> SpeakOrderData;
	private SharedPreferences OptionFile;
	private Thread th;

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
						PST_MESSAGE_RECV(recv, 1);
						break;
					case 138:
					case 227:
						PST_COMPLETE_DETAIL_RECV(recv, 1); /* 운행정보 상세 */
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
							ORDER_ITEM ni = new ORDER_ITEM();
							
							ni.sDis = strOrderInfo[10];
							ni.sStart = strOrderInfo[14];
							ni.sEnd = strOrderInfo[15];
							ni.sCarKind = strOrderInfo[16];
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

	private boolean niceComplete;
	private AlertDialog.Builder builder;
	/* GridArrayAdapter (상태 | 대기시간 그리드뷰 사용 ) */
	public class GridArrayAdapter extends BaseAdapter {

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
