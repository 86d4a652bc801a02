/*
 * Plays compressed voice chunks in the same 8 kHz mono 16-bit format as VoiceRecorder through a
 * streaming AudioTrack. The constructor opens and starts the track, WriteVoice decompresses and
 * writes each chunk, and stopSpeaker releases the track for good, after which writes are ignored.
 */
package pririmex.networkq.util.trs;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import pririmex.networkq.util.PririmexUtil;

public class VoiceSpeaker {

	private final int FREQUENCY = 8000;  // 샘플링 레이트
	private final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO; // 모노
	private final int ENCODING = AudioFormat.ENCODING_PCM_16BIT; // 16BIT

	private AudioTrack audioTrack = null;
	
	public VoiceSpeaker()
	{
		int BUFFSIZE = AudioTrack.getMinBufferSize(FREQUENCY,CHANNEL,ENCODING)*2;
		
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, CHANNEL, ENCODING, 
				BUFFSIZE, AudioTrack.MODE_STREAM);
		
		audioTrack.setStereoVolume(1.0f, 1.0f); // 볼륨 설정
		audioTrack.play();
	}
	
	public void stopSpeaker()
	{
		if( audioTrack != null )
		{
			audioTrack.flush();
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}
	
	public void setVolume(float left, float right)
	{
		if( audioTrack != null )
			audioTrack.setStereoVolume(left, right);
	}
	
	/**
	 * synchronized, so chunks from several threads are written whole and one at a time; a
	 * decompress or write failure drops only that chunk.
	 */
	public synchronized void WriteVoice( byte[] buffer, int len )
	{
		if( audioTrack == null ) return;
		try {
			byte[] temp =PririmexUtil.decompress(buffer, len);
			audioTrack.write(temp, 0,temp.length);
			
		} catch (Exception e) {
			
		}
	}
	
}
