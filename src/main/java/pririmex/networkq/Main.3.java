package pririmex.networkq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.GpsUtil;
import pririmex.networkq.util.PririmexUtil;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 * 메인 화면을 담당하는 클래스.
 * 
 * @see BaseActivity.class
 */

public class Main extends BaseActivity {
	
	private Timer SmartTRSTimer;
	
	/**
	 * 오더, 메세지 수신 사운드 플레이어.
	 */
	private MediaPlayer mp;
	private Timer OrderTimer, GPSTimer, GPSTimer2;
	private Timer OrderReSelectTimer;
	private TextToSpeech tts;
	private boolean bRun;
	private WifiCheckRun WifiCheck;
	private AlertDialog.Builder builder;
	private AlertDialog mPopupDlg;
	private GridArrayAdapter grid_adapter, time_adapter;
	private boolean bFirstStanby;
	private ExpandableHeightGridView gridview, time_gridview;
	/**
	 * 아이나비 지도 클래스.
	 */
	private MapINavi mapInavi;
	
	/**
	 * 루센 지도 클래스.
	 */
	private MapRousen mapRousen;
	
	/**
	 * 하차지보고가 등록되어 있는지 여부.
	 */
	private boolean bTimeStandby;
	
	int grid_pos;

	/**
	 * 차량 상태 / 하차지 시간 보고 대화상자.
	 */
	private void showAlertDialog(String[] Message) {
		builder = new AlertDialog.Builder(this);

		View dialogView = getLayoutInflater().inflate(R.layout.gridlayout, null);

		TextView subTitle = (TextView) dialogView.findViewById(R.id.subtitle);
		subTitle.setText("공차차량상태보고");
		List<String> gridstr = new ArrayList<String>();
		gridstr.add("공차");
		gridstr.add("회차");
		gridstr.add("휴식");

		int result = 0;

		try {
			result = PririmexUtil.ParseInt(Message[1], 0);
		} catch (Exception e) {
		}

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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (bTimeStandby) {
					TextView gridcolorview = (TextView) view.findViewById(R.id.grid_item);
					Log.i("tag", "" + position);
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

		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		builder.setView(dialogView);
		builder.setCancelable(true);
		builder.setPositiveButton("확인", dialogListener);

		// Default title.
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder("차량상태");
		ssBuilder.setSpan(new AbsoluteSizeSpan(20, true), 0, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Set Title
		builder.setTitle(ssBuilder);

		mPopupDlg = builder.show();
	}

	private boolean bound, bound2;
	private ServiceConnection connection, connection2;
	private ISocketAidl service, service2;
	private SocketRecv receiver, receiver2;
	private SocketRecv pushRecv;
	private GpsUtil gpsUtil;

	private Handler mHandler;

	/**
	 * 대기 차량 상태 등록
	 * @param gbn
	 */
	public void PST_INSERT_STANDBY_CAR_LIST_SEND(String gbn) {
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

	public void SendMail() throws AddressException, MessagingException {
		SMTPMailSendManager smtpManager = new SMTPMailSendManager();
		smtpManager.setMailServerProperties();
		smtpManager.draftEmailMessage();
		smtpManager.sendEmail();
	}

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
		return available != TextToSpeech.LANG_MISSING_DATA && available != TextToSpeech.LANG_NOT_SUPPORTED;
	}

	/**
	 * 권한 체크
	 * @return
	 */
	public boolean isMenu() {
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
        try {
            gpsUtil.stopLocationUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
		DATA.bKorLogin = false;
		DATA.bWooriLogin = false;
		DATA.bAutoChk = false;
		mHandler.removeMessages(1004);
		try {
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		VoiceBoradCastSocket dataTcp = VoiceBoradCastSocket.GetInstance();

		if (dataTcp != null) {
			dataTcp.StopService();
		}

		VoiceSpeakSocket speakTcp = VoiceSpeakSocket.GetInstance();

		if (speakTcp != null) {
			speakTcp.StopService();
		}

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

	public void SetStartSelect() {
		if (bRun)
			bRun = false;
	}

    /**
     * 사운드 플레이를 설정한다.
     * 0 : 오더, 1 : 직접배차, 2 : 메세지
     */
    public void playSound(int Command) {
        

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

			if (nService == 1) {
				service.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN");
			} else {
				service2.DataSend(Send, "PRIRIMEX_NetworkQ_MAIN2");
			}
		}
		catch(Exception ex)	{
			
		}
	}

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
}
