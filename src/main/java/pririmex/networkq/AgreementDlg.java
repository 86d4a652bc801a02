/*
 * Lists four terms links, and each one opens AgreementDetail with INDEX 1 to 4 for the matching
 * document. The confirm button returns RESULT_OK only when the activity was started with the
 * "AGREEMENT" extra set to true, which also relabels the button for sign-up. Without that extra,
 * both paths just close the screen, and the caller gets the default result.
 */
package pririmex.networkq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AgreementDlg extends BaseActivity {

    /**
     * Read once from the "AGREEMENT" extra, defaulting to false; it drives both the button label
     * and the result.
     */
    Boolean mainRegist;

    SharedPreferences sp;
    SharedPreferences.Editor sp_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView( R.layout.agreementdlg );
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 배경흐림제거

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        Button btnOK = (Button) findViewById(R.id.btnAgreement);

        Intent intent = getIntent();
        mainRegist = intent.getBooleanExtra("AGREEMENT", false);

        if (mainRegist) {
            btnOK.setText("약관 동의 후 회원가입");
        }

        TextView tvAgreement1 = (TextView) findViewById(R.id.tvAgreement1);
        // Wraps the layout's existing text in an underline tag, so it looks like a link; any HTML
        // characters in that text are parsed too.
        tvAgreement1.setText( Html.fromHtml("<u>" + tvAgreement1.getText() + "</u>"));
        tvAgreement1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each link starts AgreementDetail on top of this dialog, and returning there
                // comes back here without changing any result.
                Intent it = new Intent(AgreementDlg.this, AgreementDetail.class);
                it.putExtra("INDEX", 1);
                startActivity(it);
            }
        } );

        TextView tvAgreement2 = (TextView) findViewById(R.id.tvAgreement2);
        tvAgreement2.setText( Html.fromHtml("<u>" + tvAgreement2.getText() + "</u>"));
        tvAgreement2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(AgreementDlg.this, AgreementDetail.class);
                it.putExtra("INDEX", 2);
                startActivity(it);
            }
        } );

        TextView tvAgreement3 = (TextView) findViewById(R.id.tvAgreement3);
        tvAgreement3.setText( Html.fromHtml("<u>" + tvAgreement3.getText() + "</u>"));
        tvAgreement3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(AgreementDlg.this, AgreementDetail.class);
                it.putExtra("INDEX", 3);
                startActivity(it);
            }
        } );

        TextView tvAppAgreement = (TextView) findViewById(R.id.tvAppAgreement);
        tvAppAgreement.setText( Html.fromHtml("<u>" + tvAppAgreement.getText() + "</u>"));
        tvAppAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(AgreementDlg.this, AgreementDetail.class);
                it.putExtra("INDEX", 4);
                startActivity(it);
            }
        } );


        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only sign-up mode sets RESULT_OK before finishing; otherwise finishing leaves
                // the result unset, which the caller reads as cancelled.
                if(mainRegist)
                {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                else {
                    finish();
                }
            }
        });

    }
}
