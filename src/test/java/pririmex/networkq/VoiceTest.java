/*
 * Robolectric tests of the smart-radio voice features, run against a VoiceServer on a free
 * loopback port. The microphone is replaced by a sine source that records every byte it hands out,
 * and a Robolectric audio listener records what one chosen AudioTrack plays. Together these let a
 * test compare, byte for byte, what one driver said with what another heard. A second driver is
 * simulated by constructing extra VoiceSpeakSocket or VoiceBoradCastSocket instances by reflection
 * beside the app's singletons. tearDown stops all of them and nulls the singletons' mInstance
 * fields so the next test starts fresh. Further tests cover the dispatch server's talk ban, phone
 * calls, recorded broadcasts uploaded through FTP, and the TTS service.
 */
package pririmex.networkq;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.trs.TTSService;
import stubs.server.Request;
import stubs.server.VoiceFiles;
import stubs.server.VoiceServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test needs setUp's VoiceServer and audio source. Singletons, static ports and DATA.UserInfo
 * are shared state that tearDown resets.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Room name that every socket in these tests joins and that the server's replies are matched
     * against.
     */
    private static final String ROOM = "100번방";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private VoiceServer voice;
    private VoiceSpeakSocket otherSpeak;
    private VoiceBoradCastSocket otherCast;
    private ActivityController<VoiceBroadCast> castScreen;
    /** What the microphone delivered, in order. */
    private final ByteArrayOutputStream mic = new ByteArrayOutputStream();
    /** What the other driver's speaker played, in order. */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * The second driver's AudioTrack. It is volatile because the audio listener may run on a
     * playback thread while the test thread sets it.
     */
    private volatile Object otherTrack;
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        // Tracks other than the second driver's are ignored, so the first driver's own playback
        // never enters played.
        if (track != otherTrack) return;
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the voice stand-in where DEFINE's voice address points, on a free port
        voice = new VoiceServer(0);
        // The app reads the voice port from DEFINE, so it is pointed at the server's free port
        // before any screen connects.
        DEFINE.VOICE_PORT = voice.port();
        // Reading the line number needs READ_PHONE_STATE, which the sockets use as the driver's
        // identity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowAudioTrack.addAudioDataListener(speaker);
        // the microphone: a 16-bit tone at the rate it is read, kept to compare with what the other driver hears
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                try {
                    // One sleep millisecond per 16 bytes paces the source at 8000 two-byte samples
                    // a second: a 320-byte read takes 20 ms and yields 160 samples.
                    Thread.sleep(len / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                synchronized (mic) {
                    for (int i = 0; i < len; i += 2) {
                        // The sample index comes from the bytes already delivered, so the tone
                        // continues without a jump from one read to the next.
                        int n = mic.size() / 2;
                        short s = (short) (8000 * Math.sin(n / 5.0));
                        // Low byte first, which is the little-endian order of 16-bit PCM.
                        b[off + i] = (byte) s;
                        b[off + i + 1] = (byte) (s >> 8);
                        mic.write(b, off + i, 2);
                    }
                }
                return len;
            }
        });
    }

    @After
    public void tearDown() {
        // The app's speak singleton always exists after a test, while the broadcast singleton is
        // created only by some tests, hence the null check.
        VoiceSpeakSocket.GetInstance().StopService();
        if (otherSpeak != null) otherSpeak.StopService();
        if (otherCast != null) otherCast.StopService();
        if (ReflectionHelpers.getStaticField(VoiceBoradCastSocket.class, "mInstance") != null)
            VoiceBoradCastSocket.GetInstance().StopService();
        // Nulling mInstance makes the next GetInstance build a new object instead of reusing a
        // stopped one.
        for (Class<?> c : new Class<?>[]{VoiceSpeakSocket.class, VoiceBoradCastSocket.class, VoiceRecorder.class})
            ReflectionHelpers.setStaticField(c, "mInstance", null);
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
        voice.stop();
        AppHost.stopAll();
        // Login fills DATA.UserInfo, including VOICEGBN, so a fresh object keeps one test's talk
        // permission out of the next.
        DATA.UserInfo = new USERINFO();
    }

    private void phone(String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    /**
     * Counts requests of one sub-type received so far. 101 is the room login and 998 the frames
     * sent while talking.
     */
    private int requests(int sub) {
        int n = 0;
        for (Request r : voice.requests) if (r.sub == sub) n++;
        return n;
    }

    /** A second driver's smart radio in the same room (the app keeps one per phone). */
    private VoiceSpeakSocket otherDriverSpeak(String number) {
        phone(number);
        // callConstructor bypasses GetInstance, so this socket lives alongside the app's singleton
        // instead of replacing it.
        otherSpeak = ReflectionHelpers.callConstructor(VoiceSpeakSocket.class);
        otherSpeak.setInit(app, "127.0.0.1", voice.port());
        otherSpeak.StartService(false, ROOM);
        // The track is read through mSpeaker by reflection so the audio listener can tell this
        // driver's playback apart.
        otherTrack = ReflectionHelpers.getField(ReflectionHelpers.getField(otherSpeak, "mSpeaker"), "audioTrack");
        // Exactly one login means only the second driver is in the room before the tested phone
        // joins.
        assertTrue(AppHost.idleUntil(() -> requests(101) == 1, 5000));
        return otherSpeak;
    }

    /** Logs in, opens the smart radio from Main's button, waits for the dispatch server's leave to talk, connects. */
    private VoiceSpeak openRadio(String number) throws Exception {
        AppHost.startServer();
        VoiceSpeak a = radioAfterLogin(number);
        assertTrue(AppHost.idleUntil(() -> DATA.UserInfo.VOICEGBN, 5000));
        return connect(a);
    }

    /** Connects the smart radio to the voice stand-in's room and waits for the server's welcome. */
    private VoiceSpeak connect(VoiceSpeak a) {
        // Logins are counted first so that the wait needs a new one, not the second driver's
        // earlier login.
        int logins = requests(101);
        a.findViewById(R.id.btnRecvVoice).performClick();
        TextView msg = a.findViewById(R.id.tvMsg);
        assertTrue(AppHost.idleUntil(() -> requests(101) > logins && msg.getText().toString().startsWith(ROOM + "에 연결 되었습니다."), 5000));
        return a;
    }

    /**
     * Down and up events with the same timestamp at one point are enough for the button's touch
     * listener.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /**
     * Sends a bare request of the given sub-type with an empty row from another socket, such as
     * 103 to take the key.
     */
    private static void send(VoiceSpeakSocket s, int sub) throws Exception {
        SendPacketItem item = new SendPacketItem();
        item.AddType(101, sub);
        item.AddRowDelimiter();
        item.Commit();
        s.Send(item);
    }

    @Test
    public void keyHolderTalksAndTheOtherDriverHearsTheSamePcm() throws Exception {
        otherDriverSpeak("01098765432");
        VoiceSpeak a = openRadio("+821012345678");
        Request login = null;
        // The last 101 request is the tested phone's login, since the second driver logged in
        // first.
        for (Request r : voice.requests) if (r.sub == 101) login = r;
        // Given as +821012345678, the number must reach the server as 01012345678.
        assertEquals("01012345678", login.field(0));
        assertEquals(ROOM, login.field(1));

        View talk = a.findViewById(R.id.btnVoiceRecording);
        touch(talk, MotionEvent.ACTION_DOWN);
        // Three or more 998 frames show the recorder is streaming; the server names the key holder
        // while they flow.
        assertTrue(AppHost.idleUntil(() -> requests(998) >= 3, 10000));
        assertEquals("01012345678", voice.keyHolder(ROOM));
        touch(talk, MotionEvent.ACTION_UP);
        // Releasing the button must give the key back, which the server shows as an empty holder.
        assertTrue(AppHost.idleUntil(() -> voice.keyHolder(ROOM).isEmpty(), 5000));

        // 16000 bytes is one second of sound at the microphone's 8000 two-byte samples a second.
        assertTrue(AppHost.idleUntil(() -> { synchronized (played) { return played.size() >= 16000; } }, 5000));
        byte[] heard;
        byte[] said;
        synchronized (played) {
            heard = played.toByteArray();
        }
        synchronized (mic) {
            said = mic.toByteArray();
        }
        // The played bytes must equal the start of what the microphone produced, so no sample is
        // lost, reordered or re-encoded on the way.
        assertArrayEquals(Arrays.copyOf(said, heard.length), heard);
    }

    @Test
    public void keyRequestWhileAnotherDriverHoldsItIsRefusedWithTheHolder() throws Exception {
        VoiceSpeakSocket other = otherDriverSpeak("01098765432");
        VoiceSpeak a = openRadio("01012345678");
        // The second driver takes the key before the tested phone tries.
        send(other, 103);
        TextView msg = a.findViewById(R.id.tvMsg);
        assertTrue(AppHost.idleUntil(() -> msg.getText().toString().endsWith("01098765432사용자가 방송중입니다."), 5000));

        // Pressing while someone else holds the key shows the holder's number and sends no 998
        // frames.
        touch(a.findViewById(R.id.btnVoiceRecording), MotionEvent.ACTION_DOWN);
        assertTrue(AppHost.toast("01098765432 사용자가 키를 잡고 있습니다.", 5000));
        assertEquals("01098765432", voice.keyHolder(ROOM));
        assertEquals(0, requests(998));
    }

    /** Logs the driver in and opens the smart radio from Main's button, as the driver does. */
    private VoiceSpeak radioAfterLogin(String number) throws Exception {
        // Uses the tab activity that is current after login and opens the radio from its button.
        Activity main = AppHost.login(number).get().getLocalActivityManager().getCurrentActivity();
        main.findViewById(R.id.btnSmartTrs).performClick();
        // The radio screen is built from the intent that the button started.
        VoiceSpeak a = Robolectric.buildActivity(VoiceSpeak.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A short idle lets the screen's first queued work run before the test goes on.
        AppHost.idleUntil(() -> false, 100);
        return a;
    }

    @Test
    public void dispatchServerDecidesEveryTenSecondsWhetherTheDriverMayTalk() throws Exception {
        // The ban message is set on the driver's record before login, so the first permission
        // check already sees it.
        AppHost.startServer().driver("01012345678").set("voiceBan", "무전 사용이 정지되었습니다.");
        VoiceSpeak a = radioAfterLogin("01012345678");
        TextView state = a.findViewById(R.id.tv_voice);
        // The 15-second wait covers one ten-second check by the dispatch server, plus time for the
        // reply.
        assertTrue(AppHost.idleUntil(() -> "말하기 제한 상태입니다".contentEquals(state.getText()), 15000));
        assertEquals("무전 사용이 정지되었습니다.", DATA.UserInfo.VOICEMESSAGE);
        connect(a);
        // The button stays enabled while talking is banned; the ban is enforced by sending
        // nothing.
        assertTrue(a.findViewById(R.id.btnVoiceRecording).isEnabled());
        touch(a.findViewById(R.id.btnVoiceRecording), MotionEvent.ACTION_DOWN);
        touch(a.findViewById(R.id.btnVoiceRecording), MotionEvent.ACTION_UP);

        // Clearing the ban on the store lets the next periodic check give back permission.
        AppHost.store.driver("01012345678").set("voiceBan", "");
        assertTrue(AppHost.idleUntil(() -> "버튼을 누른 상태에서 말하세요".contentEquals(state.getText()), 15000));
        assertTrue(DATA.UserInfo.VOICEGBN);
        // No 103 or 104 was sent while the button was pressed under the ban.
        assertEquals(0, requests(103));
        assertEquals(0, requests(104));
    }

    @Test
    public void callMutesTheRadioAndGivesBackTheKey() throws Exception {
        VoiceSpeak a = openRadio("01012345678");
        touch(a.findViewById(R.id.btnVoiceRecording), MotionEvent.ACTION_DOWN);
        assertTrue(AppHost.idleUntil(() -> requests(998) >= 1, 5000));
        // The track is read while talking, so the volume checks below look at the same AudioTrack.
        Object track = ReflectionHelpers.getField(ReflectionHelpers.getField(VoiceSpeakSocket.GetInstance(), "mSpeaker"), "audioTrack");

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must make the app give back the key and set the speaker's left volume to
        // 0.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(AppHost.idleUntil(() -> voice.keyHolder(ROOM).isEmpty(), 5000));
        assertEquals(0f, (float) ReflectionHelpers.getField(track, "mLeftVolume"), 0f);
        // The first sleep lets frames already in flight arrive. The count must then stay the same
        // over the next 1.2 seconds.
        Thread.sleep(700);
        int frames = requests(998);
        Thread.sleep(1200);
        assertEquals(frames, requests(998));

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // When the call ends, the volume returns to 1, read by reflection from the same track.
        assertTrue(AppHost.idleUntil(() -> (float) ReflectionHelpers.getField(track, "mLeftVolume") == 1f, 5000));
    }

    /** A second driver's broadcast socket in the same room. */
    private void otherDriverCast() {
        // Constructed like otherDriverSpeak, beside the app's broadcast singleton instead of in
        // its place.
        otherCast = ReflectionHelpers.callConstructor(VoiceBoradCastSocket.class);
        otherCast.setInit(app, "127.0.0.1", voice.port());
        otherCast.StartService(false, ROOM);
        // One login request shows the second driver is in the room before the tested phone joins.
        assertTrue(AppHost.idleUntil(() -> requests(101) == 1, 5000));
    }

    /** Opens VoiceBroadCast after the login and connects it to the room. */
    private VoiceBroadCast openBroadcast() throws Exception {
        AppHost.startServer();
        AppHost.login("01012345678");
        // The controller is kept so a test can destroy the screen while a recording is running.
        castScreen = Robolectric.buildActivity(VoiceBroadCast.class).setup();
        VoiceBroadCast a = castScreen.get();
        a.findViewById(R.id.btnRecvVoice).performClick();
        TextView msg = a.findViewById(R.id.tvMsg);
        assertTrue(AppHost.idleUntil(() -> msg.getText().toString().startsWith(ROOM + "에 연결 되었습니다."), 5000));
        return a;
    }

    /** Holds the record button until the key is granted and the recorder runs. */
    private static MediaRecorder record(VoiceBroadCast a) {
        touch(a.findViewById(R.id.btnVoiceRecording), MotionEvent.ACTION_DOWN);
        // The recorder field stays null until the server grants the key, so its appearance marks
        // the start of recording.
        assertTrue(AppHost.idleUntil(() -> ReflectionHelpers.getField(a, "mMediaRecorder") != null, 5000));
        return ReflectionHelpers.getField(a, "mMediaRecorder");
    }

    /** Records a broadcast on VoiceBroadCast after the login: the microphone fills the recorder's file with sound. */
    private Path broadcast(byte[] sound) throws Exception {
        VoiceBroadCast a = openBroadcast();
        // The shadow MediaRecorder writes nothing, so the test writes the sound bytes into the
        // recorder's output path itself.
        Path recording = Path.of(shadowOf(record(a)).getOutputPath());
        // The file must exist before the button is released, since the release starts the upload
        // of this file.
        Files.write(recording, sound);
        touch(a.findViewById(R.id.btnVoiceRecording), MotionEvent.ACTION_UP);
        return recording;
    }

    @Test
    public void recordedBroadcastIsUploadedAnnouncedAndPlayedFromTheWebHost() throws Exception {
        // An FTP server backed by a temporary folder, with an FTP port picked by the OS and a web
        // port of 80.
        VoiceFiles files = new VoiceFiles(tmp.newFolder("ftp").toPath(), "FTP_USER", "FTP_PASSWORD", 0, 80);
        Map<String, byte[]> fetched = new ConcurrentHashMap<>();
        // Playback goes through the shadow MediaPlayer; for an http source the provider downloads
        // it, so the test can compare the served bytes.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String src = ReflectionHelpers.getField(ds, "dataSource");
            if (src.startsWith("http")) {
                try (InputStream in = new URL(src).openStream()) {
                    fetched.put(src, in.readAllBytes());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            // Every source is given media info with a duration of 100 ms, so preparing the player
            // succeeds.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
        try {
            // The app's FTP port is static, so it is set before the broadcast starts uploading.
            Ftp.ConnectPort = files.ftpPort();
            otherDriverCast();

            Path recording = broadcast(sound);
            String name = recording.getFileName().toString();

            // The upload folder is named after the first ten characters of the file name.
            Path uploaded = files.root.resolve("isquick/istest/mp3Save/" + name.substring(0, 10) + "/" + name);
            // The local recording is deleted once the upload has finished.
            assertTrue(AppHost.idleUntil(() -> !Files.exists(recording), 5000));
            assertArrayEquals(sound, Files.readAllBytes(uploaded));
            String url = "http://voice.example/mp3Save/" + name.substring(0, 10) + "/" + name;
            // The played URL uses the same ten-character folder and file name as the upload.
            assertTrue(AppHost.idleUntil(() -> fetched.containsKey(url), 5000));
            assertArrayEquals(sound, fetched.get(url));
            // The second driver starts playing after the upload is announced.
            assertTrue(AppHost.idleUntil(() -> otherCast.mMediaPlayer.isPlaying(), 5000));
        } finally {
            files.stop();
        }
    }

    @Test
    public void broadcastThatCannotBeUploadedIsNotAnnounced() throws Exception {
        // Opening and closing a socket gives a port that nothing listens on, so the FTP connection
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Ftp.ConnectPort = closed.getLocalPort();
        }
        Path recording = broadcast("#!AMR\n".getBytes("UTF-8"));
        // The recording is deleted even when the upload fails.
        assertTrue(AppHost.idleUntil(() -> !Files.exists(recording), 5000));
        Thread.sleep(500);
        // After a half-second wait there is still no sub-type 102 request, so the broadcast was
        // never announced.
        assertEquals(0, requests(102));
    }

    @Test
    public void broadcastRecorderRunsOnlyWhileTheButtonIsHeld() throws Exception {
        VoiceBroadCast a = openBroadcast();
        View button = a.findViewById(R.id.btnVoiceRecording);
        // released before the key is granted: nothing is recorded
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // Pressing sends one 103 key request; the release comes before the grant arrives.
        assertTrue(AppHost.idleUntil(() -> requests(103) == 1, 5000));
        // The wait lets the late key grant arrive; it must not start the recorder once the button
        // is up.
        AppHost.idleUntil(() -> false, 500);
        assertNull(ReflectionHelpers.getField(a, "mMediaRecorder"));

        // a recording started again a second after the last keeps its own minute
        record(a);
        touch(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaRecorder second = record(a);
        // The wait ends 60.5 seconds after the first press: past a minute from the first
        // recording, but short of a minute from the second. The check fails if the first
        // recording's minute also ends the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59500));
        assertSame(second, ReflectionHelpers.getField(a, "mMediaRecorder"));
    }

    @Test
    public void closingTheBroadcastScreenWhileRecordingLetsBroadcastsPlayAgain() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        otherDriverCast();
        // The screen is destroyed while the recorder still holds the key.
        record(openBroadcast());
        // Destroying the screen must restore playback for broadcasts that arrive later.
        castScreen.destroy();

        SendPacketItem item = new SendPacketItem();
        item.AddType(101, 102);
        item.AddString("20261218093000.3gp");
        item.AddRowDelimiter();
        item.Commit();
        // A 102 request with a file name is how a broadcast is announced to the room.
        otherCast.Send(item);
        // The app's broadcast singleton must start playing even though its screen was closed
        // mid-recording.
        assertTrue(AppHost.idleUntil(() -> VoiceBoradCastSocket.GetInstance().mMediaPlayer.isPlaying(), 5000));
    }

    @Test
    public void ttsServiceSpeaksTheTextItIsGiven() {
        TTSService tts = Robolectric.buildService(TTSService.class).create().get();
        // Creating the service must put it in the foreground with a notification on the app's
        // channel.
        assertEquals(app.getString(R.string.foreground_notification_channel_id),
                shadowOf(tts).getLastForegroundNotification().getChannelId());
        tts.initTTS(app);
        // A short idle lets the TextToSpeech engine finish its asynchronous initialization.
        AppHost.idleUntil(() -> false, 50);
        tts.speak("배차가 완료되었습니다.");
        // The shadow TextToSpeech keeps the last text it was asked to speak.
        assertEquals("배차가 완료되었습니다.", shadowOf(tts.getmTTS()).getLastSpokenText());
    }
}
