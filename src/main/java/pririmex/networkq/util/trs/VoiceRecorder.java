/*
 * Captures microphone audio as 8 kHz mono 16-bit PCM on a background thread and passes it in
 * compressed chunks to a registered OnReadListener. GetInstance lazily builds one shared recorder
 * under a lock. Callers set the listener, call startRecord to run the loop on a new thread, and
 * call stopRecord to end the loop and release the AudioRecord. Because stopRecord also clears the
 * shared instance, the next GetInstance call builds a fresh recorder.
 */
package pririmex.networkq.util.trs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import pririmex.networkq.util.PririmexUtil;

public class VoiceRecorder implements Runnable {
	private static VoiceRecorder mInstance = null;
	private static Object mLock = new Object();
	private final int FREQUENCY = 8000;  // 샘플링 레이트
	private final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO; // 모노
	private final int ENCODING = AudioFormat.ENCODING_PCM_16BIT; // 16BIT
	private volatile int BUFFSIZE = 0; // AudioRecord 의 버퍼

	private OnReadListener mReadListener = null;
	private volatile boolean  mIsRunning = false;
	private AudioRecord mAudioRecord = null;
	private VoiceRecorder()
	{
		mIsRunning = false;
		
		// Uses twice the platform minimum buffer size. For example, a 640-byte minimum gives a
		// BUFFSIZE of 1280, which is also the size of each read in run.
		BUFFSIZE = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING) * 2;
		mAudioRecord = new AudioRecord(AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, BUFFSIZE);
	}
	
	public static VoiceRecorder GetInstance()
	{
		synchronized (mLock) {
			if( mInstance == null )
			{
				mInstance = new VoiceRecorder();
			}
		}
		return mInstance;
	}

	public void startRecord() // 녹음 쓰레드 스타트
	{
		mIsRunning = true;
		Thread mThread = new Thread(this);
		mThread.start();
	}
	
	public void stopRecord()
	{
		mIsRunning = false;
		try {
			if( mAudioRecord != null )
			{
				if( mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
				{
					mAudioRecord.stop();
				}
				mAudioRecord.release();
				mAudioRecord = null;
				// Clearing the singleton here keeps later GetInstance calls from returning a
				// recorder whose AudioRecord has been released.
				mInstance = null;
			}
			
		} catch (Exception e) {
		}
	}
	
	@Override
	public void run() {
		try {
			
			// A chunk is sent once a quarter of BUFFSIZE has built up, and the buffer holds four
			// times BUFFSIZE. The offset is below the threshold before each read, and a read adds
			// at most BUFFSIZE bytes, so the buffer cannot overflow. With BUFFSIZE 1280, the
			// threshold is 320 and the buffer is 5120.
			int RecordCount = BUFFSIZE/4;
			int PacketLen = BUFFSIZE*4;
			
			byte[] tempBuffer = new byte[PacketLen];
		
			mAudioRecord.startRecording();
			
			int nRead = 0;
			int nOffset = 0;
			
			while( mIsRunning )
			{
				
				byte[] tmp = new byte[BUFFSIZE];
				
				nRead = mAudioRecord.read(tmp, 0, tmp.length);
				
				System.arraycopy(tmp, 0, tempBuffer, nOffset, nRead);
				
				nOffset += nRead;
				if( nOffset >= RecordCount )
				{
					// Only the first nOffset bytes are compressed. After that, a new buffer starts
					// again from offset zero.
					byte[] send = PririmexUtil.compress(tempBuffer, nOffset);
					
					if( mReadListener != null )
					{
						mReadListener.OnRead(send, send.length);
					}
	
					nOffset = 0;
					tempBuffer = new byte[PacketLen];
				}
			}
			
		} catch (Exception e) {
			
		}
	}
	
	public void setOnReadListener( OnReadListener readListener )
	{
		mReadListener = readListener;
	}
	
	public interface OnReadListener
	{
		public void OnRead( byte[] buffer, int nReadCount );
	}

	
}
