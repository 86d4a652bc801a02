/*
 * Shows a list of control-history rows for a chosen month range, fetched over a bound socket
 * service, with replies coming back through a broadcast receiver. onCreate binds SocketService or
 * SocketService2 and registers the receiver. When the connection is up, the range is set to the
 * current month and a 0x11e request is sent. A reply with sub type 286 (0x11e) refills the list;
 * on the first such reply a 0x11f confirm request is sent for the listed months. A "00" confirm
 * reply (sub type 287) triggers one more history fetch, and isRefreshConfirmTime keeps this cycle
 * to a single pass.
 */
package pririmex.networkq.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import pririmex.networkq.DATA;
import pririmex.networkq.R;
import pririmex.networkq.SocketService;
import pririmex.networkq.SocketService2;
import pririmex.networkq.adapter.ControlHistoryAdapter;
import pririmex.networkq.databinding.ActivityControlHistoryBinding;
import pririmex.networkq.dialog.NoticeDialog;
import pririmex.networkq.fragment.YearMonthPickerDialog;
import pririmex.networkq.model.ControlHistory;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.DateUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ControlHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built over the same items list that parseControlHistory clears and refills, so
     * notifyDataSetChanged is enough to redraw it.
     */
    ControlHistoryAdapter adapter;
    private ActivityControlHistoryBinding binding;
    /**
     * Becomes true after the first successful confirm reply; from then on, history replies no
     * longer send a confirm request.
     */
    private boolean isRefreshConfirmTime;
    /**
     * Tells the shared picker listener which text field to fill; set when a picker is opened and
     * read when the user picks a month.
     */
    private boolean isPeriodStart;
    /**
     * Range ends sent in each history request, as six-digit yyyyMM strings with no dot.
     */
    private String periodStart;
    private String periodEnd;
    private ArrayList<ControlHistory> items;

    private ISocketAidl service;
    private boolean bound;
    private SocketReceiver receiver;
    /**
     * Passed with every DataSend call and is the only action the receiver accepts.
     */
    private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_CONTROLHISTORY";

    public ControlHistoryActivity() {
        periodStart = "";
        periodEnd = "";
        items = new ArrayList<>();
        bound = false;
        isPeriodStart = false;
        isRefreshConfirmTime = false;
    }

    /**
     * Requests are sent through the service proxy stored here, so the first fetch is made from
     * onServiceConnected.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ISocketAidl.Stub.asInterface(iBinder);
            bound = true;

            // 필드값 설정
            periodStart = DateUtils.getCurrentDateFormat("yyyyMM");
            periodEnd = DateUtils.getCurrentDateFormat("yyyyMM");

            // 제어 내역 요청
            requestControlHistory();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
            bound = false;
        }
    };




    /*****************************************/
    /************ LIFECTCLE EVENT ************/
    /*****************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initService();
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Checking bound avoids unbinding when the connection never came up or has already been
        // released; onServiceDisconnected also clears it.
        if (bound) {
            bound = false;
            unbindService(connection);
        }

        // 리시버 해제
        if(null != receiver) {
            unregisterReceiver(receiver);
        }
    }




    /*****************************************/
    /*************** LISTENER ****************/
    /*****************************************/
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.up_indicator_image) {
            finish();
        } else if(v.getId() == R.id.period) {
            binding.periodStart.setVisibility(View.VISIBLE);
            binding.periodDelimiter.setVisibility(View.VISIBLE);
            binding.periodEnd.setVisibility(View.VISIBLE);

            binding.period.setBackgroundColor(getResources().getColor(R.color.app_blue_very_light));
            binding.thisMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.outline_button));
            binding.lastMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.outline_button));
        } else if((v.getId() == R.id.this_month || v.getId() == R.id.last_month)) {
            // The preset buttons hide the range fields and request at once, but they do not change
            // the text in those fields.
            binding.periodStart.setVisibility(View.GONE);
            binding.periodDelimiter.setVisibility(View.GONE);
            binding.periodEnd.setVisibility(View.GONE);

            // 기간 설정
            if(v.getId() == R.id.this_month) {
                binding.thisMonth.setBackgroundColor(getResources().getColor(R.color.app_blue_very_light));
                binding.lastMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.outline_button));
                binding.period.setBackground(ContextCompat.getDrawable(this, R.drawable.outline_button));

                // This month and last month each use one month for both ends, so each preset
                // covers exactly one month.
                periodStart = DateUtils.getCurrentDateFormat("yyyyMM");
                periodEnd = DateUtils.getCurrentDateFormat("yyyyMM");
            } else if(v.getId() == R.id.last_month) {
                binding.lastMonth.setBackgroundColor(getResources().getColor(R.color.app_blue_very_light));
                binding.thisMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.outline_button));
                binding.period.setBackground(ContextCompat.getDrawable(this, R.drawable.outline_button));

                periodStart = DateUtils.getLastMonthDateFormat("yyyyMM");
                periodEnd = DateUtils.getLastMonthDateFormat("yyyyMM");
            }

            // 서비스 요청
            requestControlHistory();
        } else if(v.getId() == R.id.period_start) {
            YearMonthPickerDialog dialog = new YearMonthPickerDialog();
            dialog.setListener(setdateSetListener);
            dialog.show(getSupportFragmentManager(), "YearMonthPickerDialog");

            // The flag is set right after show() because the listener runs later, on the user's
            // pick, and reads it then.
            isPeriodStart = true;

        } else if(v.getId() == R.id.period_end) {
            YearMonthPickerDialog dialog = new YearMonthPickerDialog();
            dialog.setListener(setdateSetListener);
            dialog.show(getSupportFragmentManager(), "YearMonthPickerDialog");

            isPeriodStart = false;
        }
    }

    DatePickerDialog.OnDateSetListener setdateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            if(isPeriodStart) {
                // The month is padded to two digits as given, so month 3 becomes "03" and the text
                // has the form year.03; stripping the dot below gives the yyyyMM form.
                binding.periodStart.setText(new StringBuilder().append(year).append(".").append(String.format(Locale.getDefault(), "%02d", month)).toString());
            } else {
                binding.periodEnd.setText(new StringBuilder().append(year).append(".").append(String.format(Locale.getDefault(), "%02d", month)).toString());
            }

            // 날짜 설정
            periodStart = binding.periodStart.getText().toString().replace(".", "");
            periodEnd = binding.periodEnd.getText().toString().replace(".", "");

            // 선택한 날짜 계산
            int diff = DateUtils.getMonthsDifference(periodStart, periodEnd, "yyyyMM");
            // Any range wider than 12 months shows a notice and sends nothing; a difference of
            // exactly 12 is still requested.
            if(diff > 12) {
                new NoticeDialog(ControlHistoryActivity.this).setMessage("위치정보 확인 내역의 조회 기간을 1년 이하로 설정하여 주세요.").setShowNegativeButton(false).show();
            } else {
                requestControlHistory();
            }
        }
    };

    /**
     * Sub type 286 equals 0x11e, the history request type, and 287 equals 0x11f, the confirm
     * request type; other packets are ignored.
     */
    public class SocketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(INTENT_FILTER)) {
                Bundle bundles = intent.getExtras();
                RecvPacketItem data = (RecvPacketItem) bundles.getParcelable("DATA");
                if(data != null) {
                    if(data.SUB_TYPE == 286) {
                        // 서비스 응답(제어내역 전문) 처리
                        parseControlHistory(data);

                        // 전송 요청
                        if(!isRefreshConfirmTime) {
                            // Sent only until one confirm has succeeded, which stops the fetch and
                            // confirm cycle from repeating.
                            requestSetConfirmTime();
                        }
                    } else if(data.SUB_TYPE == 287) {
                        // 서비스 응답(위치정보 확인 전문) 처리
                        parseSetConfirmTime(data);
                    }
                }
            }
        }
    }

    /*****************************************/
    /*************** FUNCTION ****************/
    /*****************************************/
    private void initService() {
        // 서비스 바인드
        Intent bindIntent = null;
        // A group type of "1" binds SocketService; any other value binds SocketService2.
        if(DATA.group_type.compareTo("1") == 0) {
            bindIntent = new Intent(this, SocketService.class);
        } else {
            bindIntent = new Intent(this, SocketService2.class);
        }

        if(bindIntent != null && !bound) {
            bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }

        // 브로드 캐스트 등록
        receiver = new SocketReceiver();
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app.
        registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
    }

    private void initLayout() {
        // 뷰 바인딩
        binding = DataBindingUtil.setContentView(this, R.layout.activity_control_history);

        // 어댑터 등록
        adapter = new ControlHistoryAdapter(this, items);
        binding.controlHistoryList.setAdapter(adapter);
        binding.controlHistoryList.setLayoutManager(new LinearLayoutManager(this));
        binding.controlHistoryList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // 뷰 설정
        binding.periodStart.setText(DateUtils.getCurrentDateFormat("yyyy.MM"));
        binding.periodEnd.setText(DateUtils.getCurrentDateFormat("yyyy.MM"));

        // 클릭 이벤트 처리
        binding.upIndicatorImage.setOnClickListener(this);
        binding.thisMonth.setOnClickListener(this);
        binding.lastMonth.setOnClickListener(this);
        binding.period.setOnClickListener(this);
        binding.periodStart.setOnClickListener(this);
        binding.periodEnd.setOnClickListener(this);
    }




    /*****************************************/
    /*************** SERVICE *****************/
    /*****************************************/
    public void requestControlHistory() {
        try {
            SendPacketItem send = new SendPacketItem();

            // Packet layout: type 101 with sub type 0x11e, then the start and end strings and a
            // row delimiter. Commit is called before the packet is handed to the service.
            send.AddType(101, 0x11e);
            send.AddString(periodStart);
            send.AddString(periodEnd);
            send.AddRowDelimiter();

            send.Commit();

            service.DataSend(send, INTENT_FILTER);
        } catch(Exception e) {
            // A failed send is only logged; there is no retry and the list keeps what it showed
            // before.
            e.printStackTrace();
        }
    }

    public void requestSetConfirmTime() {
        try {
            // With no rows there is no month range to confirm, so nothing is sent.
            if(items.size() == 0) return;

            // 열람 시작 일자/종료 일자
            String startDate;
            String endDate;

            if(items.size() > 1) {
                // Uses the month of the first and last rows in the order the server returned them,
                // with the dot removed; a single row gives the same month for both ends.
                startDate = items.get(0).month.replace(".","");
                endDate = items.get(items.size() - 1).month.replace(".","");
            } else {
                startDate = items.get(0).month.replace(".","");
                endDate = items.get(0).month.replace(".","");
            }

            SendPacketItem send = new SendPacketItem();

            // Same layout as the history request, with sub type 0x11f.
            send.AddType(101, 0x11f);
            send.AddString(startDate);
            send.AddString(endDate);
            send.AddRowDelimiter();

            send.Commit();

            service.DataSend(send, INTENT_FILTER);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }




    /*****************************************/
    /************** PARSE DATA ***************/
    /*****************************************/
    private void parseControlHistory(RecvPacketItem data) {
        // 1. 레코드 구분
        String[] record = data.COMMAND.split("\u0019");

        // 1-1. 응답 및 빈 데이터 확인
        if(data.TYPE == 105 || record.length < 1 || record[0].isEmpty()) {
            // A reply of type 105, or one whose first record is empty, shows the empty view and
            // hides the list, then returns before any rows are parsed.
            binding.emptyViewImage.setVisibility(View.VISIBLE);
            binding.emptyViewText.setVisibility(View.VISIBLE);
            binding.controlHistoryList.setVisibility(View.INVISIBLE);

            return;
        } else {
            binding.emptyViewImage.setVisibility(View.GONE);
            binding.emptyViewText.setVisibility(View.GONE);
            binding.controlHistoryList.setVisibility(View.VISIBLE);
        }

        // 데이터 초기화
        items.clear();

        // 2. 필드 구분
        for(int i=0; i<record.length; i++) {
            String[] field = record[i].split("\u0018", -1);

            // 에러/ 빈 데이터 확인
            if(field.length < 5 || field[0].isEmpty()) continue;

            // 2-1. 항목 추가
            ControlHistory history = new ControlHistory();

            history.month = field[0];
            history.center = field[1];
            history.purpose = field[2];
            history.count = field[3];
            history.confirmTime = field[4];

            items.add(history);
        }

        // 3. 어댑터 업데이트
        adapter.notifyDataSetChanged();
    }

    private void parseSetConfirmTime(RecvPacketItem data) {
        // 1. 레코드 구분
        String[] record = data.COMMAND.split("\u0019");

        // 2. 필드 구분
        String[] field = record[0].split("\u0018");

        try {
            // 2-1. 확인결과 조회
            if(!"00".equals(field[0])) {
                new NoticeDialog(this).setShowNegativeButton(false).setMessage(field[1]).show();
                return;
            }

            if(!isRefreshConfirmTime) {
                // The flag is set before the new request, so the history reply that follows
                // redraws the list without sending another confirm.
                isRefreshConfirmTime = true;
                requestControlHistory();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
