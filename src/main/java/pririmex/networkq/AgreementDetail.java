/*
 * Shows one terms document chosen by the "INDEX" extra. Indexes 1–3 load a text asset into
 * tv_content. Index 4 hides tv_content and shows the static app permission view instead. Any other
 * index, including the default 0, leaves the layout's title and content unchanged.
 */
package pririmex.networkq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class AgreementDetail extends BaseActivity {

    private TextView AgreeTitle;
    private SharedPreferences sp;
    private SharedPreferences.Editor sp_edit;
    private TextView tvContent;
    private TextView tvAppAgeement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView( R.layout.agreedetail );
        // Clears the dim so the screen behind stays undimmed while this window is shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 배경흐림제거

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        Intent it = getIntent();
        // 0 is the value used when the extra is missing, and it matches no branch below.
        int nIndex = it.getIntExtra("INDEX", 0);

        AgreeTitle = (TextView) findViewById(R.id.AgreeTitle);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvAppAgeement = (TextView) findViewById(R.id.tv_app_agreement);

        // Index numbers do not follow asset names: index 1 loads agreement2.txt, index 3 loads
        // agreement1.txt.
        if (nIndex == 1) {
            AgreeTitle.setText("개인정보 수집 및 이용 동의");
            GetAgreement("agreement2.txt");
        } else if (nIndex == 2) {
            AgreeTitle.setText("위치정보 서비스 이용약관");
            GetAgreement("agreement3.txt");
        } else if (nIndex == 3) {
            AgreeTitle.setText("제3자 제공 등에 관한 동의");
            GetAgreement("agreement1.txt");
        } else if (nIndex == 4) {
            tvContent.setVisibility(View.GONE);
            tvAppAgeement.setVisibility(View.VISIBLE);
            AgreeTitle.setText("애플리케이션 접근 권한 안내");
        }

        Button btnOK = (Button) findViewById(R.id.AgreeClose);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Loads the whole asset, using available() as its size, decodes it as UTF-8 and removes
     * carriage returns so CRLF files show single line breaks. On an IOException the trace is
     * logged and tv_content keeps its previous text.
     */
    public void GetAgreement(String sFileName) {
        try {
            InputStream is = getAssets().open(sFileName);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String text = new String(buffer, 0, size, "UTF-8");
            text = text.replace("\r", "");
            tvContent.setText(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
