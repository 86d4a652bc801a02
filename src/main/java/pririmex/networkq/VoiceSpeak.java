/*
 * The screen is a push-to-talk voice room client: it joins a room through the VoiceSpeakSocket
 * singleton, streams microphone audio while the talk button or a wired-headset key is held, and
 * updates its status text from packets the socket broadcasts back. Separately, it binds
 * SocketService and, once connected, sends an authorization packet every 10 seconds. The replies
 * set DATA.UserInfo.VOICEGBN, which gates every talk gesture. A talk press first sends a request
 * packet. Recording starts only when the server's grant arrives and the press is still held. The
 * "TRSSTOP" preference records whether the user left the room, so room-spinner events do not
 * reconnect.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceSpeak extends BaseActivity
{
    /**
     * Action string used twice: passed to DataSend as the reply tag for authorization requests,
     * and as the filter of the SocketRecv receiver that handles those replies.
     */
    public static final String INTENT_FILTER = "PRIRIMEX_NetworkQ_VOICESPEAK";
	/**
	 * Handler message code, not a duration; the 60-second recording limit is set where this
	 * message is posted in startRecord.
	 */
	private final int HANDLER_VOICE_RECORDER_TIMEOUT = 1000;
	SharedPreferences 			OptionFile;
	private TextToSpeech tts;
	
	 /**
     * Interactor with the remote service.
     */
    private ISocketAidl service;

    /**
     * Binding state with the remote service.
     */
    private boolean bound;
    /**
     * Holds the repeating authorization timer; created when the service binds and cancelled in
     * onDestroy.
     */
    private Timer SmartTRSTimer = null;
    private final int HANDLER_SMARTTRS_AUTH_SEND = 1001;
    private VoiceSpeakSocket mSpeakSocket;
    private VoiceSocketRecv mSpeakSocketReceiver;
    
    
    /**
     * Cancels any previous timer before creating a new one, so repeated service connections never
     * leave two timers sending authorization packets in parallel.
     */
    public void SetSmartTRSTimer()
    {
    	if (SmartTRSTimer != null)
    	{
    		SmartTRSTimer.cancel();
    		SmartTRSTimer = null;
    	}
    	SmartTRSTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				
				PST_SMARTTRS_AUTH_SEND();
			}
		};
		
		// First run is immediate (delay 0), then every 10000 ms, on the Timer's own background
		// thread rather than the UI thread.
		SmartTRSTimer.schedule(timerTask, 0, 10000);   // 10초마다 발생 
    }
    
    /**
     * Builds an authorization request of type 106 / sub-type 301 and hands it to the bound
     * service; the reply comes back as a broadcast to SocketRecv.
     */
    public void PST_SMARTTRS_AUTH_SEND()
	{
    	try
    	{
    		SendPacketItem item = new SendPacketItem();
			item.AddType(106, 301);
			item.Commit();
			// If service is null because the connection dropped while the timer still runs, the
			// resulting exception is caught below and only logged.
			service.DataSend(item, INTENT_FILTER);
    	}
    	catch (Exception e)
    	{
    		Log.i("tag", "PST_SMARTTRS_AUTH_SEND ERROR = " + e.getMessage());
    	}
    	
	}
    
    /**
     * Connection with the remote service.
     */
    private ServiceConnection connection = new ServiceConnection() {
        // Starting the timer here guarantees service is set before the first
        // PST_SMARTTRS_AUTH_SEND call.
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            service = ISocketAidl.Stub.asInterface(boundService);
            bound = true;
            SetSmartTRSTimer();
        }

        // The timer keeps running after a disconnect; its sends fail inside the try block until
        // the service reconnects and onServiceConnected restarts it.
        public void onServiceDisconnected(ComponentName className) {
        	service = null;
            bound = false;
        }
    };
    
	@Override
	protected void onResume()
	{
		getIntent();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		setContentView(R.layout.voicespeak);
        
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Returns the launching intent unchanged with RESULT_OK to whichever activity started this
		// one.
		setResult(RESULT_OK, intent);
		
		try
		{
			if (tts != null)
			{
				tts.stop();
				tts.shutdown();
			}
		}
		catch (Exception e)
		{
			
		}
		
		// The socket is a shared singleton, so its connection state (mIsServerConnect, mRoomName)
		// can outlive this activity; the UI below is built from that state.
		mSpeakSocket = VoiceSpeakSocket.GetInstance();
		mSpeakSocket.setInit(this, DATA.UserInfo.VOICE_IP, DATA.UserInfo.VOICE_PORT);
		
		OptionFile 	=	PreferenceManager.getDefaultSharedPreferences(this);
		
		mSpeakSocketReceiver = new VoiceSocketRecv();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PRIRIMEX_VOICE_SPEAK_KGI");
		// Receives packets from the voice socket: connection confirmation, talk grant or refusal,
		// and who is currently broadcasting.
		registerAppReceiver(mSpeakSocketReceiver, intentFilter);
		
		// bound is false on a fresh instance, so binding always happens here; BIND_AUTO_CREATE
		// starts SocketService if it is not running.
		if (!bound)
    	{
    		Intent socketIntent = new Intent(VoiceSpeak.this, SocketService.class);
            bindService(socketIntent, connection, BIND_AUTO_CREATE);
    	}
		
		receiver = new SocketRecv();
        IntentFilter intentFilter1 = new IntentFilter(VoiceSpeak.INTENT_FILTER);
        registerAppReceiver(receiver, intentFilter1);
        
        // The menu row appears only when both are true: the launch intent carries MAINMENU=true
        // and the user's MGM_TYPE is "1".
        if (intent.getBooleanExtra("MAINMENU", false) && DATA.UserInfo.MGM_TYPE.equals("1"))
        {
        	LinearLayout layoutMenu = (LinearLayout)findViewById(R.id.layoutMenu);
        	layoutMenu.setVisibility(View.VISIBLE);
        }
		
        //화물정보 버튼
        if (DATA.UserInfo.MGM_TYPE.compareTo("1") != 0)
		{
			// For any MGM_TYPE other than "1", these three buttons are removed from the layout
			// entirely (GONE), not just hidden.
			Button button = (Button)findViewById(R.id.btnTruckInfo);
			button.setVisibility(View.GONE);
			button = (Button)findViewById(R.id.btnReg);
			button.setVisibility(View.GONE);
			button = (Button)findViewById(R.id.btnVoiceBroadCast);
			button.setVisibility(View.GONE);
		}
        
		ImageButton btnVoiceRecording = (ImageButton)findViewById(R.id.btnVoiceRecording);
		Button btnRecvVoice = (Button)findViewById(R.id.btnRecvVoice);
		// Restores the UI to match the singleton's live connection and writes TRSSTOP to match:
		// false when connected, true when waiting. This lets the spinner listener tell a stopped
		// session from a live one.
		if (mSpeakSocket.mIsServerConnect)
		{
			TextView tv = (TextView)findViewById(R.id.tvMsg);
			tv.setText(OptionFile.getString("ROOMNUMBER", "100번방")
							+ "에 연결 되었습니다. 무전방송 중입니다.");
			btnVoiceRecording.setEnabled(true);
			btnRecvVoice.setBackgroundResource(R.drawable.btn_voice_selector_on);
			btnRecvVoice.setTextColor(Color.WHITE);
			btnRecvVoice.setText("연결됨");
			// commit() writes synchronously, so the spinner listener registered later reads the
			// updated TRSSTOP value.
			SharedPreferences.Editor editor = OptionFile.edit();
			editor.putBoolean("TRSSTOP", false);
			editor.commit();
		}
		else
		{
			TextView tv = (TextView)findViewById(R.id.tvMsg);
			tv.setText("스마트 무전연결 대기중입니다.");
			btnVoiceRecording.setEnabled(false);
			btnRecvVoice.setBackgroundResource(R.drawable.btn_voice_selector);
			btnRecvVoice.setTextColor(Color.BLACK);
			btnRecvVoice.setText("연결");
			SharedPreferences.Editor editor = OptionFile.edit();
			editor.putBoolean("TRSSTOP", true);
			editor.commit();
		}

		//연결,해지 버튼
		btnRecvVoice.setOnClickListener(new View.OnClickListener() {
			// Toggles the room connection. Before acting, it tells the main screen to stop any
			// text-to-speech playback and stops the broadcast socket, so only one audio source
			// plays.
			public void onClick(View v) {
				//수신되고 있는 텍스트음성은 강제 종료함
				Intent intent = new Intent("PRIRIMEX_NetworkQ_MAIN");
				intent.putExtra("TTSSTOP", true);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);	
				
				// VoiceBoradCastSocket is stopped on every path that starts or leaves a room (this
				// button, the close button, and the spinner listener).
				VoiceBoradCastSocket.GetInstance().StopService();
								
				Button btnRecvVoice = (Button)findViewById(R.id.btnRecvVoice);
				ImageButton btnVoiceRecording = (ImageButton)findViewById(R.id.btnVoiceRecording);

				// Connected means disconnect: disable talking, reset the button look, stop the
				// socket. Disconnected means join the spinner's room. The talk button stays
				// disabled until VoiceSocketRecv receives the sub-type 101 confirmation.
				if (mSpeakSocket.mIsServerConnect)
				{
					TextView tv = (TextView)findViewById(R.id.tvMsg);
					tv.setText("스마트 무전연결 대기중입니다.");
					btnVoiceRecording.setEnabled(false);
					btnRecvVoice.setBackgroundResource(R.drawable.btn_voice_selector);
					btnRecvVoice.setTextColor(Color.BLACK);
					btnRecvVoice.setText("연결");
					mSpeakSocket.StopService();
				}
				else
				{
					Spinner spinner = (Spinner)findViewById(R.id.spRooms);
			        TextView tv = (TextView)findViewById(R.id.tvMsg);
			        tv.setText(mArrRooms[spinner.getSelectedItemPosition()] + "에 연결중입니다. 기다려주세요.");
			        
			        // The button is switched to its connected look right away, even before the
			        // server confirms the connection.
			        mSpeakSocket.StartService(false, mArrRooms[spinner.getSelectedItemPosition()]);
			        
			        btnRecvVoice.setBackgroundResource(R.drawable.btn_voice_selector_on);
			        btnRecvVoice.setTextColor(Color.WHITE);
			        btnRecvVoice.setText("연결됨");
			        
			        // Saving the room name lets the next launch preselect it, and TRSSTOP=false
			        // re-enables room changes through the spinner.
			        SharedPreferences.Editor editor = OptionFile.edit();
					editor.putString("ROOMNUMBER", spinner.getSelectedItem().toString());
					editor.putBoolean("TRSSTOP", false);
					editor.commit();
				}
			}
		});
		
		//무전버튼
		btnVoiceRecording.setVisibility(View.VISIBLE);
		btnVoiceRecording.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View view, MotionEvent event) {
				
				// With talking not authorized, touches are ignored; returning false in every case
				// leaves normal button handling, such as the pressed state, untouched.
				if (!DATA.UserInfo.VOICEGBN)
				{
					return false;
				}
				
				
				switch (event.getAction())
				{
				// Press: mark the user as holding the button and request the floor with 101/103.
				// Recording is not started here; startRecord runs only when VoiceSocketRecv gets
				// the grant.
				case MotionEvent.ACTION_DOWN:
					mIsRecorder = true;
					
					try
					{
						SendPacketItem item = new SendPacketItem();
						item.AddType(101, 103);
						item.AddRowDelimiter();
						item.Commit();
						mSpeakSocket.Send(item);
					}
					catch (Exception ex) { }
					break;
				// Release: clear the hold flag first, so a grant that arrives late makes
				// startRecord return without recording. Then stop any recording and send the
				// 101/104 release packet.
				case MotionEvent.ACTION_UP:
					mIsRecorder = false;

					stopRecord();
					
					try
					{
						SendPacketItem item = new SendPacketItem();
						item.AddType(101, 104);
						item.AddRowDelimiter();
						item.Commit();
						mSpeakSocket.Send(item);
					}
					catch (Exception ex) { }
					break;
				}
				
				return false;
			}
		});

		Button btnCloseVoice = (Button)findViewById(R.id.btnCloseVoice);
		btnCloseVoice.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View view)
			{
				//수신되고 있는 텍스트음성은 강제 종료함
				Intent intent = new Intent("PRIRIMEX_NetworkQ_MAIN");
				intent.putExtra("TTSSTOP", true);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				
				// Unlike the connect button, this always sets TRSSTOP=true, even when no server
				// connection exists, so later spinner selections do not reconnect.
				SharedPreferences.Editor editor = OptionFile.edit();
				editor.putBoolean("TRSSTOP", true);
				editor.commit();
				
				VoiceBoradCastSocket.GetInstance().StopService();
				
				Button btnRecvVoice = (Button)findViewById(R.id.btnRecvVoice);
				ImageButton btnVoiceRecording = (ImageButton)findViewById(R.id.btnVoiceRecording);
				
				// When already disconnected there is nothing to tear down beyond the broadcast
				// socket and the TTS stop above.
				if (mSpeakSocket.mIsServerConnect)
				{
					TextView tv = (TextView)findViewById(R.id.tvMsg);
					tv.setText("스마트 무전연결 대기중입니다.");
					btnVoiceRecording.setEnabled(false);
					btnRecvVoice.setBackgroundResource(R.drawable.btn_voice_selector);
					btnRecvVoice.setTextColor(Color.BLACK);
					btnRecvVoice.setText("연결");
					
					mSpeakSocket.StopService();
				}
			}
		});
		
        Spinner spinner = (Spinner)findViewById(R.id.spRooms);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.simple_dropdown_item_1line_ex, mArrRooms);
        spinner.setAdapter(adapter);
        spinner.setPrompt("그룹방을 선택하세요. \n(취소:뒤로가기)");
        spinner.setPadding(5, 0, 0, 0);
        // Preselects the saved room, falling back to the default room name when none is stored;
        // with the one-entry array this resolves to index 0 either way.
        for (int i=0; i < mArrRooms.length; i++)
        {
        	if (mArrRooms[i].compareTo(OptionFile.getString("ROOMNUMBER", "100번방")) == 0)
        	{
        		spinner.setSelection(i);
        		break;
        	}
        }

        // Tells the main tab screen, through a broadcast, that this screen is closing, then
        // finishes.
        Button btnClose = (Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View view)
			{
				Intent intent = new Intent("PRIRIMEX_NetworkQ_MAINTAB");
				sendBroadcast(intent);
				finish();
			}
		});
        
        // Users with MGM_TYPE "3" cannot close this screen with the close button.
        if (DATA.UserInfo.MGM_TYPE.equals("3"))
        {
        	btnClose.setVisibility(View.INVISIBLE);
        }
        
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// TRSSTOP=true means the user left the room, so selection events, including those
				// raised by setSelection calls, must not reconnect.
				if (OptionFile.getBoolean("TRSSTOP", false))
				{
					return;
				}
				//수신되고 있는 텍스트음성은 강제 종료함
				Intent intent = new Intent("PRIRIMEX_NetworkQ_MAIN");
				intent.putExtra("TTSSTOP", true);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				
				VoiceBoradCastSocket.GetInstance().StopService();
				
				Spinner spinner = (Spinner)findViewById(R.id.spRooms);
		        TextView tv = (TextView)findViewById(R.id.tvMsg);
		        Button btnRecvVoice = (Button)findViewById(R.id.btnRecvVoice);
		        
		        tv.setText(mArrRooms[spinner.getSelectedItemPosition()] + "에 연결중입니다. 기다려주세요.");
		        
		        // Switches rooms by restarting the socket with the chosen room; only ROOMNUMBER is
		        // saved here because TRSSTOP is already false on this path.
		        mSpeakSocket.StartService(false, mArrRooms[spinner.getSelectedItemPosition()]);
		        
		        btnRecvVoice.setBackgroundResource(R.drawable.btn_voice_selector_on);
		        btnRecvVoice.setTextColor(Color.WHITE);
		        btnRecvVoice.setText("연결됨");
		        
		        SharedPreferences.Editor editor = OptionFile.edit();
				editor.putString("ROOMNUMBER", spinner.getSelectedItem().toString());
				editor.commit();
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
        
        
        // 연결중인 방을 로컬스트링으로 표시한다.
        for (int i = 0; i < mArrRooms.length; i++)
        {
        	// Case-insensitive match against the room the singleton is actually connected to; when
        	// it matches, this overrides the saved-preference selection made above.
        	if (mArrRooms[i].compareToIgnoreCase(mSpeakSocket.mRoomName) == 0)
        		spinner.setSelection(i);
        }

        // 볼륨바 표시
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	// The seek bar uses the music stream's own scale: with a maximum of 15 and a current
    	// volume of 7, the bar gets max 15 and progress 7.
    	int current_volume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar sound_bar = (SeekBar)findViewById(R.id.SoundBar);       
        sound_bar.setMax(max_volume);							// 볼륨 최대값
        sound_bar.setProgress(current_volume);					// 현재 볼륨 설정
        sound_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
        	@Override
        	public void onStopTrackingTouch(SeekBar seekBar) {
        	}
        	@Override
        	public void onStartTrackingTouch(SeekBar seekBar) {
        		
        	}
        	@Override
        	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        		// 볼륨 값을 설정한다
        		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        		// Progress maps one-to-one to the stream volume index; flags 0 means no system
        		// volume UI is shown.
        		audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, progress, 0);
        	}
        });
	}

	/**
	 * 헤드셋 제어를 위해서 코드임
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// With a wired headset, the hook and volume keys act as a push-to-talk button. Without
		// one, key-ups only resync the volume bar.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.isWiredHeadsetOn())
		{
			if (!DATA.UserInfo.VOICEGBN)
			{
				return super.onKeyUp(keyCode, event);
			}
			
			// Key release ends talking the same way a touch release does: clear the flags, stop
			// recording, send 101/104. It returns true so the volume keys do not also change the
			// volume.
			switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				
				
				// Resetting bIsHeadKey lets the next key press send a new floor request.
				mIsRecorder = false;
				bIsHeadKey = false;
				
				stopRecord();
				
				try
				{
					SendPacketItem item = new SendPacketItem();
					item.AddType(101, 104);
					item.AddRowDelimiter();
					item.Commit();
					mSpeakSocket.Send(item);
				}
				catch (Exception ex) { }
				
				return true;
			default:
				return super.onKeyUp(keyCode, event);
			}
		}
		else
		{
			SeekBar sound_bar = (SeekBar)findViewById(R.id.SoundBar);
			sound_bar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			
			// Reached for any key-up without a wired headset; the seek bar is refreshed because
			// volume keys may have changed the stream volume.
			bIsHeadSet = true;
			bIsHeadKey = false;
		}
		
		return super.onKeyUp(keyCode, event);
		
	}
	
	/**
	 * 헤드셋 제어를 위해서 코드임
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Mirror of onKeyUp: with a wired headset and talking authorized, the three keys start a
		// talk request instead of their default action.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.isWiredHeadsetOn())
		{
			if (!DATA.UserInfo.VOICEGBN)
			{
				return super.onKeyDown(keyCode, event);
			}
			
			switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Holding a key produces repeated key-down events; bIsHeadKey makes only the first
				// one send the 101/103 request until the matching key-up clears it.
				if (!bIsHeadKey)
				{
					mIsRecorder = true;
					bIsHeadKey = true;
					
					try
					{
						SendPacketItem item = new SendPacketItem();
						item.AddType(101, 103);
						item.AddRowDelimiter();
						item.Commit();
						mSpeakSocket.Send(item);
					}
					catch (Exception ex)
					{
					}
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			bIsHeadSet = false;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// Cancelled before unbinding so the timer thread does not keep calling the service after
		// this activity is gone.
		if (SmartTRSTimer != null)
    	{
    		SmartTRSTimer.cancel();
    		SmartTRSTimer = null;
    	}

		if (bound)
		{
			bound = false;
			unbindService(connection);
		}
		
		// Also removes any pending 60-second timeout message, so the handler never dispatches into
		// a destroyed view.
		stopRecord();

		if (receiver != null)
			unregisterReceiver(receiver);
		
		if (mSpeakSocketReceiver != null)
			unregisterReceiver(mSpeakSocketReceiver);
		
		super.onDestroy();
	}

	private void registerAppReceiver(BroadcastReceiver br, IntentFilter filter)
	{
		// On Android 13 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED restricts these receivers to
		// broadcasts from this app; the sends above set the package name to match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(br, filter);
	}

	/**
	 * The fixed room list shown in the spinner. Indexes from spinner.getSelectedItemPosition() are
	 * used directly into this array.
	 */
	private final String mArrRooms[] = {"100번방"};

	/**
	 * True while the user holds the talk button or headset key; startRecord checks it to drop
	 * grants that arrive after release.
	 */
	private boolean mIsRecorder = false;
	private boolean bIsHeadSet = false;
	private boolean bIsHeadKey = false;
	/**
	 * Set only while recording; stopRecord uses null to mean nothing is recording.
	 */
	private VoiceRecorder 		mRecorder = null;
	
	private SocketRecv receiver;

	/**
	 * Handles voice-socket packets by SUB_TYPE: 101 means the room is joined, 103 is the answer to
	 * a floor request, and 105 reports who is broadcasting. Other sub-types are ignored.
	 */
	public class VoiceSocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("PRIRIMEX_VOICE_SPEAK_KGI"))
			{
				Bundle  	bunde = intent.getExtras();
				// Assumes the broadcast always carries a "DATA" parcelable; an intent without it
				// would fail on the next line.
				RecvPacketItem	recvItem = (RecvPacketItem) bunde.getParcelable("DATA");
				switch (recvItem.SUB_TYPE)
				{
					// Room joined: only now is the talk button enabled, after the optimistic
					// "connected" look set when connecting.
					case 101:
					{
						ImageButton btnVoiceRecording = (ImageButton)findViewById(R.id.btnVoiceRecording);
						Spinner spinner = (Spinner)findViewById(R.id.spRooms);
						TextView tv = (TextView)findViewById(R.id.tvMsg);
						tv.setText(mArrRooms[spinner.getSelectedItemPosition()] + 
								"에 연결 되었습니다. 무전방송 중입니다.");
						btnVoiceRecording.setEnabled(true);
					}
					break;
					case 103:
					{
						// TYPE 102 grants the floor and starts recording, if the press is still
						// held. Any other TYPE is a refusal, and COMMAND names the user currently
						// holding the key.
						if (recvItem.TYPE == 102)
						{
							startRecord();
						}
						else
						{
							Toast toast = Toast.makeText(VoiceSpeak.this, recvItem.COMMAND +" 사용자가 키를 잡고 있습니다.", Toast.LENGTH_SHORT);
							// 토스트 메세지가 보일 위치 설정
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					break;
					// TYPE 102 appends COMMAND as the name of the current speaker to the status
					// text; any other TYPE resets it to the plain connected message.
					case 105:
					{
						TextView tv = (TextView)findViewById(R.id.tvMsg);
						Spinner spinner = (Spinner)findViewById(R.id.spRooms);
						if (recvItem.TYPE == 102)
						{
							tv.setText(mArrRooms[spinner.getSelectedItemPosition()] + 
									"에 연결 되었습니다. 무전방송 중입니다.\n" +
									recvItem.COMMAND + 
								"사용자가 방송중입니다.");
						}
						else
						{
							tv.setText(mArrRooms[spinner.getSelectedItemPosition()] + 
									"에 연결 되었습니다. 무전방송 중입니다.\n");
						}
					}
				}
			}
		}
	}

	// 녹음 시간이 초과되면 무전 버튼을 뗀 것으로 처리함
	private Handler mHandler = new Handler()
	{
		/*
		 * (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg)
		{
			// Simulates lifting a finger: a synthetic ACTION_UP at (100,100), sent to the talk
			// button, runs the same release path as a real touch (stop recording, send 101/104).
			if (msg.what == HANDLER_VOICE_RECORDER_TIMEOUT)
			{
				long		downtime = SystemClock.uptimeMillis();
				MotionEvent event = MotionEvent.obtain(downtime, downtime
						, MotionEvent.ACTION_UP, 100, 100, 0);

				ImageButton btnVoiceRecording = (ImageButton)findViewById(R.id.btnVoiceRecording);
				btnVoiceRecording.dispatchTouchEvent(event);
			}
		}
	};
	
	// 녹음 시작함수
	private void startRecord()
	{
		// Stops any earlier recording first, so at most one recorder listener is sending audio at
		// a time.
		stopRecord();
		// The grant may arrive after the user already let go; the release path cleared the flag,
		// so nothing is recorded.
		if (!mIsRecorder)
		{
			return ;
		}
		
		PririmexUtil.playMediaSound(this, R.raw.doublebeep);
		
		mRecorder = VoiceRecorder.GetInstance();
		// Each buffer the recorder delivers is sent at once as a 101/998 packet carrying the audio
		// bytes; send failures drop that chunk silently.
		mRecorder.setOnReadListener(new VoiceRecorder.OnReadListener() {
			@Override
			public void OnRead(byte[] buffer, int size)
			{
				// Only the first size bytes are valid, so they are copied out: for a 4096-byte
				// buffer with size 1600, a 1600-byte payload is sent.
				byte[] sizeOfByte = new byte[size];
				System.arraycopy(buffer, 0, sizeOfByte, 0, size);
				
				try
				{
					SendPacketItem Item = new SendPacketItem();
					Item.AddType(101, 998);
					Item.Commit(sizeOfByte);
					mSpeakSocket.Send(Item);	
				}
				catch (Exception e)
				{
					
				}
			}
		});
		mRecorder.startRecord();
		// Caps one transmission at 60 seconds; stopRecord removes this message on any earlier
		// release.
		mHandler.sendEmptyMessageDelayed(HANDLER_VOICE_RECORDER_TIMEOUT, 60 * 1000);
	}

	// 녹음 종료함수
	private void stopRecord()
	{
		// Removing the timeout first means a release before 60 seconds cancels the synthetic
		// ACTION_UP.
		mHandler.removeMessages(HANDLER_VOICE_RECORDER_TIMEOUT);
		try
		{
			if (mRecorder != null)
			{
				mRecorder.stopRecord();
				mRecorder = null;
			}
		}
		catch (Exception e)
		{
		}
	}
	
	
	/**
	 * Handles replies to the authorization requests sent through the bound service; sub-type 301
	 * is the only one processed.
	 */
	public class SocketRecv extends BroadcastReceiver 
    {
        /** pre-process received data */
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            if(intent.getAction().equals(VoiceSpeak.INTENT_FILTER)) 
            {
                // get data from intent / decompose
                RecvPacketItem Item = (RecvPacketItem) intent.getExtras().getParcelable("DATA");        
                switch(Item.SUB_TYPE)
                {
	                case 301 :
	                	PST_SMARTTRS_AUTH_RECV(Item);
	                	break;
                }
            }
        }
    }
	
	/**
	 * Parses the authorization reply: first field "00" allows talking; anything else blocks it and
	 * stores the second field as VOICEMESSAGE.
	 */
	public void PST_SMARTTRS_AUTH_RECV(RecvPacketItem Item)
	{
		String[] sCmd = Item.COMMAND.split("\u0018");
		if (sCmd[0].compareTo("00") == 0)
		{
			DATA.UserInfo.VOICEGBN = true;
			SetBtnText();   
        }
        else
        {
        	// VOICEGBN is cleared before sCmd[1] is read. If the reply has no second field,
        	// talking is still blocked, but the exception skips the label update.
        	try
        	{
        		DATA.UserInfo.VOICEGBN = false;
                DATA.UserInfo.VOICEMESSAGE = sCmd[1];
                SetBtnText();
        	}
        	catch (Exception e)
        	{
			}
		}
	}
	
	/**
	 * The label shows only whether talking is allowed; VOICEMESSAGE is not shown here.
	 */
	private void SetBtnText()
	{
		TextView txt = (TextView)findViewById(R.id.tv_voice);
		
        if (!DATA.UserInfo.VOICEGBN)
        {
        	txt.setText("말하기 제한 상태입니다");
        }
        else
        {
        	txt.setText("버튼을 누른 상태에서 말하세요");
        }
	}
}
