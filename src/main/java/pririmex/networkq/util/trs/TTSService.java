/*
 * Runs a foreground service that reads text aloud through Android's TextToSpeech engine. A client
 * binds to it and gets the instance from TTSServiceBinder.getService. The client must call initTTS
 * before speak does anything, since speak does nothing while the engine is unset. When the engine
 * reports that it is ready, onInit sets the language to Korean and the speech rate to 0.8.
 * onDestroy stops the engine and shuts it down.
 */
package pririmex.networkq.util.trs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import pririmex.networkq.R;

import java.util.HashMap;
import java.util.Locale;

public class TTSService extends Service implements OnInitListener, OnUtteranceCompletedListener  {
	
	private static final String TAG = "TTSService"; 
	private TextToSpeech textToSpeech;
	private String text;
	


	public class TTSServiceBinder extends Binder {
		public TTSService getService() {
			return TTSService.this;
		}
	}

	/**
	 * Returned by onBind on every binding, so all clients reach this same service instance through
	 * getService.
	 */
	public final IBinder mBinder = new TTSServiceBinder() {
	};

	@Override
	public void onCreate() {
		super.onCreate();

		// Moves the service into the foreground as soon as it is created, using notification id 1
		// and the channel id held in string resources.
		startForeground(1, new NotificationCompat.Builder(this, getString(R.string.foreground_notification_channel_id))
				.setSmallIcon(R.drawable.icon)
				.build());
	}
	
	public void initTTS(Context context)
	{
		// The engine initializes asynchronously and then calls onInit on this service, so speech
		// queued before that point may not use the Korean and rate settings.
		textToSpeech = new TextToSpeech(context,this);
		
	}

	@Override
	public void onDestroy() {
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();

		}
		super.onDestroy();
	}

// 	TextToSpeech 초기화 부분
	@Override
	public void onInit(int status) {
		Log.v(TAG, "onInit");
		if (status != TextToSpeech.ERROR) {

			textToSpeech.setLanguage(Locale.KOREAN); //언어 한글 설정
		}
		
		textToSpeech.setSpeechRate((float) 0.8); //읽는 속도 설정

		

	}
	
	//	TextToSpeech 초기화 부분 끝

	//	음성 낭독이 끝나면 서비스를 종료하는 부분
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		stopSelf();
	}
	//	음성 낭독이 끝나면 서비스를 종료하는 부분 끝


	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public TextToSpeech getmTTS()
	{
		return textToSpeech;

	}
	
	public void speak(String text)
	{
		if (textToSpeech != null) {
			// From API 21 the utterance id is a separate argument. Older versions need it in a
			// parameter map. QUEUE_FLUSH makes each call drop any speech still queued.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null,
						"myUtteranceID");
			else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
						"myUtteranceID");
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
			}
		}
		}
	
	
	public boolean speakState()
	{
		if(textToSpeech.isSpeaking())
		{
			return true;
		}
		
		else
		return false;
	}
}
