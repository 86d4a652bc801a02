/*
 * Captures 8 kHz mono 16-bit PCM from the microphone on a background thread and passes compressed
 * chunks to one OnReadListener. GetInstance lazily builds the singleton with its AudioRecord.
 * startRecord starts the read loop. stopRecord clears the running flag, releases the recorder and
 * drops the singleton, so the next GetInstance builds a fresh AudioRecord.
 */
package pririmex.networkq;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import pririmex.networkq.util.PririmexUtil;

public class VoiceRecorder implements Runnable
{
    private final int FREQUENCY = 8000;
    private final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Twice the platform's minimum buffer size, so if the minimum is 640 bytes, each read asks for
     * 1280.
     */
    private volatile int BUFFSIZE = 0;
    private OnReadListener mReadListener = null;
    private volatile boolean mIsRunning = false;
    private AudioRecord mAudioRecord = null;
    private static VoiceRecorder mInstance;
    private static Object mLock = new Object();

    private VoiceRecorder()
    {
        mIsRunning = false;
        BUFFSIZE = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        BUFFSIZE *= 2;
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, BUFFSIZE);
    }

    public static VoiceRecorder GetInstance()
    {
        synchronized (mLock)
        {
            if (mInstance == null)
            {
                mInstance = new VoiceRecorder();
            }
        }
        return mInstance;
    }

    public void startRecord()
    {
        mIsRunning = true;
        new Thread(this).start();
    }

    public void stopRecord()
    {
        mIsRunning = false;
        try
        {
            if (mAudioRecord != null)
            {
                if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
                {
                    mAudioRecord.stop();
                }
                mAudioRecord.release();
                mAudioRecord = null;
                // Clearing the singleton is required because the released AudioRecord cannot be
                // reused.
                mInstance = null;
            }
        }
        catch (Exception e)
        {

        }
    }

    public void run()
    {
        try
        {
            mAudioRecord.startRecording();
            int pos = 0;
            // With a 1280-byte BUFFSIZE, a chunk is flushed once at least 320 bytes are pending,
            // into a 5120-byte staging array; a full read flushes at once, and only short reads
            // accumulate.
            int minimumSize = BUFFSIZE / 4;
            int sendSize = BUFFSIZE*4;
            byte[] sendData = new byte[sendSize];

            while (mIsRunning)
            {
                byte[] buffer = new byte[BUFFSIZE];
                int temp = mAudioRecord.read(buffer, 0, buffer.length);
                // A negative error code from read makes arraycopy throw, and the catch then ends
                // the loop.
                System.arraycopy(buffer, 0, sendData, pos, temp);
                pos += temp;
                // Hand off a compressed chunk once enough audio has been collected
                if (pos >= minimumSize)
                {
                    // Only the first pos bytes are compressed, and a new staging array is
                    // allocated afterward, so the listener's packet is never overwritten by later
                    // reads.
                    byte[] packet = PririmexUtil.compress(sendData, pos);
                    if (mReadListener != null)
                    {
                        mReadListener.OnRead(packet, packet.length);
                    }
                    sendData = new byte[sendSize];
                    pos = 0;
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    public interface OnReadListener
    {
        public void OnRead(byte[] buffer, int size);
    }

    public void setOnReadListener(OnReadListener l)
    {
        mReadListener = l;
    }
}
