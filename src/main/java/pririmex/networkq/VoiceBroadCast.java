/*
 * Runs the push-to-talk broadcast screen over the shared VoiceBoradCastSocket singleton: the user
 * picks one of two rooms, toggles listening, and holds a button to record a clip. Pressing the
 * button sends a speak request packet (101, 103). The server's answer arrives as a broadcast that
 * SocketRecv unpacks, and a grant starts recording only if the button is still held. Release or a
 * 60-second timeout runs endRecording. It uploads the clip by FTP on a worker thread, deletes the
 * local file, and on success announces the file name in a (101, 102) packet. The UI is rebuilt
 * from the socket's mIsServerConnect and mRoomName in onCreate and onResume.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VoiceBroadCast extends BaseActivity
{
    /**
     * Action that SocketRecv treats as a request to drop the voice connection and reset the
     * buttons.
     */
    public static final String INTENT_FILTER = "PRIRIMEX_NetworkQ_VOICEBROADCAST";
    private final int HANDLER_VOLUMN_CHANGE = 1000;
    private final int HANDLER_VOICE_RECORDER_TIMEOUT = 1001;
    private final int HANDLER_VOICE_CHANGE = 1002;

    private VoiceBoradCastSocket mSocket;
    private SocketRecv receiver;
    private final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private final String[] mArrRooms = new String[]{"100번방", "200번방"};
    private MediaRecorder mMediaRecorder;
    private String mRecordingFilePath = "";
    private String mRecordingFileName = "";
    /**
     * True only while the recording button is held down; a speak grant that arrives after release
     * is ignored.
     */
    private boolean mIsRecorder = false;

    /**
     * Built on the thread that creates the activity, so every message runs on the UI thread; the
     * FTP worker thread and the receiver reach the UI through it.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HANDLER_VOLUMN_CHANGE:
                    SeekBar soundbar = (SeekBar) findViewById(R.id.SoundBar);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    soundbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    break;
                case HANDLER_VOICE_RECORDER_TIMEOUT:
                    endRecording();
                    break;
                case HANDLER_VOICE_CHANGE:
                    TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
                    tvMsg.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicebroadcast);
        // Set before any user action so the caller gets RESULT_OK however the screen is closed.
        setResult(RESULT_OK, getIntent());

        mSocket = VoiceBoradCastSocket.GetInstance();
        // The socket is a singleton that outlives this screen, so its connection state and room
        // name may already be set when the screen opens.
        mSocket.setInit(this, DATA.UserInfo.VOICE_IP, DATA.UserInfo.VOICE_PORT);

        receiver = new SocketRecv();
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_FILTER);
        filter.addAction("PRIRIMEX_VOICE_BROADCAST");
        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of SocketRecv.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);

        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);

        // An empty room name means no connection, so the status shows the waiting text.
        if (mSocket.mRoomName.length() > 0)
        {
            tvMsg.setText(mSocket.mRoomName + "에 연결 되었습니다.");
        }
        else
        {
            tvMsg.setText("무전연결 대기중입니다.");
        }

        final Button btnRecvVoice = (Button) findViewById(R.id.btnRecvVoice);
        if (mSocket.mIsServerConnect)
        {
            btnRecvVoice.setBackgroundResource(R.drawable.share_button_on);
            btnRecvVoice.setText("방송종료");
        }
        else
        {
            btnRecvVoice.setBackgroundResource(R.drawable.btn_selector_share);
            btnRecvVoice.setText("방송듣기");
        }

        btnRecvVoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setPackage limits this TTSSTOP broadcast to this app's own receivers.
                Intent mainIntent = new Intent("PRIRIMEX_NetworkQ_MAIN");
                mainIntent.putExtra("TTSSTOP", true);
                mainIntent.setPackage(getPackageName());
                sendBroadcast(mainIntent);
                Button btnRecvVoice = (Button) findViewById(R.id.btnRecvVoice);
                Button btnVoiceRecording = (Button) findViewById(R.id.btnVoiceRecording);

                // Acts as a toggle: when connected it disconnects and disables recording,
                // otherwise it connects to the room selected in the spinner.
                if (mSocket.mIsServerConnect)
                {
                    TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
                    tvMsg.setText("무전연결 대기중입니다.");
                    btnVoiceRecording.setEnabled(false);
                    mSocket.StopService();
                    btnRecvVoice.setBackgroundResource(R.drawable.btn_selector_share);
                    btnRecvVoice.setText("방송듣기");
                }
                else
                {
                    // The separate speak socket is stopped before this socket starts on the chosen
                    // room.
                    VoiceSpeakSocket.GetInstance().StopService();
                    Spinner spRooms = (Spinner) findViewById(R.id.spRooms);
                    TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
                    tvMsg.setText(mArrRooms[spRooms.getSelectedItemPosition()] + "에 연결중입니다. 기다려주세요.");
                    mSocket.StartService(false, mArrRooms[spRooms.getSelectedItemPosition()]);
                    btnRecvVoice.setBackgroundResource(R.drawable.share_button_on);
                    btnRecvVoice.setText("방송종료");
                }
            }
        });
        Button btnVoiceRecording = (Button) findViewById(R.id.btnVoiceRecording);
        // The recording button is hidden here; its enabled state still follows the connection so a
        // later SocketRecv 101 message can enable it.
        btnVoiceRecording.setVisibility(View.GONE);
        btnVoiceRecording.setEnabled(mSocket.mIsServerConnect);

        btnVoiceRecording.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mIsRecorder = true;

                        // A non-empty file name means a clip is still being recorded, so a second
                        // press only shows a toast instead of requesting the key again.
                        if (mRecordingFileName.length() <= 0)
                        {
                            // Ask the server whether this user may take the speaking key
                            try
                            {
                                SendPacketItem item = new SendPacketItem();
                                item.AddType(101, 103);
                                item.AddRowDelimiter();
                                item.Commit();
                                mSocket.Send(item);
                            }
                            catch (Exception e)
                            {

                            }
                        }
                        else
                        {
                            Toast.makeText(VoiceBroadCast.this, "녹음 중 입니다.", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mIsRecorder = false;
                        // Releasing always ends the clip; endRecording does nothing beyond
                        // clearing state when no recorder is running.
                        endRecording();
                        break;

                    default :
                        break;
                }

                // Returning false leaves the button's own touch handling in place, so ACTION_UP
                // still reaches this listener.
                return false;
            }
        });

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Spinner spRooms = (Spinner) findViewById(R.id.spRooms);
        ArrayAdapter<String> adapter_spinner = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line_ex, mArrRooms);
        spRooms.setAdapter(adapter_spinner);
        spRooms.setPrompt("그룹방을 선택하세요. \n(취소:뒤로가기)");
        spRooms.setPadding(5, 0, 0, 0);

        // Restores the spinner to the room the socket is already in by a case-insensitive name
        // match; with no match, such as an empty name, the first room stays selected.
        for (int i = 0; i < mArrRooms.length; i++)
        {
            if (mArrRooms[i].compareToIgnoreCase(mSocket.mRoomName) == 0)
            {
                spRooms.setSelection(i);
            }
        }

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final SeekBar soundbar = (SeekBar) findViewById(R.id.SoundBar);
        // The bar spans 0 to the music stream's maximum, so a progress value maps directly to a
        // volume step.
        soundbar.setMax(maxVolume);
        soundbar.setProgress(curVolume);
        soundbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Flags of 0 change the volume without showing the system volume panel; this also
                // runs when code sets the progress.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The refresh is queued rather than done inline, so the bar reads the volume after the
        // current key handling has finished.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP | keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            mHandler.sendEmptyMessage(HANDLER_VOLUMN_CHANGE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Repeats the onCreate refresh so connection changes made while the screen was hidden show up
     * on return.
     */
    @Override
    protected void onResume()
    {
        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);

        if (mSocket.mRoomName.length() > 0)
        {
            tvMsg.setText(mSocket.mRoomName + "에 연결 되었습니다.");
        }
        else
        {
            tvMsg.setText("무전연결 대기중입니다.");
        }

        final Button btnRecvVoice = (Button) findViewById(R.id.btnRecvVoice);
        if (mSocket.mIsServerConnect)
        {
            btnRecvVoice.setBackgroundResource(R.drawable.share_button_on);
            btnRecvVoice.setText("방송종료");
        }
        else
        {
            btnRecvVoice.setBackgroundResource(R.drawable.btn_selector_share);
            btnRecvVoice.setText("방송듣기");
        }

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // A live recorder means startRecording took the play lock and endRecording never ran, so
        // the lock is released here before the recorder is freed.
        if (mMediaRecorder != null)
        {
            mSocket.PlayUnLock();
        }
        stopRecorder();

        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    private void startRecording()
    {
        // Recording needs both an idle player and the socket's play lock; the lock is released
        // again in endRecording or onDestroy.
        if (mSocket.mMediaPlayer.isPlaying() == false && mSocket.PlayLock())
        {
            // Frees any earlier recorder so only one MediaRecorder holds the microphone.
            stopRecorder();
            String filePath = PATH + "/voiceSave";
            PririmexUtil.createFolder(filePath);
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            // The 14-digit timestamp plus ".3gp" gives an 18-character name, which meets
            // endRecording's 10-character minimum.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
            final String filename = formatter.format(date);
            final String fileNm = filename + ".3gp";
            mRecordingFilePath = filePath + "/" + fileNm;
            mRecordingFileName = fileNm;

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mRecordingFilePath);

            try
            {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                PririmexUtil.playMediaSound(this, R.raw.doublebeep);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Caps a clip at 60000 ms (60 s); endRecording removes this message when the button is
            // released first.
            mHandler.sendEmptyMessageDelayed(HANDLER_VOICE_RECORDER_TIMEOUT, 60000);
        }
        else
        {
            Toast.makeText(this, "재생중입니다. 잠시후 말하기를 시작하세요.", Toast.LENGTH_SHORT).show();
        }
    }

    private void endRecording()
    {
        // Removing the pending timeout keeps a stale message from cutting short the next
        // recording.
        mHandler.removeMessages(HANDLER_VOICE_RECORDER_TIMEOUT);
        // The length check protects the substring(0,10) below, which keeps the first ten
        // characters, the year through the hour of the timestamp.
        if (mMediaRecorder != null && mRecordingFileName.length() >= 10)
        {
            stopRecorder();

            mSocket.PlayUnLock();

            // Copied to locals because the fields are cleared below before the worker thread reads
            // them.
            final String recordingFilePath = mRecordingFilePath;
            final String recordingFileName = mRecordingFileName;
            // the upload is network work: off the main thread
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    Ftp ftp = new Ftp();
                    ftp.Connect();
                    boolean bRet = ftp.putData(recordingFilePath, recordingFileName.substring(0,10));
                    ftp.DisConnect();
                    // The local file is deleted whether or not the upload succeeded.
                    PririmexUtil.DeleteFile(recordingFilePath);

                    // Peers are told about the clip only after a successful upload.
                    if (bRet)
                    {
                        try
                        {
                            SendPacketItem item = new SendPacketItem();
                            item.AddType(101, 102);
                            item.AddString(recordingFileName);
                            item.AddRowDelimiter();
                            item.Commit();
                            mSocket.Send(item);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
            }).start();
        }

        // Always cleared, so the next press passes the recording-in-progress check.
        mRecordingFilePath = "";
        mRecordingFileName = "";
    }

    /**
     * stop() can throw, for example when no audio has been captured yet; the exception is ignored
     * so release() still runs and the field is reset to null.
     */
    private void stopRecorder()
    {
        try
        {
            if (mMediaRecorder != null)
            {
                mMediaRecorder.stop();
            }
        }
        catch (Exception e)
        {

        }

        if (mMediaRecorder != null)
        {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public class SocketRecv extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The stop action only acts while connected; it posts the waiting text through the
            // handler and resets the listen button.
            if(intent.getAction().equals(INTENT_FILTER))
            {
                if (mSocket.mIsServerConnect)
                {
                    final Button btnRecvVoice = (Button) findViewById(R.id.btnRecvVoice);
                    final Button btnVoiceRecording = (Button) findViewById(R.id.btnVoiceRecording);
                    mHandler.obtainMessage(HANDLER_VOICE_CHANGE, "무전연결 대기중입니다.").sendToTarget();
                    btnVoiceRecording.setEnabled(false);
                    mSocket.StopService();
                    btnRecvVoice.setBackgroundResource(R.drawable.btn_selector_share);
                    btnRecvVoice.setText("연결");
                }
            }
            else if(intent.getAction().equals("PRIRIMEX_VOICE_BROADCAST"))
            {
                // Server packets come as a parcelable RecvPacketItem under the "DATA" extra;
                // without one the broadcast is ignored.
                final RecvPacketItem recvItem = (RecvPacketItem)intent.getExtras().getParcelable("DATA");

                if (recvItem == null)
                {
                    return;
                }

                switch (recvItem.SUB_TYPE)
                {
                    // Sub type 101 confirms the room connection and enables the recording button.
                    case 101:
                    {
                        Button btnVoiceRecording = (Button) findViewById(R.id.btnVoiceRecording);
                        Spinner spRooms = (Spinner) findViewById(R.id.spRooms);
                        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
                        tvMsg.setText(mArrRooms[spRooms.getSelectedItemPosition()] + "에 연결 되었습니다. 무전방송 중입니다.");
                        btnVoiceRecording.setEnabled(true);
                    }
                    break;

                    case 103:
                    {
                        // Reply to the speak request: 102 means this user got the key; it records only while the button is held
                        if (recvItem.TYPE == 102 && mIsRecorder)
                        {
                            startRecording();
                        }
                        else
                        {
                            Toast.makeText(VoiceBroadCast.this, recvItem.COMMAND + " 사용자가 키를 잡고 있습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }
    }
}
