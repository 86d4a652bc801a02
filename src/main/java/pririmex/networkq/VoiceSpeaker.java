/*
 * Plays streamed voice: received bytes are decompressed and written to an 8 kHz mono 16-bit PCM
 * AudioTrack that starts playing when constructed.
 */
package pririmex.networkq;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import pririmex.networkq.util.PririmexUtil;

public class VoiceSpeaker {
    private final int FREQUENCY = 8000;    
    private final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;    
    private final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;    
    private AudioTrack audioTrack = null;
    public VoiceSpeaker() { 
    	int BUFFSIZE = AudioTrack.getMinBufferSize(FREQUENCY,CHANNEL, ENCODING);
    	// The buffer is twice the platform minimum, and stream mode accepts data as it arrives.
    	audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,FREQUENCY,CHANNEL,ENCODING,BUFFSIZE*2,AudioTrack.MODE_STREAM);
		audioTrack.setStereoVolume(1, 1);
    	audioTrack.play();
    }
    public void stopSpeaker(){
    	if(audioTrack!=null){
    		audioTrack.flush();
    		audioTrack.stop();
    		// Nulling the track afterwards makes later setVolume and WriteVoice calls do nothing.
    		audioTrack.release();
    		audioTrack = null;
    	}
    	
    }
    public void setVolume(float leftVolume,float rightVolume){
    	if(audioTrack!=null){
    		audioTrack.setStereoVolume(leftVolume, rightVolume);
    	}
    }
    public synchronized void WriteVoice(byte[] VoiceData,int size){
    	if(audioTrack!=null){
    		try{  
    			// size is the count of received body bytes in VoiceData; any decode or write error
    			// is ignored, and that chunk is dropped.
    			byte[] compressData = PririmexUtil.decompress(VoiceData,size);
        		audioTrack.write(compressData,0,compressData.length);
    		}
    		catch(Exception e){ 
    	    	
    		}
    	}    	
    }
}
