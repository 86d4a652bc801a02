package pririmex.networkq;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.NoticeWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void colourPickedFromTheGridIsSavedForTheOrderRows() {
        SelectFontColor screen = Robolectric.buildActivity(SelectFontColor.class).setup().get();
        screen.findViewById(R.id.btnDestColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridViewColors);
        int position = 3 * 6 + 1;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertFalse(dialog.isShowing());
        assertEquals(Color.parseColor("#0066FF"), ((TextView) screen.findViewById(R.id.tvDestColor)).getCurrentTextColor());

        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Color.parseColor("#0066FF"), DATA.nDestColor);
        assertEquals(DATA.nDestColor, PreferenceManager.getDefaultSharedPreferences(screen).getInt("DestColor", 0));
    }

    @Test
    public void termsScreenShowsEachTermsTextFromTheAssets() {
        AgreementDlg terms = Robolectric.buildActivity(AgreementDlg.class).setup().get();
        terms.findViewById(R.id.tvAgreement2).performClick();
        Intent opened = shadowOf(terms).getNextStartedActivity();
        AgreementDetail detail = Robolectric.buildActivity(AgreementDetail.class, opened).setup().get();
        assertEquals("위치정보 서비스 이용약관", ((TextView) detail.findViewById(R.id.AgreeTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("위치정보를 이용합니다"));
    }

    @Test
    public void systemNoticeShowsThePageOfTheNoticeSite() throws Exception {
        NoticeWebServer web = new NoticeWebServer(80).start();
        try {
            SystemNotice notice = Robolectric.buildActivity(SystemNotice.class, new Intent().putExtra("NOTICE", "SYSTEM")).setup().get();
            String url = shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl();
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            try (InputStream in = page.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("시스템 공지"));
            }
            notice.findViewById(R.id.btnOk).performClick();
            assertTrue(notice.isFinishing());
        } finally {
            web.stop();
        }
    }
}
