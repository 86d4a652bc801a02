/*
 * Lets the user register, view and cancel a wished-for dispatch area with a standby time and an
 * amount, working over one or two socket service groups chosen by the DATA.UserInfo and
 * DATA.UserInfo2 login flags. Each request is built as a SendPacketItem and sent through
 * groupOneBindItem or groupTwoBindItem with an intent action tag. The reply comes back as a
 * broadcast, and InitReceiver routes it by action and SUB_TYPE to the matching *_RECV method.
 * Three cascaded NiceSpinners pick sido, gungu and dong: each RECV method fills its list, and
 * picking an entry requests the next level, while historyControl replays that same chain from
 * saved preference positions. A location lookup for the current coordinates fills gpsLocationItem
 * as a fallback area, and a one-minute timer re-requests the registered entries until onDestroy
 * disposes it.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;

import pririmex.networkq.app.BaseBroadcastReceiver;
import pririmex.networkq.databinding.ActivityHopeBaechaBinding;
import pririmex.networkq.model.HopeBaechaSelectedItem;
import pririmex.networkq.model.HopeRecvItem;
import pririmex.networkq.model.HopeSendItem;
import pririmex.networkq.model.LocationItem;
import pririmex.networkq.model.LocationSelectItem;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.retrofit.NetworkManager;
import pririmex.networkq.network.retrofit.dawul.request.Body;
import pririmex.networkq.network.retrofit.dawul.request.LocationRequest;
import pririmex.networkq.network.retrofit.dawul.response.Feature;
import pririmex.networkq.network.retrofit.dawul.response.LocationResponse;
import pririmex.networkq.network.rx.ObserverAdapter;
import pririmex.networkq.network.rx.RxSchedulers;
import pririmex.networkq.network.socket.ServiceBind;
import pririmex.networkq.util.PririmexUtil;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.reactivestreams.Subscription;

/**
 * Holds the spinner lists, the current selection, the latest waiting entry per group and the
 * refresh timer handle, all shared between click handlers, broadcast callbacks and the timer
 * callback.
 */
public class HopeBaechaActivity extends BaseActivity {

    /**
     * True while saved spinner positions are being replayed; set by the history click, cleared
     * when the sido or gungu restore lands on index 0 or once the dong list has been applied.
     */
    public boolean historyControl;
    private ActivityHopeBaechaBinding binding;

    /**
     * Saved positions, time index and money read from preferences; the sido, gungu and dong RECV
     * methods index their lists with these positions only while historyControl is true.
     */
    public HopeBaechaSelectedItem hopeBaechaSelectedItem;
    /**
     * Codes, names and coordinates of the sido, gungu and dong picked in the spinners; an empty
     * dongCode here, together with an empty GPS dong name, blocks registration.
     */
    public LocationSelectItem locationSelectItem;
    /**
     * Filled asynchronously by GetCurrentLocation; PST_SAVE_HOPE_DEST_SEND uses it instead of the
     * spinner selection whenever no sido code is selected.
     */
    public HopeSendItem gpsLocationItem;

    private LocationItem locationItem;

    /**
     * Each list is rebuilt with a blank LocationItem at index 0, so spinner index n maps to list
     * index n and the saved positions can index these lists directly.
     */
    private ArrayList<LocationItem> sidoItems;
    private ArrayList<LocationItem> gunguItems;
    private ArrayList<LocationItem> dongItems;

    /**
     * Latest waiting entry received for group 1 and group 2; the delete button sends these, and
     * the panel is hidden when both have an empty hopeSeq.
     */
    public HopeRecvItem OneHopeRecvItem;
    public HopeRecvItem TwoHopeRecvItem;

    private View notDataView;

    private HopeSendItem hopeSendItem;

    /**
     * ONE and TWO tag replies for groups 1 and 2; DELETE tags delete replies from either group, so
     * the delete reply handler does not know which group answered.
     */
    private final String INTENT_FILTER = getClass().getName() + ".ONE";
    private final String INTENT_FILTER2 = getClass().getName() + ".TWO";
    private final String INTENT_FILTER3 = getClass().getName() + ".DELETE";

    private ArrayAdapter<String> timeAdapter;

