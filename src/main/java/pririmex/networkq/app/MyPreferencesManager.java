/*
 * Reads and writes a few app settings in the default SharedPreferences through one cached
 * instance. Settings are a bank-transfer timestamp, the hope-dispatch selection stored as Gson
 * JSON, and a regional-push flag. Each setter writes with apply.
 */
package pririmex.networkq.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import pririmex.networkq.model.HopeBaechaSelectedItem;

public class MyPreferencesManager {

    private static MyPreferencesManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private MyPreferencesManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static MyPreferencesManager getInstance(Context context) {
        // Rebuilds the instance when the stored context differs from the caller's application
        // context. Only the application context is ever kept.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MyPreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    // 실시간 계좌 이체 후 지난 시간 (ms)
    public long getBankInfoTimeSetting() {
        // The result is milliseconds since the last save. If nothing was ever saved, the default 0
        // makes the result the full current epoch time, which is far above DATA.GetRealTimeLimit's
        // 300,000.
        return System.currentTimeMillis() - preferences.getLong("BANKINFOTIME", 0L);
    }

    public void setBankInfoTimeSetting() {
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        preferences.edit().putLong("BANKINFOTIME", System.currentTimeMillis()).apply();
    }

    // 희망배차 선택값
    public HopeBaechaSelectedItem getHopeBaechaSetting() {
        String json = preferences.getString("HOPEBAECHA", "");
        // With no stored JSON, a default item is returned.
        if (json.length() == 0) {
            return new HopeBaechaSelectedItem();
        }
        // The JSON is parsed back with the same Gson shape that setHopeBaechaSetting writes.
        return new Gson().fromJson(json, HopeBaechaSelectedItem.class);
    }

    public void setHopeBaechaSetting(HopeBaechaSelectedItem item) {
        preferences.edit().putString("HOPEBAECHA", new Gson().toJson(item)).apply();
    }

    // 지방 오더 설정 알림 여부
    public boolean getRegionPushSetting() {
        // Off by default.
        return preferences.getBoolean("REGIONPUSH", false);
    }

    public void setRegionPush(boolean value) {
        preferences.edit().putBoolean("REGIONPUSH", value).apply();
    }
}
