/*
 * Entry screen for sign-up. It starts the socket service in a way chosen by API level and binds to
 * it, so that StartThread is called once the connection arrives. It offers buttons to open the
 * detail form, the agreement screen, a phone call, and close. The result defaults to
 * RESULT_CANCELED and becomes RESULT_OK only when the detail form, request 10016, returns OK. On
 * destroy it stops the service and unbinds.
 */
package pririmex.networkq;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import pririmex.networkq.app.Group1ServiceWorker;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.util.PririmexUtil;

public class MemberRegistration extends BaseActivity {

    public class GroupInfo  {
        public String Member_Reg_YN = "";       //회원가입유무
        public String PDA_Version = "";         //PDA 버젼
        public String GroupTelNo = "";          //회사전화번호
    }

    private ISocketAidl service;

    private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_MEMBERREGISTRATION";

    private ServiceConnection connection;
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //회원가입 페이지
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_registration);

        // This callback runs asynchronously after bindService, so service stays null until it
        // fires.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ISocketAidl.Stub.asInterface(binder);
                bound = true;
                try {
                    // StartThread is called from onServiceConnected, so it runs each time a
                    // connection is established.
                    service.StartThread();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                bound = false;
            }
        };

        Intent thread_intent = new Intent(MemberRegistration.this, SocketService.class);
        //Service Start
        if(Build.VERSION.SDK_INT > 30) {
            // Codes in here will only be executed on devices
            // with an API level higher than 30
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Group1ServiceWorker.class)
                    .addTag("Group1Worker")
                    .build();

            WorkManager.getInstance(this).enqueue(request);
        }
        else if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(thread_intent);
        } else {
            startService(thread_intent);
        }


        // bound starts false in a new activity, so binding happens here; BIND_AUTO_CREATE creates
        // the service if it is not already running.
        if (!bound) {
            Intent intent = new Intent(MemberRegistration.this, SocketService.class);
            bindService(intent, connection, BIND_AUTO_CREATE);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final LinearLayout linearLayout2 = findViewById(R.id.linearLayout2);
        ViewTreeObserver vto = linearLayout2.getViewTreeObserver();

        // Runs after a layout pass and then unregisters itself, so the resize happens once. The
        // layout becomes a square whose sides are half the screen height; a 1920 px tall screen
        // gives 960 x 960.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int width = metrics.widthPixels;
                int height = (int) (metrics.heightPixels * 0.5);

                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(height, height));
                linearLayout2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final Button btnMemberRegistration = findViewById(R.id.btnMemberRegistration);
        btnMemberRegistration.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //회원가입하기 버튼을 클릭하면 회원가입 상세 페이지로 이동
                Intent intent = new Intent(MemberRegistration.this,
                        MemberRegistrationDetail.class);
                // Request code 10016 is matched in onActivityResult.
                startActivityForResult(intent, 10016);
            }
        });

        Button btnAgreement = (Button) findViewById(R.id.btnAgreement);
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MemberRegistration.this, AgreementMainDlg.class);
                intent.putExtra("SETTING", true);
                startActivity(intent);
            }
        });

        Button btnCallcenterCall = (Button) findViewById(R.id.btnCallcenterCall);
        btnCallcenterCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Exceptions from makeCall are only printed, so the screen stays open.
                try {
                    PririmexUtil.makeCall(MemberRegistration.this, "15228224");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets the default result, so leaving through btnClose reports cancellation to the caller.
        setResult(Activity.RESULT_CANCELED, getIntent());

        final Button btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

	@Override
	protected void onDestroy() {
		//회원가입 페이지를 Destroy된다면
        super.onDestroy();

        // Stops the socket service before unbinding; bound is cleared first so that unbindService
        // runs only once.
        stopService(new Intent(this, SocketService.class));

        if (bound) {
            bound = false;
            unbindService(connection);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Activity가 종료되었을때 코드와 회원가입후 종료된 결과 코드 받음
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful return from the detail form closes this screen with RESULT_OK; any
            // other request or result leaves it open.
            if (requestCode == 10016) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Back is swallowed, so the user must use btnClose or finish sign-up.
	 */
	public void onBackPressed() {
        //백버튼 클릭시 종료되어선 안됨
        return;
	}
}
