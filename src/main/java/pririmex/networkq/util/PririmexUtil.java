/*
 * A stateless bag of static helpers that a networked app uses to pack protocol values into bytes,
 * zlib-compress and expand payloads, turn raw server strings into display text, and query the
 * device and platform. The byte helpers come in mirrored pairs: IntToByte writes little-endian
 * integers into a caller's buffer, byte2Int reads them back, and the htonl overloads reverse byte
 * order for each primitive width. A few helpers call one another: getSignature hashes through
 * makeMD5, and EncryptionPhoneNumber takes its number from getCid, which checks isDebugable first.
 * The only shared state read here is the login and group data in DATA, used by isEnableVat.
 */
package pririmex.networkq.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import pririmex.networkq.DATA;
import pririmex.networkq.R;
import pririmex.networkq.model.EncryptionItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Holds no fields, so every method can be called from any thread as far as this class is
 * concerned; Android UI helpers still need a suitable Context and thread.
 */
public class PririmexUtil {

    /**
     * Swaps the two bytes of a 16-bit char unconditionally, whatever the host order; for example
     * 0x1234 becomes 0x3412.
     */
    public static char htonl(char x) {
        return (char) (((x >> 8) & 0xFF) | (x << 8));
    }

    public static short htonl(short x) {
        // Promoting the short to int sign-extends it, so the 0xFF mask keeps only the old high
        // byte in the low position; for example 0x80FF becomes 0xFF80.
        return (short) (((x >> 8) & 0xFF) | (x << 8));
    }

    public static int htonl(int x) {
        // Swaps each 16-bit half and then exchanges the halves, so 0x11223344 becomes 0x44332211;
        // the 0xFFFF mask removes the sign extension the returned short would otherwise spread
        // over the upper half.
        return ((htonl((short) x) << 16) | (htonl((short) (x >> 16)) & 0xFFFF));
    }

    public static long htonl(long x) {
        // Same scheme at 64 bits: the low int is swapped and shifted up, and the swapped high int
        // is masked with 0xFFFFFFFFL so its sign bits do not overwrite the upper word.
        return (((long) htonl((int) x) << 32) | (htonl((int) (x >> 32)) & 0xFFFFFFFFL));
    }

    public static float htonl(float x) {
        // Float and double are swapped through their raw bit patterns, so the returned value is
        // only meaningful as bytes to be swapped back or sent, not as a number.
        int temp = Float.floatToRawIntBits(x);
        temp = htonl(temp);
        return Float.intBitsToFloat(temp);
    }

    public static double htonl(double x) {
        long temp = Double.doubleToRawLongBits(x);
        temp = htonl(temp);
        return Double.longBitsToDouble(temp);
    }

    /**
     * Writes value little-endian into buff[len..len+3]; buff must have room for four bytes from
     * len. For example 0x12345678 is stored as 78 56 34 12. The incremented len is local, so the
     * caller must advance its own offset by 4.
     */
    public static void IntToByte(byte[] buff, int len, int value) {
        buff[len++] = (byte) (value & 0xFF);
        buff[len++] = (byte) ((value & 0x0000FF00) >> 8);
        buff[len++] = (byte) ((value & 0x00FF0000) >> 16);
        buff[len++] = (byte) ((value & 0xFF000000) >> 24);
    }

