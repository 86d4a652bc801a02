/*
 * A dialog preference whose seek bar sets the music stream volume live while the user drags it.
 * The bar's range and starting position come from AudioManager when the dialog view is built. On
 * OK, the final position is also stored under "seekbar" in the default shared preferences. sp is
 * static, so all instances share the preferences set by the most recently constructed one.
 */
package pririmex.networkq;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private static final int LAYOUT_PADDING = 10;
	private static final String OPT_SEEKBAR_KEY = "seekbar";
	private static final int OPT_SEEKBAR_DEF = 30;

	private SeekBar bar;
	private Context mContext;
	/**
	 * This field is static and is reassigned by each constructor.
	 */
	private static SharedPreferences sp;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/** 
     * 음량 조절용 SeekBar의 View를 작성한다 
     */  
	@Override
	protected View onCreateDialogView() {

		LinearLayout mLl = new LinearLayout(mContext);
		mLl.setPadding(LAYOUT_PADDING, LAYOUT_PADDING, LAYOUT_PADDING,
				LAYOUT_PADDING);

		bar = new SeekBar(mContext);
		bar.setOnSeekBarChangeListener(this);

		bar.setProgress(getValue());

		
		//음량조절
		final AudioManager amanager = (AudioManager) getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int volume = 0;
		int maxVolume = 0;
		volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The max is set before the progress because SeekBar clamps progress to the current max,
		// which defaults to 100.
		bar.setMax(maxVolume);
		bar.setProgress(volume);

		LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(-1, -2);
		mLl.addView(bar, mParam);

		return mLl;
	}

	/** 
     * SeekBar의 이동 중의 값 
     */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by code, as in onCreateDialogView, arrives with fromUser false, so opening
		// the dialog does not change the volume.
		if (!fromUser) return;
		final AudioManager amanager = (AudioManager) getContext()
				.getSystemService(Context.AUDIO_SERVICE);

		// A flags value of 0 changes the volume without showing the system volume UI or playing a
		// sound.
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0); // 볼륨 값 세팅한다.

	}

	/** 
     * SeekBar의 이동을 시작했을 때의 값 
     */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/** 
     * SeekBar의 이동을 종료했을 때의 값 
     */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override 
    protected void onBindDialogView(View view) { 
            super.onBindDialogView(view); 
    } 

	/** 
     * 다이얼로그를 닫을 때 '확인' 일 경우(positiveResult==true) 
     * setValue() 메소드를 실행하여 SeekBar의 값을 저장한다. 
     */
	@Override 
	protected void onDialogClosed(boolean positiveResult) { 
		// Cancelling stores nothing, but any volume changes made while dragging remain in effect.
		if(positiveResult) { 
			setValue(bar.getProgress()); 
		} 
	} 
	 
	/** 
     * 값을 작성한다.  
     */ 
	private void setValue(int val) { 
		 SharedPreferences.Editor editor = sp.edit(); 
		 editor.putInt(OPT_SEEKBAR_KEY, val); 
		 editor.commit(); 
	}
	
	 private int getValue() { 
		 // Returns 30 when nothing has been saved yet.
		 return sp.getInt(OPT_SEEKBAR_KEY,OPT_SEEKBAR_DEF); 
	} 
}
