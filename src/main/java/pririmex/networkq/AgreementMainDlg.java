/*
 * Consent gate with three required checkboxes and an "all" checkbox, kept in step by
 * onCheckedChanged. The confirm button returns RESULT_OK only when all three required boxes are
 * checked; otherwise it shows a toast. Each link opens an external page through an ACTION_VIEW
 * intent. With the "SETTING" extra, the checkboxes and confirm button are hidden, leaving a
 * read-only list with a close button, and back closes at once. Without it, back must be pressed
 * twice within 2000 ms and returns RESULT_CANCELED.
 */
package pririmex.networkq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AgreementMainDlg extends BaseActivity implements OnCheckedChangeListener {

   private LinearLayout llAppAgreement, llAllAgree;
   private TextView tvAgreement1, tvAgreement2, tvAgreement3, tvAppAgreement;
   private Button btnClose, btnAgreement;
   private CheckBox ckAllAgreement, ckAgreement1, ckAgreement2, ckAgreement3;
   /**
    * True when opened from settings; it switches both the layout and the back-key behaviour.
    */
   private boolean settingController;
   /**
    * Holds the guide toast from showGuide, so the second back press can cancel it after finishing.
    */
   private Toast toast;
   /**
    * Time of the last back press that showed the guide. Starting at 0 means the first press always
    * shows the guide.
    */
   private long backKeyPressedTime = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);

      setContentView( R.layout.agreementmaindlg );
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 배경흐림제거

      ckAllAgreement = (CheckBox) findViewById(R.id.ckAllAgreement);
      ckAgreement1 = (CheckBox) findViewById(R.id.ckAgreement1);
      ckAgreement2 = (CheckBox) findViewById(R.id.ckAgreement2);
      ckAgreement3 = (CheckBox) findViewById(R.id.ckAgreement3);
      btnAgreement = (Button) findViewById(R.id.btnAgreement);
      btnClose = (Button) findViewById(R.id.btn_close);

      llAllAgree = (LinearLayout) findViewById(R.id.ll_all_agree);
      tvAppAgreement = (TextView) findViewById(R.id.tvAppAgreement);

      tvAgreement1 = (TextView) findViewById(R.id.tvAgreement1);
      tvAgreement2 = (TextView) findViewById(R.id.tvAgreement2);
      tvAgreement3 = (TextView) findViewById(R.id.tvAgreement3);

      Intent intent = getIntent();
      settingController = intent.getBooleanExtra("SETTING", false);

      // Read-only mode hides every control that could give consent, so this screen never returns
      // RESULT_OK there.
      if(settingController){
         ckAllAgreement.setVisibility(View.GONE);
         ckAgreement1.setVisibility(View.GONE);
         ckAgreement2.setVisibility(View.GONE);
         ckAgreement3.setVisibility(View.GONE);
         btnAgreement.setVisibility(View.GONE);
         llAllAgree.setVisibility(View.GONE);
         btnClose.setVisibility(View.VISIBLE);
      }


      btnClose.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      tvAgreement1.setText( Html.fromHtml("<u>" + tvAgreement1.getText() + "</u>"));
      tvAgreement1.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View arg0) {
            GetAgreement("http://www.company.example/pub/info/agreement.html");
         }
      } );

      tvAgreement2.setText( Html.fromHtml("<u>" + tvAgreement2.getText() + "</u>"));
      tvAgreement2.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View arg0) {
            GetAgreement("http://docs.company.example/updateInfo/Agreement3.html");
         }
      } );

      tvAgreement3.setText( Html.fromHtml("<u>" + tvAgreement3.getText() + "</u>"));
      tvAgreement3.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View arg0) {
            GetAgreement("http://docs.company.example/updateInfo/Agreement1.html");
         }
      } );

      tvAppAgreement.setText( Html.fromHtml("<u>" + tvAppAgreement.getText() + "</u>"));
      tvAppAgreement.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View arg0) {
            GetAgreement("http://docs.company.example/updateInfo/AppAgreement/TruckApp.html");
         }
      } );


      // All four boxes share this activity as their listener, and onCheckedChanged tells them
      // apart by view id.
      ckAgreement1.setOnCheckedChangeListener(this);
      ckAgreement2.setOnCheckedChangeListener(this);
      ckAgreement3.setOnCheckedChangeListener(this);
      ckAllAgreement.setOnCheckedChangeListener(this);


      btnAgreement.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View arg0) {

            // The all box is not checked here; only the three required boxes decide the result.
            if(ckAgreement1.isChecked() && ckAgreement2.isChecked() && ckAgreement3.isChecked()) {
               setResult(RESULT_OK);
               finish();
            }
            else{
               Toast toast = Toast.makeText(AgreementMainDlg.this, "필수 약관에 동의하셔야 합니다." ,  Toast.LENGTH_SHORT);
               toast.show();
            }
         }
      });
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      // Calling setChecked on another box calls this method again for that box, so a change can
      // pass through more than one case before it settles.
      switch (buttonView.getId()) {
         case R.id.ckAllAgreement :
            // Checking the all box checks only the required boxes that are still unchecked.
            if(isChecked){
               if(!ckAgreement1.isChecked()){
                  ckAgreement1.setChecked(isChecked);
               }
               if(!ckAgreement2.isChecked()) {
                  ckAgreement2.setChecked(isChecked);
               }
               if(!ckAgreement3.isChecked()){
                  ckAgreement3.setChecked(isChecked);
               }
            }
            else{
               // Unchecking the all box clears the others only when the all box reports being
               // pressed. This way, when an individual case clears the all box programmatically,
               // the remaining boxes keep their state. Example: with all three checked, unchecking
               // box 2 clears the all box and leaves boxes 1 and 3 checked.
               if(ckAllAgreement.isPressed()) {
                  ckAgreement1.setChecked(isChecked);
                  ckAgreement2.setChecked(isChecked);
                  ckAgreement3.setChecked(isChecked);
               }
            }
            break;
         case R.id.ckAgreement1 :
            // The all box mirrors the three required boxes. It is checked only when all three are
            // checked and cleared otherwise; the same rule repeats for boxes 2 and 3.
            if(ckAgreement1.isChecked() && ckAgreement2.isChecked() && ckAgreement3.isChecked()) {
               ckAllAgreement.setChecked(true);
            }
            else {
               ckAllAgreement.setChecked(false);
            }
            break;
         case R.id.ckAgreement2 :
            if(ckAgreement1.isChecked() && ckAgreement2.isChecked() && ckAgreement3.isChecked()) {
               ckAllAgreement.setChecked(true);
            }
            else {
               ckAllAgreement.setChecked(false);
            }
            break;
         case R.id.ckAgreement3 :
            if(ckAgreement1.isChecked() && ckAgreement2.isChecked() && ckAgreement3.isChecked()) {
               ckAllAgreement.setChecked(true);
            }
            else {
               ckAllAgreement.setChecked(false);
            }

            break;
         default:
            break;
      }

   }

   @Override
   public void onBackPressed() {

      if(settingController) {
         finish();
      }
      else {
         // A press more than 2000 ms after the last recorded one restarts the window and shows the
         // guide. Example: a press at 10000 ms is recorded; a press at 11500 ms is within 12000
         // and exits, while one at 12500 ms only shows the guide again.
         if ( System.currentTimeMillis() > backKeyPressedTime + 2000 ) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
         }

         if ( System.currentTimeMillis() <= backKeyPressedTime + 2000 ) {
            // This branch runs only when the earlier check failed, so it is the second press
            // within the window.
            setResult(RESULT_CANCELED, getIntent());
            finish();
            toast.cancel();
         }
      }
   }


   /**
    * Keeps the created toast in the field so onBackPressed can cancel it.
    */
   public void showGuide() {
      toast = Toast.makeText(this,
              "약관을 동의 하셔야 어플을 실행할 수 있습니다. \n '뒤로'버튼을 한번 더 누르시면 종료됩니다.",
              Toast.LENGTH_SHORT);
      toast.show();
   }


   /**
    * Despite the parameter name, the argument is a URL, and the view intent lets another installed
    * app open it.
    */
   public void GetAgreement(String sFileName) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sFileName));
      startActivity(intent);
   }
}