    /**
     * Copies the string's bytes into buff starting at len; the caller is not told how many bytes
     * were written and has to encode the string again to learn the length.
     */
    public static void StringToByte(byte[] buff, int len, String string) {
        try {

            // Any failure, whether the charset is unsupported or buff overflows, is swallowed; on
            // overflow the bytes copied before the failing index stay in buff.
            byte[] stringbyte = string.getBytes("ksc5601");

            for (int i = 0; i < stringbyte.length; i++) {
                buff[len++] = stringbyte[i];
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows message as a short standard Toast on the given context.
     */
    public static void DisplayString(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Two-way lookup: the four numeric status codes map to their Korean labels, and those labels
     * map back to the same codes, so one method serves both directions.
     */
    public static String StatusChange(String value) {
        if (value.compareTo("11") == 0)
            return "배차";
        else if (value.compareTo("12") == 0)
            return "운행";
        else if (value.compareTo("13") == 0)
            return "픽업";
        else if (value.compareTo("30") == 0)
            return "완료";

        if (value.compareTo("배차") == 0)
            return "11";
        else if (value.compareTo("운행") == 0)
            return "12";
        else if (value.compareTo("픽업") == 0)
            return "13";
        else if (value.compareTo("완료") == 0)
            return "30";

        // Any other input, including an empty string, yields an empty string; a null value throws
        // on compareTo before reaching here.
        return "";
    }

    /**
     * Compresses the first inputlen bytes of input into zlib format at the highest level, draining
     * the Deflater 1024 bytes at a time until finished() reports that all input and the trailer
     * have been written.
     */
    public static byte[] compress(byte[] input, int inputlen) throws IOException {
        Deflater df = new Deflater();
        df.setLevel(Deflater.BEST_COMPRESSION);
        df.setInput(input, 0, inputlen);
        df.finish();

        // The initial capacity is only a size hint; ByteArrayOutputStream grows as needed, so the
        // output size is not limited to twice the input.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(inputlen * 2);
        byte[] buf = new byte[1024];
        while (!df.finished()) {
            int count = df.deflate(buf);
            baos.write(buf, 0, count);
        }
        baos.close();

        df.end();
        return baos.toByteArray();
    }

    /**
     * Reverses compress for the first inputlen bytes of input; the output length is not known in
     * advance, so chunks are appended until the Inflater reaches the end of the stream.
     */
    public static byte[] decompress(byte[] input, int inputlen) throws IOException, DataFormatException {
        Inflater in = new Inflater();
        in.setInput(input, 0, inputlen);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!in.finished()) {
            int count = in.inflate(buf);
            // When inflate makes no progress because it needs more input or a preset dictionary,
            // the stream is truncated or needs data this method cannot supply, and without this
            // check the loop would spin forever.
            if (count == 0 && (in.needsInput() || in.needsDictionary())) {
                in.end();
                throw new DataFormatException("Incomplete compressed data");
            }
            baos.write(buf, 0, count);
        }
        baos.close();

        in.end();
        return baos.toByteArray();
    }

    /**
     * Converts a decimal string of units into thousandths: "1.5" becomes 1500 and "--" becomes 0.
     * Any other non-numeric string throws NumberFormatException.
     */
    public static int GetEnableDistance(String str) {
        if (str.compareTo("--") == 0)
            return 0;
        else {
            // Float precision can shift the truncated result by one, for example when a value like
            // 0.29 multiplied by 1000 lands just below the whole number.
            float num = Float.parseFloat(str);
            num *= 1000.0f;
            return (int) num;
        }
    }

    /**
     * A year of zero or more is returned as is; a negative argument asks for the current year from
     * the device calendar.
     */
    public static String getYear(int year) {
        Calendar c = Calendar.getInstance();
        if (year >= 0) {
            return year + "";
        } else {
            return c.get(Calendar.YEAR) + "";
        }
    }

    /**
     * Takes a zero-based month, as Calendar uses, and returns it one-based and two digits wide: 0
     * gives "01", 11 gives "12"; a negative argument uses the current month.
     */
    public static String getMonth(int month) {
        Calendar c = Calendar.getInstance();
        String sMonth;
        if (month >= 0) {
            sMonth = (month + 1) + "";
        } else {
            sMonth = (c.get(Calendar.MONTH) + 1) + "";
        }
        // Pads only single-digit results, so the day, hour, minute and second helpers below all
        // return at least two characters for non-negative input.
        if (sMonth.length() == 1) {
            sMonth = "0" + sMonth;
        }
        return sMonth;
    }

    /**
     * Unlike getMonth, the day is used as given with no offset: 5 gives "05"; a negative argument
     * uses today's day of month.
     */
    public static String getDay(int day) {
        Calendar c = Calendar.getInstance();
        String sDay;
        if (day >= 0) {
            sDay = day + "";
        } else {
            sDay = (c.get(Calendar.DAY_OF_MONTH)) + "";
        }
        if (sDay.length() == 1) {
            sDay = "0" + sDay;
        }
        return sDay;
    }

    public static String getHour(int hour) {
        Calendar c = Calendar.getInstance();
        String sHour;
        if (hour >= 0) {
            sHour = hour + "";
        } else {
            sHour = (c.get(Calendar.HOUR_OF_DAY)) + "";
        }
        if (sHour.length() == 1) {
            sHour = "0" + sHour;
        }
        return sHour;
    }

    public static String getMinute(int minute) {
        Calendar c = Calendar.getInstance();
        String sMinute;
        if (minute >= 0) {
            sMinute = minute + "";
        } else {
            sMinute = (c.get(Calendar.MINUTE)) + "";
        }
        if (sMinute.length() == 1) {
            sMinute = "0" + sMinute;
        }
        return sMinute;
    }

    public static String getSecond(int sec) {
        Calendar c = Calendar.getInstance();
        String sSec;
        if (sec >= 0) {
            sSec = sec + "";
        } else {
            sSec = (c.get(Calendar.SECOND)) + "";
        }
        if (sSec.length() == 1) {
            sSec = "0" + sSec;
        }
        return sSec;
    }

    /**
     * Parses money through BigDecimal, so text like "1234567.6" is accepted, then formats it with
     * grouping and no decimals, rounded half-even: "1234567.6" gives "1,234,568". Null or
     * non-numeric input gives "0".
     */
    public static String MoneyFormat(String money) {
        String convertMoney = "0";
        try {
            // The pattern has no fraction digits, so every value is rounded to a whole number; the
            // group separator comes from the default locale.
            DecimalFormat df = new DecimalFormat("#,###,###,###,###,###,###,###,##0");
            convertMoney = df.format(new BigDecimal(money).doubleValue());
        } catch (Exception e) {
            convertMoney = "0";
        }
        return convertMoney;
    }

    /**
     * Inserts dashes by digit count: 8 digits split 4-4, 9 split 2-3-4, 10 split 3-3-4, and 11 or
     * more keep the last 8 as two groups of 4, so "01012345678" becomes "010-1234-5678".
     */
    public static String PhoneFormat(String phoneNo) {
        String startPhoneNo;

        // Four characters or fewer are returned unchanged; a null phoneNo throws here.
        if (phoneNo.length() <= 4) {
            return phoneNo;
        }

        switch (phoneNo.length()) {
            case 5:
                startPhoneNo = String.format("%s-%s", phoneNo.substring(0, 1), phoneNo.substring(1, 5));
                break;
            case 6:
                startPhoneNo = String.format("%s-%s", phoneNo.substring(0, 2), phoneNo.substring(2, 6));
                break;
            case 7:
                startPhoneNo = String.format("%s-%s", phoneNo.substring(0, 3), phoneNo.substring(3, 7));
                break;
            case 8:
                startPhoneNo = String.format("%s-%s", phoneNo.substring(0, 4), phoneNo.substring(4, 8));
                break;
            case 9:
                startPhoneNo = String.format("%s-%s-%s", phoneNo.substring(0, 2), phoneNo.substring(2, 5), phoneNo.substring(5, 9));
                break;
            case 10:
                startPhoneNo = String.format("%s-%s-%s", phoneNo.substring(0, 3), phoneNo.substring(3, 6), phoneNo.substring(6, 10));
                break;
            default:
                // For lengths above 10 everything before the last eight digits becomes the first
                // group, however long it is.
                startPhoneNo = String.format("%s-%s-%s", phoneNo.substring(0, phoneNo.length() - 8), phoneNo.substring(phoneNo.length() - 8, phoneNo.length() - 4), phoneNo.substring(phoneNo.length() - 4, phoneNo.length()));
                break;
        }
        return startPhoneNo;
    }

    /**
     * Formats the first eight characters as a yyyy-MM-dd style string, so "12345678" becomes
     * "1234-56-78"; anything past eight characters is dropped and shorter input is returned
     * unchanged.
     */
    public static String DateFormat(String date) {
        String startDate;

        if (date.length() < 8) {
            return date;
        }

        startDate = String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));

        return startDate;
    }

    /**
     * Shows a modal dialog with a title, the message, and one neutral confirm button whose
     * listener does nothing; the dialog closes itself when the button is pressed.
     */
    public static void NotifyMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .create()
                .show();
    }