    private RxSchedulers schedulers = new RxSchedulers();
    /**
     * Handle of the pending one-minute delay; it is replaced each time RefreshTimer re-arms, so it
     * always refers to the latest delay.
     */
    private Disposable refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: InitData creates the lists and items that the click handlers,
        // broadcast callbacks and service connect callbacks use, and InitService binds the sockets
        // last and starts the refresh timer.
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_hope_baecha);

        InitData();
        InitClickListener();
        InitReceiver();
        InitService();
    }

    @Override
    protected void onDestroy() {
        // Disposing the latest delay stops the self-rescheduling refresh chain, so no ListRefresh
        // runs after the activity is gone.
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
        super.onDestroy();
    }

    private void InitData()
    {
        GetCurrentLocation();

        hopeBaechaSelectedItem = new HopeBaechaSelectedItem();
        // The preference value replaces the instance created just above; this is the copy the
        // history click reloads later.
        hopeBaechaSelectedItem = myPreferencesManager.getHopeBaechaSetting();

        OneHopeRecvItem = new HopeRecvItem();
        TwoHopeRecvItem = new HopeRecvItem();

        hopeSendItem = new HopeSendItem();
        gpsLocationItem = new HopeSendItem();
        locationSelectItem = new LocationSelectItem();

        sidoItems = new ArrayList<>();
        gunguItems = new ArrayList<>();
        dongItems = new ArrayList<>();

        // The time spinner shows the HopeTime labels; the send method keeps only the digits of the
        // selected label.
        timeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.HopeTime));
        binding.spTime.setAdapter(timeAdapter);

        // Both lower spinners start greyed out with a blank entry until a sido list arrives and a
        // sido is picked.
        SetGunguDisable();
        SetDongDisable();
    }

    private void InitClickListener()
    {
        binding.btnInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registration needs either a dong picked in the spinners or a dong name from the
                // GPS lookup; for example, sido and gungu picked, no dong and no GPS result shows
                // the area toast. With a GPS result present, a partial spinner choice passes this
                // check.
                if (locationSelectItem.dongCode.equals("") && gpsLocationItem.dongName.equals(""))
                {
                    Toast.makeText(HopeBaechaActivity.this, "지역을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                }
                else if (binding.etMoney.getText().toString().equals(""))
                {
                    // An empty amount moves focus to the money field and opens the keyboard so the
                    // user can type at once.
                    binding.etMoney.setFocusableInTouchMode(true);
                    binding.etMoney.requestFocus();
                    PririmexUtil.ShowKeyboard(HopeBaechaActivity.this);

                    Toast.makeText(HopeBaechaActivity.this, "금액을 넣어주세요.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(HopeBaechaActivity.this);

                    alert_confirm.setTitle("희망 배차 등록")
                            .setMessage("희망 배차 오더를 등록 하시겠습니까?")
                            .setCancelable(true)
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Sends the insert first, then stores the current spinner positions,
                            // time position and money so the history link can replay them; they
                            // are stored without waiting for the server reply.
                            PST_SAVE_HOPE_DEST_SEND("I");

                            // This local instance shadows the field, so the field keeps its older
                            // value until the history link reloads it from preferences.
                            HopeBaechaSelectedItem hopeBaechaSelectedItem = new HopeBaechaSelectedItem();

                            hopeBaechaSelectedItem.sidoPosition = binding.spSido.getSelectedIndex();
                            hopeBaechaSelectedItem.gunguPosition = binding.spGungu.getSelectedIndex();
                            hopeBaechaSelectedItem.dongPosition = binding.spDong.getSelectedIndex();

                            hopeBaechaSelectedItem.timePosition = binding.spTime.getSelectedItemPosition();

                            hopeBaechaSelectedItem.money = binding.etMoney.getText().toString();

                            myPreferencesManager.setHopeBaechaSetting(hopeBaechaSelectedItem);
                        }
                    }).create().show();
                }
            }
        });

        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(HopeBaechaActivity.this);

                alert_confirm.setTitle("등록 취소")
                        .setMessage("희망 배차 오더를 취소 하시겠습니까?")
                        .setCancelable(true)
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        try {
                            // Deletes the latest waiting entry of each logged-in group; the delete
                            // send returns without sending when that entry's hopeSeq is empty.
                            if (DATA.UserInfo.isLogin && DATA.UserInfo2.isLogin) {
                                PST_SAVE_HOPE_DEST_DELETE_SEND(OneHopeRecvItem, OneHopeRecvItem.group);
                                PST_SAVE_HOPE_DEST_DELETE_SEND(TwoHopeRecvItem, TwoHopeRecvItem.group);
                            } else if (DATA.UserInfo.isLogin) {
                                PST_SAVE_HOPE_DEST_DELETE_SEND(OneHopeRecvItem, OneHopeRecvItem.group);
                            } else {
                                PST_SAVE_HOPE_DEST_DELETE_SEND(TwoHopeRecvItem, TwoHopeRecvItem.group);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).create().show();
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.tvHopeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads the saved setting and turns on historyControl, then asks for the sido
                // list; the sido, gungu and dong replies then select the saved positions one level
                // at a time. For example, saved positions 3, 5, 2 select sido 3, request gungu,
                // select gungu 5, request dong, select dong 2.
                hopeBaechaSelectedItem = myPreferencesManager.getHopeBaechaSetting();

                historyControl = true;

                if (DATA.UserInfo.isLogin) {
                    PST_GET_SIDO_SEARCH_DAWUL_SEND(1);
                } else {
                    PST_GET_SIDO_SEARCH_DAWUL_SEND(2);
                }

                // Time and money are restored immediately, while the area spinners are restored
                // only as the replies arrive.
                binding.spTime.setSelection(hopeBaechaSelectedItem.timePosition);
                binding.etMoney.setText(hopeBaechaSelectedItem.money);
            }
        });

        binding.tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HopeBaechaActivity.this, HopeGuideActivity.class);
                startActivity(intent);
            }
        });
    }

    private void InitReceiver()
    {
        // One receiver handles all three actions; InitRegister must come before replies can
        // arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_FILTER);
        intentFilter.addAction(INTENT_FILTER2);
        intentFilter.addAction(INTENT_FILTER3);

        baseBroadcastReceiver.InitRegister(intentFilter);
        baseBroadcastReceiver.SetReceiveData(new BaseBroadcastReceiver.ReceiveData() {
            @Override
            public void Receive(Intent intent) {

                // The ONE and TWO branches differ only in the group number passed to the
                // hope-entry and save handlers; the sido, gungu and dong handlers are the same for
                // both groups.
                if (intent.getAction().equals(INTENT_FILTER))
                {
                    RecvPacketItem recvPacketItem = baseBroadcastReceiver.PririmexPacket(intent);

                    switch (recvPacketItem.SUB_TYPE)
                    {
                        // SUB_TYPE 0x0111 to 0x0115 equal 273 to 277, the second AddType argument
                        // used by the matching send methods.
                        case 0x0111: // 희망 배차 고객/기사
                            PST_GET_HOPE_DEST_RECV(recvPacketItem, 1);
                            break;
                        case 0x0112: // 희망 배차 주소지 등록/수정
                            PST_SAVE_HOPE_DEST_RECV(recvPacketItem, 1);
                            break;
                        case 0x0113: // 시도 검색 - 다울
                            PST_GET_SIDO_SEARCH_DAWUL_RECV(recvPacketItem);
                            break;
                        case 0x0114: // 구군 검색 - 다울
                            PST_GET_GUNGU_SEARCH_DAWUL_RECV(recvPacketItem);
                            break;
                        case 0x0115: // 동리 검색 - 다울
                            PST_GET_DONG_SEARCH_DAWUL_RECV(recvPacketItem);
                            break;
                    }
                }
                else if (intent.getAction().equals(INTENT_FILTER2))
                {
                    RecvPacketItem recvPacketItem = baseBroadcastReceiver.PririmexPacket(intent);

                    switch (recvPacketItem.SUB_TYPE)
                    {
                        case 0x0111: // 희망 배차 고객/기사
                            PST_GET_HOPE_DEST_RECV(recvPacketItem, 2);
                            break;
                        case 0x0112: // 희망 배차 주소지 등록/수정
                            PST_SAVE_HOPE_DEST_RECV(recvPacketItem, 2);
                            break;
                        case 0x0113: // 시도 검색 - 다울
                            PST_GET_SIDO_SEARCH_DAWUL_RECV(recvPacketItem);
                            break;
                        case 0x0114: // 구군 검색 - 다울
                            PST_GET_GUNGU_SEARCH_DAWUL_RECV(recvPacketItem);
                            break;
                        case 0x0115: // 동리 검색 - 다울
                            PST_GET_DONG_SEARCH_DAWUL_RECV(recvPacketItem);
                            break;
                    }
                }
                else if (intent.getAction().equals(INTENT_FILTER3))
                {
                    RecvPacketItem recvPacketItem = baseBroadcastReceiver.PririmexPacket(intent);

                    switch (recvPacketItem.SUB_TYPE)
                    {
                        // A delete is sent as type 274 (0x0112) like an insert, but under the
                        // DELETE action, so its reply comes here instead of to
                        // PST_SAVE_HOPE_DEST_RECV.
                        case 0x0112: // 희망 배차 주소지 삭제
                            PST_SAVE_HOPE_DEST_DELETE_RECV(recvPacketItem);
                            break;
                    }
                }
            }
        });
    }

    private void InitService()
    {   
        //그룹 1번 서비스
        groupOneConnectService = new ServiceBind.ConnectService() {
            @Override
            public void Connect() {
                // Once group 1's socket connects, fetch its entries and the sido list; sending
                // earlier would have no connected service.
                PST_GET_HOPE_DEST_SEND(1);
                PST_GET_SIDO_SEARCH_DAWUL_SEND(1);
            }

            @Override
            public void DisConnect() {

            }
        };

        //그룹 2번 서비스
        groupTwoConnectService = new ServiceBind.ConnectService() {
            @Override
            public void Connect() {
                // Same as group 1, but the replies return under INTENT_FILTER2.
                PST_GET_HOPE_DEST_SEND(2);
                PST_GET_SIDO_SEARCH_DAWUL_SEND(2);
            }

            @Override
            public void DisConnect() {

            }
        };

        // Binds both services when both users are logged in, only group 1 when only UserInfo is,
        // and group 2 in every other case, including when neither flag is set.
        if (DATA.UserInfo.isLogin && DATA.UserInfo2.isLogin)
        {
            groupOneBindItem.SetConnect(groupOneConnectService);
            groupOneBindItem.doBindService(SocketService.class);

            groupTwoBindItem.SetConnect(groupTwoConnectService);
            groupTwoBindItem.doBindService(SocketService2.class);
        }
        else if (DATA.UserInfo.isLogin)
        {
            groupOneBindItem.SetConnect(groupOneConnectService);
            groupOneBindItem.doBindService(SocketService.class);
        }
        else
        {
            groupTwoBindItem.SetConnect(groupTwoConnectService);
            groupTwoBindItem.doBindService(SocketService2.class);
        }

        // The timer starts after binding, so the first automatic refresh runs one minute after the
        // screen opens.
        RefreshTimer();
    }

    //희망 배차 고객/기사 전송
    public void PST_GET_HOPE_DEST_SEND(int group)
    {
        try {

            SendPacketItem sendPacketItem = new SendPacketItem();

            // Type 101/273 with "ALL" and two empty fields asks for the entries; the reply is
            // parsed by PST_GET_HOPE_DEST_RECV.
            sendPacketItem.AddType(101, 273);
            sendPacketItem.AddString("ALL"); //고객 ALL
            sendPacketItem.AddString(""); //고객 번호
            sendPacketItem.AddString(""); //희망 배차 번호
            sendPacketItem.Commit();

            // Any group other than 1 is treated as group 2.
            if (group == 1)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER2);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //희망 배차 고객/기사 수신
    public void PST_GET_HOPE_DEST_RECV(RecvPacketItem recvPacketItem, int group)
    {
        String[] COMMAND = recvPacketItem.COMMAND.split("\u0019");

        int HopeListCnt = 0;

        for (int i = 0; i < COMMAND.length; i++)
        {
            try {
                String[] values = COMMAND[i].split("\u0018");

                // Skips records whose first field is blank; an empty COMMAND splits into one empty
                // record, which is skipped, so the count stays 0.
                if (values[0].trim().equals(""))
                {
                    continue;
                }

                HopeRecvItem hopeRecvItem = new HopeRecvItem();

                hopeRecvItem.hopeSeq = values[0];
                hopeRecvItem.mCode = values[1];
                hopeRecvItem.ccCode = values[2];
                hopeRecvItem.orderDate = values[3];
                hopeRecvItem.riderUcode = values[4];
                hopeRecvItem.receiptDate = values[5];
                hopeRecvItem.sidoName = values[6];
                hopeRecvItem.gunguName = values[7];
                hopeRecvItem.dongName = values[8];
                hopeRecvItem.riName = values[9];
                hopeRecvItem.lon = values[10];
                hopeRecvItem.lat = values[11];
                hopeRecvItem.standByTime = values[12];
                hopeRecvItem.standByStat = values[13];
                hopeRecvItem.hopeAmt = values[14];
                hopeRecvItem.seqNo = values[15];
                hopeRecvItem.group = group;

                // Only records with standByStat "10" are kept; any other status is skipped and not
                // counted.
                if (!hopeRecvItem.standByStat.equals("10"))
                {
                    continue;
                }

                // Each kept record overwrites the group's slot and the panel, so the last kept
                // record in the reply is the one shown and deleted.
                if (group == 1) {
                    OneHopeRecvItem = new HopeRecvItem();
                    OneHopeRecvItem = hopeRecvItem;
                }
                else
                {
                    TwoHopeRecvItem = new HopeRecvItem();
                    TwoHopeRecvItem = hopeRecvItem;
                }

                binding.tvSelectedLocation.setText(hopeRecvItem.GetLocationName());
                binding.tvMoney.setText(hopeRecvItem.hopeAmt);
                binding.tvTime.setText(hopeRecvItem.standByTime);

                HopeListCnt++;

                binding.llHopeList.setVisibility(View.VISIBLE);

            } catch (Exception e)
            {
                // A record with fewer than 16 fields throws here; returning skips the remaining
                // records and the empty-list cleanup below, so the group's previous entry stays in
                // place.
                return;
            }
        }

        // No kept record for this group: its slot is reset to a new HopeRecvItem, and the panel is
        // hidden only if neither group's slot has a hopeSeq.
        if (HopeListCnt == 0)
        {
            if (group == 1)
            {
                OneHopeRecvItem = new HopeRecvItem();
            }
            else
            {
                TwoHopeRecvItem = new HopeRecvItem();
            }

            // the panel shows the other group's waiting entry, if it has one
            if (OneHopeRecvItem.hopeSeq.equals("") && TwoHopeRecvItem.hopeSeq.equals(""))
            {
                binding.llHopeList.setVisibility(View.GONE);
            }
        }
    }

    //희망 배차 주소지 등록/수정/삭제
    public void PST_SAVE_HOPE_DEST_SEND(String jobGbn)
    {
        try {

            // hopeSeq and seqNo are always "0" here; jobGbn is whatever the caller passes, "I"
            // from the insert button.
            hopeSendItem.jobGbn = jobGbn; //처리 구분(신규-I)
            hopeSendItem.hopeSeq = "0"; //희망 배차 번호(신규 경우에는 0)
            hopeSendItem.sidoName = locationSelectItem.sidoName; //시도명
            hopeSendItem.gunguName = locationSelectItem.gunguName; //구군명
            hopeSendItem.dongName = locationSelectItem.dongName; //동리명

            // Coordinates come from the deepest level picked: dong if a dong code is set, sido if
            // no gungu code is set, otherwise gungu. For example, sido and gungu picked with no
            // dong sends the gungu coordinates.
            if (!locationSelectItem.dongCode.equals(""))
            {
                hopeSendItem.lon = locationSelectItem.dongLon;
                hopeSendItem.lat = locationSelectItem.dongLat;
            }
            else if (locationSelectItem.gunguCode.equals(""))
            {
                hopeSendItem.lon = locationSelectItem.sidoLon;
                hopeSendItem.lat = locationSelectItem.sidoLat;
            }
            else
            {
                hopeSendItem.lon = locationSelectItem.gunguLon;
                hopeSendItem.lat = locationSelectItem.gunguLat;
            }

            // With no sido code selected, the GPS names and coordinates replace everything set
            // above.
            if (locationSelectItem.sidoCode.equals(""))
            {
                hopeSendItem.sidoName = gpsLocationItem.sidoName;
                hopeSendItem.gunguName = gpsLocationItem.gunguName;
                hopeSendItem.dongName = gpsLocationItem.dongName;

                hopeSendItem.lon = gpsLocationItem.lon;
                hopeSendItem.lat = gpsLocationItem.lat;
            }

            // Placeholder names are sent as empty strings rather than as the placeholder text.
            if (hopeSendItem.sidoName.equals("선택"))
            {
                hopeSendItem.sidoName = "";
            }

            if (hopeSendItem.gunguName.equals("선택"))
            {
                hopeSendItem.gunguName = "";
            }

            if (hopeSendItem.dongName.equals("선택"))
            {
                hopeSendItem.dongName = "";
            }

            // Keeps only the digits of the selected time label; a label such as "30 min" becomes
            // "30".
            hopeSendItem.standByTime = ((String) binding.spTime.getSelectedItem()).replaceAll("[^0-9]","");
            hopeSendItem.hopeAmt = binding.etMoney.getText().toString();
            hopeSendItem.seqNo = "0";

            SendPacketItem sendPacketItem = new SendPacketItem();

            sendPacketItem.AddType(101, 274);
            sendPacketItem.AddString(hopeSendItem.jobGbn);
            sendPacketItem.AddString(hopeSendItem.hopeSeq);
            sendPacketItem.AddString(hopeSendItem.sidoName);
            sendPacketItem.AddString(hopeSendItem.gunguName);
            sendPacketItem.AddString(hopeSendItem.dongName);
            sendPacketItem.AddString(hopeSendItem.lon);
            sendPacketItem.AddString(hopeSendItem.lat);
            sendPacketItem.AddString(hopeSendItem.standByTime);
            sendPacketItem.AddString(hopeSendItem.hopeAmt);
            sendPacketItem.AddString(hopeSendItem.seqNo);
            sendPacketItem.Commit();

            // The same packet goes to every logged-in group, and each reply returns under that
            // group's action, so PST_SAVE_HOPE_DEST_RECV runs once per reply, each time refreshing
            // and showing a toast.
            if (DATA.UserInfo.isLogin && DATA.UserInfo2.isLogin)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER);
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER2);
            }
            else if (DATA.UserInfo.isLogin)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER2);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //희망 배차 주소지 삭제
    public void PST_SAVE_HOPE_DEST_DELETE_SEND(HopeRecvItem hopeRecvItem, int group)
    {
        try {

            // No entry for this group means no hopeSeq to delete, so nothing is sent.
            if (hopeRecvItem.hopeSeq.equals(""))
            {
                return;
            }

            SendPacketItem sendPacketItem = new SendPacketItem();

            sendPacketItem.AddType(101, 274);
            // "D" with the received entry's fields, in the same field order as the insert packet
            // of PST_SAVE_HOPE_DEST_SEND.
            sendPacketItem.AddString("D");
            sendPacketItem.AddString(hopeRecvItem.hopeSeq);
            sendPacketItem.AddString(hopeRecvItem.sidoName);
            sendPacketItem.AddString(hopeRecvItem.gunguName);
            sendPacketItem.AddString(hopeRecvItem.dongName);
            sendPacketItem.AddString(hopeRecvItem.lon);
            sendPacketItem.AddString(hopeRecvItem.lat);
            sendPacketItem.AddString(hopeRecvItem.standByTime);
            sendPacketItem.AddString(hopeRecvItem.hopeAmt);
            sendPacketItem.AddString(hopeRecvItem.seqNo);
            sendPacketItem.Commit();

            // Both groups reply under INTENT_FILTER3, and PST_SAVE_HOPE_DEST_DELETE_RECV refreshes
            // every logged-in group anyway.
            if (group == 1)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER3);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER3);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //희망 배차 주소지 등록/수정/삭제
    public void PST_SAVE_HOPE_DEST_RECV(RecvPacketItem recvPacketItem, int group)
    {
        // The reply's first field is "OK" on success; otherwise the second field is shown as the
        // message.
        String[] COMMAND = recvPacketItem.COMMAND.split("\u0018");

        try {

            // The list is refreshed and the keyboard hidden before checking the result, so they
            // happen even when the reply is an error. A non-OK reply with a single field throws on
            // COMMAND[1], which the empty catch swallows after these steps.
            ListRefresh();

            PririmexUtil.HideKeyboard(this);

            if (COMMAND[0].equals("OK"))
            {
                showToast("정상 처리 되었습니다.");
            }
            else
            {
                showToast(COMMAND[1]);
            }

        } catch (Exception ignored)
        {

        }
    }

    //희망 배차 주소지 삭제 수신
    public void PST_SAVE_HOPE_DEST_DELETE_RECV(RecvPacketItem recvPacketItem)
    {
        // Handled the same way as the save reply: refresh, hide the keyboard, then show "OK" or
        // the second field.
        String[] COMMAND = recvPacketItem.COMMAND.split("\u0018");

        try {

            ListRefresh();

            PririmexUtil.HideKeyboard(this);

            if (COMMAND[0].equals("OK"))
            {
                showToast("정상 처리 되었습니다.");
            }
            else
            {
                showToast(COMMAND[1]);
            }

        } catch (Exception ignored)
        {

        }
    }

    //시도 검색 - 다울
    public void PST_GET_SIDO_SEARCH_DAWUL_SEND(int group)
    {
        try {

            SendPacketItem sendPacketItem = new SendPacketItem();

            // The sido request carries no fields besides its type.
            sendPacketItem.AddType(101, 275);
            sendPacketItem.Commit();

            if (group == 1)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER2);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //구군 검색 - 다울
    public void PST_GET_GUNGU_SEARCH_DAWUL_SEND(String sidoCode)
    {
        try {

            SendPacketItem sendPacketItem = new SendPacketItem();

            sendPacketItem.AddType(101, 276);
            sendPacketItem.AddString(sidoCode);
            sendPacketItem.Commit();

            // Gungu and dong requests go to group 1 whenever UserInfo is logged in and to group 2
            // otherwise, regardless of which group sent the sido request.
            if (DATA.UserInfo.isLogin)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER2);
            }

        } catch (Exception ignored)
        {

        }
    }

    //동리 검색 - 다울
    public void PST_GET_DONG_SEARCH_DAWUL_SEND(String gunguCode)
    {
        try {

            SendPacketItem sendPacketItem = new SendPacketItem();

            sendPacketItem.AddType(101, 277);
            sendPacketItem.AddString(gunguCode);
            sendPacketItem.Commit();

            if (DATA.UserInfo.isLogin)
            {
                groupOneBindItem.SendData(sendPacketItem, INTENT_FILTER);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacketItem, INTENT_FILTER2);
            }

        } catch (Exception ignored)
        {

        }
    }

    //시도 검색
    public void PST_GET_SIDO_SEARCH_DAWUL_RECV(RecvPacketItem recvPacketItem)
    {
        // Sido record fields used: name at 0, sido code at 3, latitude at 4, longitude at 5.
        String[] COMMAND = recvPacketItem.COMMAND.split("\u0019");

        sidoItems = new ArrayList<>();

        // The blank entry at index 0 keeps spinner positions equal to list indices.
        sidoItems.add(new LocationItem());

        for (int i = 0; i < COMMAND.length; i++)
        {
            try {
                String[] values = COMMAND[i].split("\u0018");

                locationItem = new LocationItem();

                locationItem.locationName = values[0];
                locationItem.sidoCode = values[3]; //시도 코드
                locationItem.lat = values[4]; //위도
                locationItem.lon = values[5]; //경도

                sidoItems.add(locationItem);

            } catch (Exception e)
            {
                e.printStackTrace();
                // A malformed record ends parsing before the spinner is touched, so the spinner
                // keeps its previous list.
                return;
            }
        }

        // A new sido list greys out and resets both lower spinners, since any earlier gungu or
        // dong pick no longer applies.
        SetGunguDisable();
        SetDongDisable();
        
        binding.spSido.attachDataSource(sidoItems);

        if (historyControl)
        {
            // Replays the saved sido position and copies that entry into the selection. A saved
            // position beyond the new list's size would throw here.
            binding.spSido.setSelectedIndex(hopeBaechaSelectedItem.sidoPosition);

            locationSelectItem.sidoCode = sidoItems.get(hopeBaechaSelectedItem.sidoPosition).sidoCode;
            locationSelectItem.sidoName = sidoItems.get(hopeBaechaSelectedItem.sidoPosition).locationName;
            locationSelectItem.sidoLat = sidoItems.get(hopeBaechaSelectedItem.sidoPosition).lat;
            locationSelectItem.sidoLon = sidoItems.get(hopeBaechaSelectedItem.sidoPosition).lon;

            // Index 0 is the blank entry, so there is nothing to cascade and the replay ends;
            // otherwise the gungu request continues it.
            if (binding.spSido.getSelectedIndex() == 0)
            {
                historyControl = false;
            }
            else
            {
                PST_GET_GUNGU_SEARCH_DAWUL_SEND(sidoItems.get(hopeBaechaSelectedItem.sidoPosition).sidoCode);
            }
        }

        // The listener is set again every time a sido list arrives, replacing the previous one.
        binding.spSido.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                LocationItem _LocationItem = (LocationItem) binding.spSido.getSelectedItem();

                // Choosing the placeholder clears the whole selection, not only sido, and greys
                // out the lower spinners.
                if (_LocationItem.locationName.equals("선택")) //선택
                {
                    locationSelectItem = new LocationSelectItem();

                    SetGunguDisable();
                    SetDongDisable();

                    return;
                }

                // Lower levels are cleared before the new sido is stored, so a stale gungu or dong
                // never pairs with the new sido.
                locationSelectItem.ResetGungu();
                locationSelectItem.ResetDong();
                SetDongDisable();

                locationSelectItem.sidoCode = _LocationItem.sidoCode;
                locationSelectItem.sidoName = _LocationItem.locationName;
                locationSelectItem.sidoLat = _LocationItem.lat;
                locationSelectItem.sidoLon = _LocationItem.lon;

                PST_GET_GUNGU_SEARCH_DAWUL_SEND(_LocationItem.sidoCode);
            }
        });
    }

    //구군 검색
    public void PST_GET_GUNGU_SEARCH_DAWUL_RECV(RecvPacketItem recvPacketItem)
    {
        // Gungu record fields used: name at 0, sido code at 2, gungu code at 3, latitude at 6,
        // longitude at 7.
        String[] COMMAND = recvPacketItem.COMMAND.split("\u0019");

        gunguItems = new ArrayList<>();

        gunguItems.add(new LocationItem());

        for (int i = 0; i < COMMAND.length; i++)
        {
            try {
                String[] values = COMMAND[i].split("\u0018");

                locationItem = new LocationItem();

                locationItem.locationName = values[0];
                locationItem.sidoCode = values[2]; //시도 코드
                locationItem.gunguCode = values[3]; //구군코드
                locationItem.lat = values[6]; //위도
                locationItem.lon = values[7]; //경도

                gunguItems.add(locationItem);

            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

        // Gungu becomes usable; dong stays greyed out until its own list arrives.
        SetGunguEnable();
        SetDongDisable();

        binding.spGungu.attachDataSource(gunguItems);

        if (historyControl)
        {
            // Same replay as for sido, one level down: index 0 ends it, any other index requests
            // the dong list.
            binding.spGungu.setSelectedIndex(hopeBaechaSelectedItem.gunguPosition);

            locationSelectItem.gunguCode = gunguItems.get(hopeBaechaSelectedItem.gunguPosition).gunguCode;
            locationSelectItem.gunguName = gunguItems.get(hopeBaechaSelectedItem.gunguPosition).locationName;
            locationSelectItem.gunguLat = gunguItems.get(hopeBaechaSelectedItem.gunguPosition).lat;
            locationSelectItem.gunguLon = gunguItems.get(hopeBaechaSelectedItem.gunguPosition).lon;

            if (binding.spGungu.getSelectedIndex() == 0)
            {
                historyControl = false;
            }
            else
            {
                PST_GET_DONG_SEARCH_DAWUL_SEND(gunguItems.get(hopeBaechaSelectedItem.gunguPosition).gunguCode);
            }
        }

        binding.spGungu.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                LocationItem _LocationItem = (LocationItem) binding.spGungu.getSelectedItem();

                // The placeholder clears gungu and dong but keeps the sido, so registration falls
                // back to the sido coordinates.
                if (_LocationItem.locationName.equals("선택")) //선택
                {
                    locationSelectItem.ResetGungu();
                    locationSelectItem.ResetDong();
                    SetDongDisable();

                    return;
                }

                // The dong is cleared before the new gungu is stored and its dong list requested.
                locationSelectItem.ResetDong();

                locationSelectItem.gunguCode = _LocationItem.gunguCode;
                locationSelectItem.gunguName = _LocationItem.locationName;
                locationSelectItem.gunguLat = _LocationItem.lat;
                locationSelectItem.gunguLon = _LocationItem.lon;

                PST_GET_DONG_SEARCH_DAWUL_SEND(_LocationItem.gunguCode);
            }
        });
    }

    //동리 검색
    public void PST_GET_DONG_SEARCH_DAWUL_RECV(RecvPacketItem recvPacketItem)
    {
        // Dong record fields used: name at 0, sido code at 1, gungu code at 2, dong code at 3,
        // latitude at 6, longitude at 7.
        String[] COMMAND = recvPacketItem.COMMAND.split("\u0019");

        dongItems = new ArrayList<>();

        dongItems.add(new LocationItem());

        for (int i = 0; i < COMMAND.length; i++)
        {
            try {
                String[] values = COMMAND[i].split("\u0018");

                locationItem = new LocationItem();

                locationItem.locationName = values[0];
                locationItem.sidoCode = values[1]; //시도 코드
                locationItem.gunguCode = values[2]; //구군코드
                locationItem.dongCode = values[3]; //동리코드
                locationItem.lat = values[6]; //위도
                locationItem.lon = values[7]; //경도

                dongItems.add(locationItem);

            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

        // Both lower spinners are enabled once a dong list exists.
        SetGunguEnable();
        SetDongEnable();

        binding.spDong.attachDataSource(dongItems);

        if (historyControl)
        {
            // The selection is copied from the saved dong position before the spinner is moved,
            // and historyControl is cleared here, ending the replay at the last level.
            locationSelectItem.dongCode = dongItems.get(hopeBaechaSelectedItem.dongPosition).dongCode;
            locationSelectItem.dongName = dongItems.get(hopeBaechaSelectedItem.dongPosition).locationName;
            locationSelectItem.dongLat = dongItems.get(hopeBaechaSelectedItem.dongPosition).lat;
            locationSelectItem.dongLon = dongItems.get(hopeBaechaSelectedItem.dongPosition).lon;

            historyControl = false;

            binding.spDong.setSelectedIndex(hopeBaechaSelectedItem.dongPosition);
        }

        binding.spDong.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                LocationItem _LocationItem = (LocationItem) binding.spDong.getSelectedItem();

                // The placeholder clears only the dong; sido and gungu stay selected.
                if (_LocationItem.locationName.equals("선택")) //선택
                {
                    locationSelectItem.ResetDong();

                    return;
                }

                locationSelectItem.dongCode = _LocationItem.dongCode;
                locationSelectItem.dongName = _LocationItem.locationName;
                locationSelectItem.dongLat = _LocationItem.lat;
                locationSelectItem.dongLon = _LocationItem.lon;
            }
        });
    }

    public void GetCurrentLocation()
    {
        // The raw DATA coordinates are divided by 360000.0; for example, a raw 7200000 gives 20.0,
        // formatted below as "20.00".
        double NowLon = (double) DATA.nLon / 360000.0;
        double NowLat = (double) DATA.nLat / 360000.0;

        Body locationBody = new Body();
        // The point is sent as "lat,lon", each with two decimals.
        locationBody.setPoint(String.format("%.2f",NowLat) + "," + String.format("%.2f",NowLon));
        LocationRequest dawulLocationRequest = new LocationRequest();
        dawulLocationRequest.setBody(locationBody);

        NetworkManager.getInstance()
                .getResultLcation(new Gson().toJson(dawulLocationRequest))
                .subscribe(new FlowableSubscriber<LocationResponse>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Requests every item at once, with no backpressure limit.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(LocationResponse locationResponse) {
                        // A response without geojson is ignored; a missing feature or a name with
                        // fewer than three space-separated words throws and is printed, leaving
                        // gpsLocationItem as it was.
                        if(locationResponse.getBody().getGeojson() != null) {
                            try
                            {
                                Feature feature = locationResponse.getBody().getGeojson().getFeatures().get(0);
                                String locationInfo = feature.getProperties().getPnuname();
                                // The first word goes through GpsSidoParsing to give the sido, the
                                // second is the gungu, the third the dong; any further words are
                                // dropped.
                                String[] locationArr = locationInfo.split(" ");
                                gpsLocationItem.sidoName = PririmexUtil.GpsSidoParsing(locationArr[0]);
                                gpsLocationItem.gunguName = locationArr[1];
                                gpsLocationItem.dongName = locationArr[2];
                                gpsLocationItem.lon = String.format("%.2f",NowLon);
                                gpsLocationItem.lat = String.format("%.2f",NowLat);

                                // The GPS address and notice appear only after a successful parse.
                                binding.tvGpsAddress.setText("현재 위치 : " + gpsLocationItem.GetLocationName());
                                binding.tvGpsAddress.setVisibility(View.VISIBLE);
                                binding.tvGpsNotice.setVisibility(View.VISIBLE);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Lookup errors are dropped, so the GPS fallback simply stays empty.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void RefreshTimer() {

        // A single delayed item is used instead of an interval; onNext re-arms it, so refreshes
        // keep running every minute until disposed.
        Observable.just(1)
                .delay(1, TimeUnit.MINUTES)
                .compose(schedulers.applyObservableAsync())
                .subscribe(new ObserverAdapter<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each re-arm stores the new handle, so onDestroy disposes the current
                        // pending delay.
                        refreshTimer = d;
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);

                        // Refreshes first, then schedules the next run.
                        ListRefresh();
                        RefreshTimer();
                    }
                });
    }

    public void ListRefresh()
    {
        // Asks for the entries of each logged-in group, using the same group choice as
        // InitService.
        if (DATA.UserInfo.isLogin && DATA.UserInfo2.isLogin)
        {
            PST_GET_HOPE_DEST_SEND(1);
            PST_GET_HOPE_DEST_SEND(2);
        }
        else if (DATA.UserInfo.isLogin)
        {
            PST_GET_HOPE_DEST_SEND(1);
        }
        else
        {
            PST_GET_HOPE_DEST_SEND(2);
        }
    }

    public void SetGunguDisable()
    {
        // Appends a blank entry to the current list without clearing it, attaches the list,
        // selects index 0, greys the spinner out and disables it.
        gunguItems.add(new LocationItem());
        binding.spGungu.attachDataSource(gunguItems);
        binding.spGungu.setSelectedIndex(0);
        binding.spGungu.setTextColor(getResources().getColor(R.color.app_gray));
        binding.spGungu.setArrowTintColor(getResources().getColor(R.color.app_gray));
        binding.spGungu.setEnabled(false);
    }

    public void SetDongDisable()
    {
        // Same as SetGunguDisable, but for the dong spinner and its list.
        dongItems.add(new LocationItem());
        binding.spDong.attachDataSource(dongItems);
        binding.spDong.setSelectedIndex(0);
        binding.spDong.setTextColor(getResources().getColor(R.color.app_gray));
        binding.spDong.setArrowTintColor(getResources().getColor(R.color.app_gray));
        binding.spDong.setEnabled(false);
    }

    public void SetGunguEnable()
    {
        // Only restores the colours and enables the spinner; the list is left as it is.
        binding.spGungu.setTextColor(getResources().getColor(R.color.black));
        binding.spGungu.setArrowTintColor(getResources().getColor(R.color.colorPrimary));
        binding.spGungu.setEnabled(true);
    }

    public void SetDongEnable()
    {
        // Same as SetGunguEnable, but for the dong spinner.
        binding.spDong.setTextColor(getResources().getColor(R.color.black));
        binding.spDong.setArrowTintColor(getResources().getColor(R.color.colorPrimary));
        binding.spDong.setEnabled(true);
    }
}
