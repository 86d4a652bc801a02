/*
 * Sign-up form for a shared vehicle. On create it registers a receiver for INTENT_FILTER and binds
 * SocketService. Once connected it requests the car-type list (202); that reply fills the car-type
 * spinner and triggers the weight-list request (203), whose reply fills the weight spinner. The
 * register button validates the fields and sends a 247 packet. The 247 reply either shows success
 * and finishes with RESULT_OK, or shows the server's message. Replies arrive through
 * baseBroadcastReceiver and are dispatched by SUB_TYPE.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import pririmex.networkq.app.BaseBroadcastReceiver;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.socket.ServiceBind;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.sign.SignView;

import java.util.ArrayList;

public class MemberRegistrationDetail extends BaseActivity {

    private String[] ArrBankCode;
    private String[] ArrBankName;

    private String[] ArrWeight;
    /**
     * Parallel arrays filled from the 202 reply: ArrCarCode[i] is the code for spinner item
     * ArrCarType[i].
     */
    private String[] ArrCarCode;
    private String[] ArrCarType;

    private String[] ArrResult;

    private final int HANDLER_DISPLAY_INIT = 1000;
    private final int HANDLER_APPLY_LOCK = 1001;

    private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_MEMBERREGISTRATIONDETAIL";
    private final String INTENT_FILTER2 = "PRIRIMEX_NetworkQ_MEMBERREGISTRATIONDETAIL2";

    private SignView signView = null;

    private byte[] imageStore = new byte[]{0};

    private int imageIndex = 0;
    private boolean isSign = false;

    private AlertDialog SignDialog;
    private Button btnSignSave;

    /**
     * Handles two UI messages: DISPLAY_INIT sizes JobLayout, and APPLY_LOCK re-enables the
     * register button.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_DISPLAY_INIT) {
                //화면에 보여지는 화면을 크기를 구해서 화면에 꽉 차게 변경한다.
                View view = getWindow().findViewById(android.R.id.content);

                LinearLayout jobLayout = (LinearLayout) findViewById(R.id.JobLayout);
                // Sets JobLayout's height to the height of the window's content view, so the form
                // fills the screen.
                jobLayout.getLayoutParams().height = view.getHeight();
            } else if (msg.what == HANDLER_APPLY_LOCK) {
                Button bntRistration = (Button) findViewById(R.id.bntRistration);
                bntRistration.setEnabled(true);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        //회원가입 상세 화면
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_registration_detail);

        InitReceiver();
        //서비스 연결
        InitService();

        Button bntRistration = (Button) findViewById(R.id.bntRistration);
        bntRistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //bntRistration 클릭시 회원가입 정보를 서버에 전달
                Button bntRistration2 = (Button) findViewById(R.id.bntRistration);
                // The button is disabled to block repeated taps. The delayed APPLY_LOCK message
                // re-enables it after 5000 ms, whether or not a reply has arrived.
                bntRistration2.setEnabled(false);

                mHandler.sendEmptyMessageDelayed(HANDLER_APPLY_LOCK, 5000);

                if (!PST_RIDER_INSERT_SHARE_SEND())
                {
                    // Validation failed, so the pending unlock is cancelled and the button is
                    // re-enabled at once.
                    mHandler.removeMessages(HANDLER_APPLY_LOCK);
                    bntRistration2.setEnabled(true);
                }
            }
        });

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //btnClose클릭시 종료
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        });


        ((EditText) findViewById(R.id.edtRegName)).setText("");

        // The car-number field gets a ByteLengthFilter built with 12 and KSC5601.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new ByteLengthFilter(12, "KSC5601");


        EditText EdtCar = (EditText) findViewById(R.id.edtRegCarNum);
        EdtCar.setFilters(FilterArray);

        // The 10 ms delay queues the resize to run after onCreate returns rather than during it.
        mHandler.sendEmptyMessageDelayed(HANDLER_DISPLAY_INIT, 10);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void InitReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_FILTER);
        baseBroadcastReceiver.InitRegister(filter);

        baseBroadcastReceiver.SetReceiveData(new BaseBroadcastReceiver.ReceiveData() {

            @Override
            public void Receive(Intent intent) {
                // Only the INTENT_FILTER action is handled; unknown SUB_TYPE values fall through
                // the switch and are ignored.
                if (intent.getAction().equals(INTENT_FILTER)) {

                    RecvPacketItem recv_data = baseBroadcastReceiver.PririmexPacket(intent);

                    switch (recv_data.SUB_TYPE) {
                        case 202:       // 차종
                            PST_CAR_TYPE_RECV(recv_data);
                            break;

                        case 203:  // 중량
                            PST_CAR_WEIGHT_GROUP_RECV(recv_data);
                            break;

                        case 247:  // 공유차량 회원가입
                            PST_RIDER_INSERT_SHARE_RECV(recv_data);
                            break;
                    }
                }
            }
        });
    }

    public void PST_CAR_WEIGHT_LIST_GROUP_SEND() {
        //중량 리스트를 가져오기 위해 접속
        try {
            SendPacketItem SendData = new SendPacketItem();
            // Type 101/203 requests the weight list, and its reply comes back as SUB_TYPE 203.
            // Exceptions are dropped, so a failed send leaves the weight spinner empty.
            SendData.AddType(101, 203);
            SendData.Commit();
            groupOneBindItem.SendData(SendData, INTENT_FILTER);
        } catch (Exception e) {
        }
    }

    private void PST_CAR_POOL_SIGN_RECV(RecvPacketItem recv_data) {
        //차량 등록후 결과 값 처리
        ArrResult = recv_data.COMMAND.split("\u0018");

        new AlertDialog.Builder(this).setTitle("회원가입 성공")
                .setMessage("온라인 가입이 완료되었습니다.\n다시 로그인 해 주세요\n ")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }).show();
    }

    private void PST_INSRT_SIGN_CARCODE_RECV(RecvPacketItem recv_data) {
        //결과값이 성공이면 이미지를 전송
        ArrResult = recv_data.COMMAND.split("\u0018");

        if (ArrResult[0].equals("00")) {
            try {
                imageIndex = imageStore.length;

                SendPacketItem SendData = new SendPacketItem();
                SendData.AddType(101, 162);
                SendData.Commit(imageStore);

                Log.d("PRIRIMEX", "imageStore BYTE:" + imageStore.length);

                groupOneBindItem.SendData(SendData, INTENT_FILTER);
            } catch (Exception e) {
                Log.d("PRIRIMEX", "imageStore ERROR BYTE:" + imageStore.length);

                String ex = e.getMessage();
                btnSignSave.setEnabled(true);

                PririmexUtil.NotifyMessage(MemberRegistrationDetail.this, "알림", "업로드 실패하였습니다. 재 시도해 주세요");
            }
        }
    }

    // 회원정보확인
    public boolean PST_RIDER_INSERT_SHARE_SEND() {
        try {

            EditText edtRegName = (EditText) findViewById(R.id.edtRegName);
            final String sName = edtRegName.getText().toString();
            // Checks run in form order and stop at the first empty or unselected field, showing a
            // toast and returning false so that the click handler unlocks the button.
            if (sName.equals("")) {
                Toast.makeText(this, "이름을 입력해주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }

            EditText edtRegCarNum = (EditText) findViewById(R.id.edtRegCarNum);
            final String sCarNum = edtRegCarNum.getText().toString();
            if (sCarNum.equals("")) {
                Toast.makeText(this, "차량번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }

            Spinner spRegCarType = (Spinner) findViewById(R.id.spRegCarType);
            // ArrCarCode is indexed by spinner position, which relies on the adapter having been
            // built from ArrCarType of the same length. A code of "00" or an empty code counts as
            // no selection.
            final String sCarCode = ArrCarCode[spRegCarType.getSelectedItemPosition()];
            if (sCarCode.equals("00") || sCarCode.equals("")) {
                Toast.makeText(this, "차종을 선택해주세요", Toast.LENGTH_SHORT).show();
                return false;
            }

            String sTempWeight = "";
            Spinner spRegCarWeight = (Spinner) findViewById(R.id.spRegCarWeight);
            sTempWeight = spRegCarWeight.getSelectedItem().toString();
            // The weight label is mapped to the value sent: "1t" becomes "1t화물", while "미정" or an
            // empty label is rejected. Any other label, including "1.4t화물", is sent unchanged.
            if (sTempWeight.equals("1t")) {
                sTempWeight = "1t화물";
            } else if (sTempWeight.equals("1.4t화물")) {
                sTempWeight = "1.4t화물";
            } else if (sTempWeight.equals("미정") || sTempWeight.equals("")) {
                Toast.makeText(this, "중량을 선택해주세요", Toast.LENGTH_SHORT).show();
                return false;
            }
            final String sCarWeight = sTempWeight;

            EditText edtRegBussNum = (EditText) findViewById(R.id.edtRegBussNum);
            final String sBussNum = edtRegBussNum.getText().toString();
            if (sBussNum.equals("")) {
                Toast.makeText(this, "사업자등록번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }

            EditText edtRegBussName = (EditText) findViewById(R.id.edtRegBussName);
            final String sBussName = edtRegBussName.getText().toString();
            if (sBussName.equals("")) {
                Toast.makeText(this, "사업자상호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Packet 101/247 carries, in order, the device CID, name, car number, weight, business
            // number, business name and car code, followed by a row delimiter. The reply arrives
            // as SUB_TYPE 247.
            SendPacketItem SendData = new SendPacketItem();
            SendData.AddType(101, 247);

            SendData.AddString(PririmexUtil.getCid(this));
            SendData.AddString(sName); // 성명
            SendData.AddString(sCarNum); // 차량번호
            SendData.AddString(sCarWeight); // 중량
            SendData.AddString(sBussNum); // 사업자등록번호
            SendData.AddString(sBussName); // 사업자상호
            SendData.AddString(sCarCode); // 차종코드
            SendData.AddRowDelimiter();
            SendData.Commit();

            groupOneBindItem.SendData(SendData, INTENT_FILTER);
        } catch (Exception e) {
            // Exceptions are only printed and the method still returns true, so the button stays
            // disabled until the 5-second unlock fires.
            e.printStackTrace();
        }
        return true;
    }

    private void InitService() {
        // Connect runs when the bind completes and starts the chain of requests, 202 and then 203.
        groupOneConnectService = new ServiceBind.ConnectService() { //SocketService
            @Override
            public void Connect() {
                PST_CAR_TYPE_SEND();        //차종 전달
            }

            @Override
            public void DisConnect() {

            }
        };

        groupOneBindItem.SetConnect(groupOneConnectService);
        groupOneBindItem.doBindService(SocketService.class);
    }

    private void PST_CAR_TYPE_SEND() {

        try {
            SendPacketItem SendData = new SendPacketItem();
            SendData.AddType(101, 202);
            SendData.Commit();
            groupOneBindItem.SendData(SendData, INTENT_FILTER);
        } catch (Exception e) {
        }
    }

    private void PST_CAR_TYPE_RECV(RecvPacketItem recv_data) {
        //여기에서 차종을 가져옴
        Spinner spinner;

        String[] Arrdata = recv_data.COMMAND.split("\u0018");

        int nCount = 0;

        ArrCarCode = new String[Arrdata.length / 2];
        ArrCarType = new String[Arrdata.length / 2];

        for (int index = 0; index + 2 <= Arrdata.length; )
        {
            int nCode = index++;
            int nType = index++;
            ArrCarCode[nCount] = Arrdata[nCode];
            ArrCarType[nCount] = Arrdata[nType];
            ++nCount;
        }

        spinner = (Spinner) findViewById(R.id.spRegCarType);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line_ex, ArrCarType));

        spinner.setPrompt("거리를 선택하세요. \n(취소:뒤로가기)");
        spinner.setPadding(5, 0, 0, 0);

        // The weight list is requested only after the car types have arrived, which keeps the two
        // replies in order.
        PST_CAR_WEIGHT_LIST_GROUP_SEND();
    }

    private void PST_CAR_WEIGHT_GROUP_RECV(RecvPacketItem recv_data) {
        //중량 콤보 박스 값 설정(1t 와 1.4t는 중량에서 제외)
        Spinner spinner;

        ArrWeight = recv_data.COMMAND.split("\u0018");

        ArrayList<String> list = new ArrayList<String>();

        for (int indexRowCount = 0; indexRowCount < ArrWeight.length; ++indexRowCount) {
            // "1t" and "1.4t" are left out of the spinner, and all other fields keep their order;
            // for example, ["1t","1.4t","2.5t"] gives ["2.5t"].
            if (ArrWeight[indexRowCount].equals("1t") || ArrWeight[indexRowCount].equals("1.4t")) {
            } else {
                list.add(ArrWeight[indexRowCount]);
            }
        }
        ArrWeight = list.toArray(new String[list.size()]);

        spinner = (Spinner) findViewById(R.id.spRegCarWeight);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line_ex, ArrWeight));

        spinner.setPrompt("중량을 선택하세요.\n(취소:뒤로가기)");
        spinner.setPadding(5, 0, 0, 0);
    }

    private void PST_RIDER_INSERT_SHARE_RECV(RecvPacketItem recv_data) {
        //회원가입 결과값 처리
        ArrResult = recv_data.COMMAND.split("\u0018");

        // Success means the first field is exactly "저장성공". Any other first field is shown as the
        // failure message, and the form stays open for another try.
        if (ArrResult[0].equals("저장성공")) {
            new AlertDialog.Builder(this).setTitle("회원가입 성공")
                    .setMessage("온라인 가입이 완료되었습니다.\n다시 로그인 해 주세요\n ")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(this).setTitle("회원가입 실패").setMessage(ArrResult[0])
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**
     * Back is ignored, so btnClose is the only way to leave without registering.
     */
    public void onBackPressed() {
        return;
    }
}