    public static void NotifyMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Returns nullValue when value is null, empty, or not a plain integer such as "12.5", so
     * callers can choose their own default.
     */
    public static int ParseInt(String value, int nullValue) {
        int result = nullValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {

        }

        return result;
    }

    public static float ParseFloat(String value, float nullValue) {
        float result = nullValue;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {

        }

        return result;
    }

    public static double ParseDouble(String value, double nullValue) {
        double result = nullValue;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Scales a coordinate in units of 1/360000 down to whole-plus-fraction form and returns it
     * times 1,000,000. Example: 45180000 becomes 125.5, the fraction 0.5 is stored as 0.3, then
     * read back as 30/60 = 0.5, giving 125500000.
     */
    public static int toGoogleLocation(int location) {
        // 경도, 위도 : 통신 좌표 - > 구글 좌표 변환
        int a = 100;
        int b = 60;
        // Division is done in double because location is an int; integer division would drop the
        // fraction.
        double dTmp = (double) location / 360000;
        double dTail = dTmp - (int) dTmp;
        dTail = dTail / 10 * 6;                                // 초단위로 만든다
        dTmp = (int) dTmp + dTail;
        dTmp *= a;
        // Splits dTmp*100 into the whole-number part and a remainder, so the remainder divided by
        // 60 turns the stored fraction back into a decimal fraction.
        location = (int) (dTmp / a);
        dTail = dTmp - location * a;
        dTail = dTail / b;
        dTmp = location + dTail;
        // Truncation to int can lose the last unit when floating-point error leaves the product
        // just below a whole number.
        location = (int) (dTmp * 1000000);

        return location;
    }

    /**
     * Same conversion as toGoogleLocation but returns the coordinate as a double instead of
     * scaling it and truncating to an int, so 45180000 gives 125.5.
     */
    public static double GoogleLocationDouble(int location) {
        // 경도, 위도 : 통신 좌표 - > 구글 좌표 변환
        int a = 100;
        int b = 60;
        double dTmp = (double) location / 360000;
        double dTail = dTmp - (int) dTmp;
        dTail = dTail / 10 * 6;                                // 초단위로 만든다
        dTmp = (int) dTmp + dTail;
        dTmp *= a;
        location = (int) (dTmp / a);
        dTail = dTmp - location * a;
        dTail = dTail / b;
        dTmp = location + dTail;

        return dTmp;
    }

    /**
     * Builds, without starting it, a new-task launcher intent for the fixed component named here;
     * the caller must check isInstall for that package before starting it, or the start will fail.
     */
    public static Intent ShowRousen() {
        ComponentName comp = new ComponentName("com.rousen.app", "com.rousen.app.rousen");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(comp);
        return intent;
    }

    /**
     * Scans every installed package, including ones flagged as uninstalled but with data kept, and
     * returns true on the first exact name match.
     */
    public static boolean isInstall(Context context, String packageName) {
        PackageManager pkManager = context.getPackageManager();
        List<PackageInfo> packageLIst = pkManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packageLIst.size(); i++) {
            if (packageLIst.get(i).packageName.compareTo(packageName) == 0)
                return true;
        }
        return false;
    }

    /**
     * Creates dir with any missing parents; returns true when the path already exists, even if it
     * is a plain file rather than a folder.
     */
    public static boolean createFolder(String dir) {
        File f = new File(dir);
        if (!f.exists())    //경로에 해당 폴더가 없으면
            return f.mkdirs();
        else
            return true;
    }

    /**
     * A path that does not exist counts as deleted; a directory is removed only when it is empty,
     * otherwise false is returned.
     */
    public static boolean DeleteFile(String dir) {
        File f = new File(dir);
        if (f.exists())
            return f.delete();
        else
            return true;
    }

    /**
     * Maps a one-based menu index 1 to 9 to a radius in whole units and returns it times 1000, so
     * index 5 gives 10000; any other index gives 0.
     */
    public static int GetDistance(int index) {
        int result = 0;

        switch (index) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 7;
                break;
            case 5:
                result = 10;
                break;
            case 6:
                result = 15;
                break;
            case 7:
                result = 20;
                break;
            case 8:
                result = 25;
                break;
            case 9:
                result = 30;
                break;
        }

        // The multiplication is applied after the switch, so unmatched indexes still yield 0.
        return result * 1000;
    }

    /**
     * Maps a one-based index 1 to 9 to a count, so index 4 gives 10; any other index gives 0.
     */
    public static int GetOrderCount(int index) {
        int result = 0;

        switch (index) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 10;
                break;
            case 5:
                result = 15;
                break;
            case 6:
                result = 20;
                break;
            case 7:
                result = 25;
                break;
            case 8:
                result = 30;
                break;
            case 9:
                result = 50;
                break;
        }

        return result;
    }

    /**
     * Turns a zero-based list position into a region code with three ranges: position 0 gives 11,
     * positions 1 to 6 give index + 25, and all others give index + 35.
     */
    public static int GetSidoCode(int index) {
        int result;

        switch (index) {
            case 0:
                result = 11;
                break;
            case 1:     /* 부산 */
            case 2:     /* 대구 */
            case 3:     /* 인천 */
            case 4:     /* 광주 */
            case 5:     /* 대전 */
            case 6:     /* 울산 */
                // Example: index 1 gives 26 and index 6 gives 31.
                result = index + 11 + 14;
                break;
            default:    /* 기타 */
                // Example: index 7 gives 42; negative indexes also land here, so -1 gives 34.
                result = index + 10 + 25;
                break;
        }

        return result;
    }

    /**
     * Maps a one-based index 1 to 22 to a distance string such as index 6 giving "7"; any other
     * index, including 0, gives the sentinel "999999".
     */
    public static String getDistance(int index) {
        String result = "999999";

        switch (index) {
            case 1:
                result = "1";
                break;
            case 2:
                result = "2";
                break;
            case 3:
                result = "3";
                break;
            case 4:
                result = "4";
                break;
            case 5:
                result = "5";
                break;
            case 6:
                result = "7";
                break;
            case 7:
                result = "10";
                break;
            case 8:
                result = "15";
                break;
            case 9:
                result = "20";
                break;
            case 10:
                result = "25";
                break;
            case 11:
                result = "30";
                break;
            case 12:
                result = "35";
                break;
            case 13:
                result = "40";
                break;
            case 14:
                result = "45";
                break;
            case 15:
                result = "50";
                break;
            case 16:
                result = "60";
                break;
            case 17:
                result = "70";
                break;
            case 18:
                result = "80";
                break;
            case 19:
                result = "90";
                break;
            case 20:
                result = "100";
                break;
            case 21:
                result = "150";
                break;
            case 22:
                result = "200";
                break;
        }
        return result;
    }

    /**
     * Maps index 0 to 10 to a font size of 17 + index, so 3 gives 20; index 7 and any unmatched
     * index fall back to the default 24, which is also 17 + 7.
     */
    public static int getFontSize(int index) {
        int result = 24;

        switch (index) {
            case 0:
                result = 17;
                break;
            case 1:
                result = 18;
                break;
            case 2:
                result = 19;
                break;
            case 3:
                result = 20;
                break;
            case 4:
                result = 21;
                break;
            case 5:
                result = 22;
                break;
            case 6:
                result = 23;
                break;
            case 8:
                result = 25;
                break;
            case 9:
                result = 26;
                break;
            case 10:
                result = 27;
                break;
        }
        return result;
    }

    /**
     * Zero-pads non-negative values below 10 to two characters, so 7 gives "07" and 12 gives "12".
     */
    public static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);

    }

    /**
     * Inflates the app's custom_toast layout and puts message in its R.id.message TextView; that
     * layout must contain such a TextView or setText will fail.
     */
    public static void customToast(Context context, String message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(message);

        Toast toast = new Toast(context);
        // Anchors the toast at the bottom center, raised 50 pixels from the edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared; that and any other
     * failure is caught and logged instead of reaching the caller.
     */
    public static void playMediaSound(Context context, int sound) {
        try {
            MediaPlayer mp = MediaPlayer.create(context, sound);
            mp.setVolume(1.0f, 1.0f);
            mp.start();
        } catch (Exception e) {
            Log.d("ERROR", "Play Sound Error");
        }
    }

    /**
     * SoundPool loads asynchronously, so the sound is played from the load-complete callback
     * rather than right after load().
     */
    public static void playSoundPool(Context context, int sound) {
        try {
            SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 means the sample loaded successfully; on any other status nothing
                    // is played.
                    if (status == 0) {
                        soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            });
            sp.load(context, sound, 1);
        } catch (Exception e) {
            Log.d("ERROR", "Play Sound Error");
        }
    }

    /**
     * Opens the URL and reads only the first line of the response; the call counts as a success
     * only when that line is exactly "1", and any IOException, including a malformed URL, gives
     * false.
     */
    public static boolean UrlCall(String url) {
        boolean result = false;
        try {
            InputStream is = new URL(url).openConnection().getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = br.readLine();
            // An empty response makes readLine return null, which is treated as failure.
            boolean success = line != null && line.equals("1");
            br.close();
            isr.close();
            is.close();
            result = success;
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Asks for CALL_PHONE at runtime through TedPermission and places the call directly once
     * granted; a refusal shows a toast instead.
     */
    public static void makeCall(final Context context, String phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        // The length check runs on the raw input, dashes included, so "12-3456" passes; shorter or
        // null numbers are ignored silently.
        if (phoneNumber.length() >= 7) {
            // Dashes are removed so the tel: URI holds only the dialable characters.
            final Uri number = Uri.parse("tel:" + phoneNumber.replace("-", "").trim());
            TedPermission.with(context)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(Intent.ACTION_CALL, number);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Toast.makeText(context, context.getString(R.string.permission_not_agree), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setDeniedMessage(context.getString(R.string.ted_permission_denied_message))
                    .setGotoSettingButtonText(context.getString(R.string.ted_permission_go_to_setting_button_text))
                    .setPermissions("android.permission.CALL_PHONE")
                    .check();
        }
    }

    // MD5 바이트 값의 합계 하위 16비트
    public static int makeMD5(String str) {
        StringBuffer sb = new StringBuffer();
        int sum = 0;
        try {
            // Java bytes are signed, so sum can be negative; the 0xFFFF mask then keeps its low 16
            // bits in two's complement, for example a sum of -10 gives 65526.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            for (int i = 0; i < digest.length; i++) {
                sb.append(Integer.toString((digest[i] & 0xf0) >> 4, 16));
                sb.append(Integer.toString(digest[i] & 0x0f, 16));
                sum += digest[i];
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sum = 0;
        }
        return sum & 0xFFFF;
    }

    /**
     * Returns the MD5 of str as 32 lowercase hex characters, two per byte, built from the high and
     * low nibbles so leading zeros are kept, for example byte 0x0A gives "0a". An empty string is
     * returned if MD5 is unavailable.
     */
    public static String makeMD5ToString(String str) {
        StringBuffer sb = new StringBuffer();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            for (int i = 0; i < digest.length; i++) {
                sb.append(Integer.toString((digest[i] & 0xf0) >> 4, 16));
                sb.append(Integer.toString(digest[i] & 0x0f, 16));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reduces the app's first signing certificate to the 16-bit makeMD5 value, giving 0 if the
     * package lookup fails; only signatures[0] is used, so any further signers do not affect the
     * result.
     */
    public static int getSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            Signature[] signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return makeMD5(new String(signatures[0].toChars()));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Strips a trailing ".0" so "12.0" becomes "12", while "12.50" is unchanged; null or empty
     * input gives "0".
     */
    public static String DeleteDecimal(Context context, String value) {
        try {
            // The last-character test comes first, so a one-character string other than "0"
            // returns early without reading index -1.
            if (value.charAt(value.length() - 1) == '0' && value.charAt(value.length() - 2) == '.') {
                value = value.substring(0, value.length() - 2);
            }
        } catch (Exception e) {
            value = "0";
        }
        return value;
    }

    /**
     * Requires at least 14 characters in yyyyMMddHHmmss order and returns "yyyy-MM-dd HH:mm:ss";
     * shorter input throws StringIndexOutOfBoundsException.
     */
    public static String SetDateTime(String tardate) {
        String result;

        result = tardate.substring(0, 4);
        result += "-";
        result += tardate.substring(4, 6);
        result += "-";
        result += tardate.substring(6, 8);
        result += " ";
        result += tardate.substring(8, 10);
        result += ":";
        result += tardate.substring(10, 12);
        result += ":";
        result += tardate.substring(12, 14);

        return result;
    }

    /**
     * Like SetDateTime but stops at minutes, so only 12 characters are needed.
     */
    public static String SetMinDateTime(String tardate) {
        String result;

        try {
            result = tardate.substring(0, 4);
            result += "-";
            result += tardate.substring(4, 6);
            result += "-";
            result += tardate.substring(6, 8);
            result += " ";
            result += tardate.substring(8, 10);
            result += ":";
            result += tardate.substring(10, 12);
        } catch (Exception e) {
            // Short or null input is returned unchanged instead of throwing.
            result = tardate;
        }

        return result;
    }

    /**
     * Needs at least 8 characters and throws on shorter input, unlike DateFormat, which returns
     * short input unchanged.
     */
    public static String SetDate(String tardate) {
        String result;

        result = tardate.substring(0, 4);
        result += "-";
        result += tardate.substring(4, 6);
        result += "-";
        result += tardate.substring(6, 8);

        return result;
    }

    /**
     * Same parsing, rounding and "0" fallback as MoneyFormat.
     */
    public static String SetCommar(String value) {
        String convertMoney = "0";
        try {
            DecimalFormat df = new DecimalFormat("#,###,###,###,###,###,###,###,##0");
            convertMoney = df.format(new BigDecimal(value).doubleValue());
        } catch (Exception e) {
            convertMoney = "0";
        }
        return convertMoney;
    }

    /**
     * Maps payment-kind codes "1" to "6" to their Korean labels.
     */
    public static String SetPayment(String paykind) {
        if (paykind.compareTo("1") == 0)
            return "선불";
        else if (paykind.compareTo("2") == 0)
            return "착불";
        else if (paykind.compareTo("3") == 0)
            return "신용";
        else if (paykind.compareTo("4") == 0)
            return "송금";
        else if (paykind.compareTo("5") == 0)
            return "미수";
        else if (paykind.compareTo("6") == 0)
            return "카드";
        // Unknown codes give null rather than an empty string, so callers must null-check before
        // displaying.
        return null;
    }

    /**
     * Reads data[0..3] as a little-endian int, the inverse of IntToByte, so bytes 01 02 00 00 give
     * 513; the array needs at least four elements.
     */
    public static int byte2Int(byte data[]) {
        int nRet = 0;
        nRet = (((data[0] & 0xff) << 0) + ((data[1] & 0xff) << 8)
                + ((data[2] & 0xff) << 16) + ((data[3] & 0xff) << 24));
        return nRet;
    }

    /**
     * Matches serviceClass by its fully qualified name against each entry in the system's
     * running-service list.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the screen is currently on, as PowerManager sees it.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();

        return screenOn;
    }

    /**
     * Hides the soft keyboard using the focused view's window token.
     */
    public static void HideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With nothing focused, a fresh View is created only so there is a window token to pass.
        if (activity.getCurrentFocus() == null)
            imm.hideSoftInputFromWindow(new View(activity).getWindowToken(), 0);
        else
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Requests the soft keyboard implicitly for the focused view, falling back to a fresh View
     * when nothing has focus.
     */
    public static void ShowKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (activity.getCurrentFocus() == null)
            imm.showSoftInput(new View(activity), InputMethodManager.SHOW_IMPLICIT);
        else
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns TelephonyManager's device id; only a thrown exception, for example from a missing
     * phone-state permission, is mapped to an empty string.
     */
    public static String getDeviceKey(Context context) {
        String deviceKey = "";

        // 폰을 구분할 수 있는 키
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceKey = tManager.getDeviceId();
        } catch (Exception e) {
            deviceKey = "";
        }
        return deviceKey;
    }

    public static String getAndridId(Context context) {
        String andriodId = "";

        //앱 삭제 후 다시 설치해도 그대로인 기기 고유값
        try {
            andriodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            andriodId = "";
        }
        return andriodId;
    }

    /**
     * Returns the device's own line number with every "+82" replaced by "0", so "+82" followed by
     * digits becomes "0" followed by those digits; any failure, including a null number, gives an
     * empty string.
     */
    public static String getCid(Context context) {
        String androidId = "";
        try {
            // Debuggable builds get a fixed number and never touch TelephonyManager.
            if (isDebugable(context)) {
                return "01000000000";
            }

            TelephonyManager mTMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            androidId = mTMgr.getLine1Number().trim();      // Phone number
            if (androidId != null) {
                androidId = androidId.replace("+82", "0");
            } else {
                androidId = "";
            }
        } catch (Exception e) {
            androidId = "";
        }

        return androidId;
    }

    /**
     * True when this app was built with the debuggable flag set in its application info.
     */
    public static boolean isDebugable(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo android = pm.getApplicationInfo(context.getPackageName(), 0);
            int flag = android.flags;
            return (flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Shortens six full province names to their two-character forms; any other name is cut to its
     * first two characters.
     */
    public static String GpsSidoParsing(String text) {
        try {
            if (text.equals("충청북도")) {
                return "충북";
            } else if (text.equals("충청남도")) {
                return "충남";
            } else if (text.equals("전라북도")) {
                return "전북";
            } else if (text.equals("전라남도")) {
                return "전남";
            } else if (text.equals("경상북도")) {
                return "경북";
            } else if (text.equals("경상남도")) {
                return "경남";
            } else {
                // Input shorter than two characters, or null, throws here and is caught, giving an
                // empty string.
                return text.substring(0, 2);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Masks the device number from getCid by XOR-ing each encoded byte, and the byte count, with
     * one random key, and returns all three in an EncryptionItem so the receiver can undo the XOR.
     */
    public static EncryptionItem EncryptionPhoneNumber(Context context) {
        String phoneNumber = PririmexUtil.getCid(context);
        EncryptionItem item;
        byte[] c = new byte[0];
        try {
            c = phoneNumber.getBytes("ksc5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Random generator = new Random();
        int lengthX = c.length;
        // The key is 0 to 29, so only the low five bits of each byte change; ASCII digits stay
        // ASCII and survive the decode into a String below.
        int keyY = generator.nextInt(30);

        for (int i = 0; i < c.length; i++) {
            c[i] = (byte) (c[i] ^ keyY);
        }

        // The length is masked with the same key: 11 digits with key 5 give 11 ^ 5 = 14.
        lengthX = lengthX ^ keyY;

        try {
            // Decoding with the same charset turns the masked bytes back into a String; if the
            // charset is missing, an empty EncryptionItem is returned instead.
            phoneNumber = new String(c, 0, c.length, "ksc5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new EncryptionItem();
        }

        item = new EncryptionItem();
        item.lengthX = lengthX;
        item.key = keyY;
        item.phoneNumber = phoneNumber;

        return item;
    }

    /**
     * Returns true when any one of the listed su or superuser paths exists on the device.
     */
    public static boolean checkRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk",
                "/data/data/com.noshufou.android.su", "/sbin/su",
                "/system/su", "/system/bin/.ext/.su",
                "/system/xbin/mu"};
        boolean isRoot = false;
        int i = 0;

        // The do-while runs the body before checking the bound, which works only because paths is
        // never empty; every path is checked, with no early exit on a hit.
        do {
            if (new File(paths[i]).exists()) {
                isRoot = true;
            }
            ++i;
        } while ((i < paths.length));

        return isRoot;
    }

    /**
     * Converts dp to pixels with the display density: 10 dp at density 2.0 gives 20 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Inverse of dpToPx using densityDpi / 160, which equals the density: 20 px at 320 dpi gives
     * 10 dp.
     */
    public static float pxToDp(Context context, float px){
        // The 160f literal forces float division; with an int 160, densities such as 240 dpi would
        // truncate to 1 instead of 1.5.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Estimates a status bar height in pixels from three density-scaled candidates, choosing one
     * by the screen's density bucket.
     */
    public static int getStatusBarSizeOnCreate(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Each candidate is truncated to an int: at density 2.0 this gives (int)28.5 = 28, and at
        // density 3.0 it gives (int)12.5 = 12.
        final int HDPI = (int)(19f / density * 1.5f);
        final int XHDPI = (int)(25f / density * 1.5f);
        final int XXHDPI = (int)(38f / density * 1.5f);

        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        final int density2 = dm.densityDpi;
        int statusBarSize = 0;
        // Low density takes the first candidate, medium and any unlisted bucket take the second,
        // and high and extra-high take the third.
        switch (density2) {
            case DisplayMetrics.DENSITY_LOW:        // LDPI
                statusBarSize = HDPI;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:     // MDPI
                statusBarSize = XHDPI;
                break;
            case DisplayMetrics.DENSITY_HIGH:       // HDPI
            case DisplayMetrics.DENSITY_XHIGH:      // X-HDPI
                statusBarSize = XXHDPI;
                break;
            default:
                statusBarSize = XHDPI;
                break;
        }

        return statusBarSize;
    }




    /**
     * Decides from the login state in DATA whether VAT applies to the current user's group.
     * UserInfo is checked first, so its group list wins when both logins are active.
     */
    public static boolean isEnableVat() {
        // Each login branch accepts its own fixed list of group names, matched exactly and
        // case-sensitively.
        if(DATA.UserInfo.isLogin) {
            return DATA.UserInfo.cGroupName.equals("BLUELINE") || DATA.UserInfo.cGroupName.equals("YG") || DATA.UserInfo.cGroupName.equals("SJ") || DATA.UserInfo.cGroupName.equals("YH") || DATA.UserInfo.cGroupName.equals("JUSUN1") ||DATA.UserInfo.cGroupName.equals("PRIRIMEX");
        }
        else if(DATA.UserInfo2.isLogin) {
            return DATA.UserInfo2.cGroupName.equals("WOORI") || DATA.UserInfo2.cGroupName.equals("MP") || DATA.UserInfo2.cGroupName.equals("HANA") || DATA.UserInfo2.cGroupName.equals("JUSUN") || DATA.UserInfo2.cGroupName.equals("JUSUN7") || DATA.UserInfo2.cGroupName.equals("PRIRIMEX");
        }

        // With neither login active the answer is always false.
        return false;
    }
}
