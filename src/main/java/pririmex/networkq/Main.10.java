package pririmex.networkq;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

public class Main extends BaseActivity {
    private ISocketAidl service;
    private ISocketAidl service2;

    private Timer MessageTimer = null;
    public void SetStopMessageTimer() {
        if (MessageTimer != null) {
            MessageTimer.cancel();
            MessageTimer = null;
        }
    }

    private ProgressDialog mProgress = null;
    //--------------------------------------------------------------------- 메세지 수신
    public void PST_MESSAGE_RECV(RecvPacketItem _Item, int nIndex)
    {
        String[] sCOMMAND = _Item.COMMAND.split("\u0018", -1);

        ((ListView) findViewById(R.id.OrderList)).setEnabled(true);

        if(DATA.bAutoChk && _Item.SUB_TYPE == 125){
            Toast.makeText(Main.this, sCOMMAND[1], Toast.LENGTH_SHORT).show();
        }else{
            // 알림창을 띄울때 앱을 맨 위로 올린다.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

                List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

                final String packageName = getPackageName();
                ActivityManager.RecentTaskInfo myTaskInfo = null;
                for (int i = 0; i < tasks.size(); i++) {
                    ActivityManager.RecentTaskInfo info = tasks.get(i);
                    if (info.baseIntent.getComponent().getPackageName().equals(packageName)) {
                        myTaskInfo = info;
                        break;
                    }
                }

                if (myTaskInfo != null)
                    if (myTaskInfo.id > -1) {
                        am.moveTaskToFront(myTaskInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                    }
            }
            playSound(2);
            new AlertDialog.Builder(this)
                    .setTitle("알림")
                    .setCancelable(false)
                    .setMessage(sCOMMAND[1])
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }

        // 메세지 수신 값으로 104 가 오면 메세지 확인
        if (_Item.SUB_TYPE == 104)
        {
            try
            {
                SendPacketItem SendData1 = new SendPacketItem();
                SendData1.AddType(101, 210);
                SendData1.AddString(sCOMMAND[0]);
                SendData1.AddRowDelimiter();
                SendData1.Commit();;

                if(nIndex == 1)
                    this.service.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN");
                else
                    this.service2.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN2");
            }
            catch(Exception e)
            {
            }
        }
        if(DATA.nPushOrderDetailSeq == 0) {
            SetReStartOrder();
        }
    }
    //--------------------------------------------------------------------- 푸시가 왔을 때 상세 항목을 읽어왔을 때
    public void PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_SEND(String strValue, int AdminSocket) {
        try {
            SendPacketItem SendData1 = new SendPacketItem();
            SendData1.AddType(101, 251);
            SendData1.AddString(strValue);
            SendData1.AddRowDelimiter();
            SendData1.Commit();;
            if (AdminSocket == 2)
                this.service2.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN2");
            else
                this.service.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN");
        }
        catch(Exception e)
        {

        }
    }
    public void PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_RECV(RecvPacketItem _Item, int nIndex) {
        String[] sCOMMAND = _Item.COMMAND.split("\u0018", -1);

        try {
            Log.i("tag",sCOMMAND[0]);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------- 스마트폰의 정보를 서버에 저장하는 기능
    public void PST_INSERT_PDA_INFO(int AdminSocket)
    {
        try
        {
            SendPacketItem SendData1 = new SendPacketItem();
            SendData1.AddType(101, 174);
            try {
                SendData1.AddString(Build.MODEL.toString());
                SendData1.AddString(Build.VERSION.SDK_INT + "");
                SendData1.AddString(Build.VERSION.RELEASE);
            } catch (Exception e) {
                SendData1.AddString("");
                SendData1.AddString("");
                SendData1.AddString("");
            }
            SendData1.AddRowDelimiter();
            SendData1.Commit();;
            if(AdminSocket == 2)
                this.service2.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN2");
            else
                this.service.DataSend(SendData1, "PRIRIMEX_NetworkQ_MAIN");
        }
        catch(Exception e)
        {
        }
    }

    //--------------------------------------------------------------------
    private class WifiCheckRun extends AsyncTask<String, Integer, Integer> {
        private boolean bWifiCheckRun = true;
        @Override
        protected Integer doInBackground(String... params) {
            while(bWifiCheckRun) { // 작업이 취소되면 이 값이 false로 바뀐다.
                WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

                if (wifiManager.isWifiEnabled()) {
                    Log.i("tag", "WIFI 신호 세기 : " + wifiManager.getConnectionInfo().getRssi());

                    if(wifiManager.getConnectionInfo().getRssi() < -70)
                    {
                        publishProgress(wifiManager.getConnectionInfo().getRssi());
                    }
                }

                // 5초에 한번씩 확인한다.
                try {
                    Thread.sleep(5000);
                }catch(Exception e) {}
            }

            return 0;
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(Integer value) {

        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            Toast.makeText(getApplicationContext(), "WIFI 수신율이 낮습니다.", Toast.LENGTH_SHORT).show();
        }
        @Override
        protected void onCancelled() {
            bWifiCheckRun = false;
            super.onCancelled();
        }
    }
    //--------------------------------------------------------------------
    public class UpdateTask extends AsyncTask<Integer, Integer, Integer> {
        private String strUrl = "";
        private String strFilName = "";
        private int mValue;
        private ProgressDialog mProgress = null;
        private boolean isCancel = false;
        //생성자 만들기
        protected UpdateTask(String strUrl, String strFilName)
        {
            this.strUrl = strUrl;
            this.strFilName = strFilName;
            isCancel = false;

        }

        @Override
        protected void onPreExecute()
        {
            mValue = 0;
            mProgress = new ProgressDialog(Main.this);
            mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgress.setTitle("다운로드");
            mProgress.setMessage("다운로드중입니다. 다운로드가  완료되면 \n(열기버튼 및 설치버튼)을 눌러 설치해주세요.");
            mProgress.setCancelable(false);
            mProgress.setProgress(0);
            mProgress.setButton("취소",
                    new DialogInterface.OnClickListener() {@Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        isCancel = true;
                        mProgress.cancel();
                        mProgress.dismiss();
                    }
                    });

            mProgress.show();

        }
        @Override
        protected Integer doInBackground(Integer... params)
        {
            if(++mValue <= 100)
            {
                try
                {

                    URL url = new URL(strUrl);

                    // Open a connection to that URL.
                    HttpURLConnection ucon = (HttpURLConnection)url.openConnection();

                    ucon.setRequestMethod("GET");
                    ucon.setDoOutput(true);

                    ucon.connect();

                    File sdCard = Environment.getExternalStorageDirectory();
                    File file = new File(sdCard, strFilName);
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = ucon.getInputStream();

                    int total_byte = ucon.getContentLength();

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    int total = 0;
                    while ((len1 = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, len1);

                        int per = (total += len1) * 100 / total_byte;
                        publishProgress(per);
                        if(isCancel)
                            break;
                    }
                    fos.close();
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            publishProgress(mValue);
            if(isCancel)
                return 0;
            mProgress.cancel();
            mProgress.dismiss();
            File sdCard = Environment.getExternalStorageDirectory();
            File file = new File(sdCard, strFilName);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);

            return mValue;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            mProgress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer value) {
            removeDialog(0);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private ServiceConnection connection = null;
    //--------------------------------------------------------------------- GPS 비활성 알림 다이얼로그
    private void CreateGPSDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS 가 활성화 되어 있지 않습니다. 설정 창으로 이동합니다")
                .setCancelable(false)
                .setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        showGPSOptions();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGPSOptions() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
    //--------------------------------------------------------------------- 정규식이 문자열 안에 있는지 확인한다.
    public boolean StringMatch(String regex, String s) {
        boolean valid = Pattern.compile(regex).matcher(s).find();
        if(valid)
            return true;
        else
            return false;
    }
    /**------------------------------------------------------------------------------------
     수동배차 리스트의 내용과 자동배차값을 비교한다.<br>
     .
     @param sCompare    수동배차 리스트
     @param sStartSigun 자동배차
     @return bool - 맞으면 true, 아니면 false
     */
    public boolean StringEqualsStart(String sCompare, String sStartSigun, String[] sSigunGu) {
        //-----------------------------------------------------------------

        boolean bResult = false;

        for(int i = 0; i < sSigunGu.length; i++) {
            if (sCompare.compareTo("경기") == 0 && sSigunGu[i].compareTo("경기남") == 0) {
                if (StringGungu(sStartSigun, DATA.DIFFKYEONGKIGUNGU[0])) {
                    bResult = true;
                    break;
                }
            } else if (sCompare.compareTo("경기") == 0 && sSigunGu[i].compareTo("경기북") == 0) {
                if (StringGungu(sStartSigun, DATA.DIFFKYEONGKIGUNGU[1])) {
                    bResult = true;
                    break;
                }
            }else {
                if (sCompare.compareTo(sSigunGu[i]) == 0) {
                    bResult = true;
                    break;
                }
            }
        }
        return bResult;
    }
    /**
     수동배차 리스트의 내용과 자동배차값을 비교한다.<br>
     .
     @param sCompare    수동배차 리스트
     @param sSigunGu    자동배차
     @return bool - 맞으면 true, 아니면 false
     */
    public boolean StringEquals(String sCompare, String[] sSigunGu) {
        //-----------------------------------------------------------------
        boolean bResult = false;

        for(int i = 0; i < sSigunGu.length; i++) {
            if(sCompare.compareTo(sSigunGu[i]) == 0)
            {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    /**-----------------------------------------------------------------------------
     배차 창의 지역 값과 수동배차 지역구 값이 맞는지 확인한다.
     .
     .
     @param sCompare     배차 창의 구
     @param sAutoStartGu 사용자가 설정한 지역구 값
     @return bool - 맞는값이 있으면 true, 아니면 false
     */
    public boolean StringGungu(String sCompare, String sAutoStartGu) {
        //-----------------------------------------------------------------
        String result = sAutoStartGu.replace(" ",",");

        String[] sSigunGu = result.split(",");

        boolean bResult = false;

        for(int i = 0; i < sSigunGu.length; i++) {
            if(StringMatch(sSigunGu[i], sCompare))
            {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    //--------------------------------------------------------------------- 수동배차, 자동배차의 내용으로 자동배차를 한다.
    private boolean bAutoBaechaControl = false;
    private HashMap<String, Long> cancelOrder = new HashMap<String, Long>();

    /**
     * 자동 배차가 새로운 콜이 있을경우 배차 처리함
     * @param orderItem 신규 콜
     * @return 배차창 오픈 여부 
     */
    public boolean AutoBaechaProc(ORDER_ITEM orderItem)
    {
        try {
            if(orderItem.sSeqNo.compareTo("0") != 0) {
                if(orderItem.sState.compareTo("10") == 0) {
                    float CarFee = Float.parseFloat(orderItem.sMoney) * 1000;

                    // 거리값이 왔는지 안왔는지 모르니...
                    String Dis = orderItem.sDis;
                    if(Dis.compareTo("--") == 0)
                    {
                        return false;
                    }
                    float Distance = Float.parseFloat(Dis);

                    if(CarFee == 0)
                        return false;

                    if(DATA.bRbAuto)
                    {
                        if(DATA.nAutoDisIndex >= Distance)
                        {
                            if (CarFee >= DATA.nStartAutoMoney)
                            {
                                if (CarFee <= DATA.nEndAutoMoney)
                                {

                                }
                                else
                                {
                                    return false;
                                }
                            }
                            else
                            {
                                return false;
                            }
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else if(!(DATA.nAutoDisIndex >= Distance))
                    {
                        return false;
                    }

                    // 자동 배차에서 제외된 목록에 있고 최초 수신 후 144000000ms 가 지나지 않았으면 다시 열지 않는다.
                    boolean bIsAvailable = true;
                    long curTime = System.currentTimeMillis();
                    if(cancelOrder.size() > 0) {
                        Long obj = cancelOrder.get(orderItem.sSeqNo);
                        if (obj != null) {
                            if (curTime - obj.longValue() <= 144000000L) {
                                bIsAvailable = false;
                            }
                        }
                    }

                    //true면 배차창을 연다.
                    if(bIsAvailable) {
                        OrderDetailView(orderItem, true);

                        try {
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(500);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    return bIsAvailable;
                }
            }
        }catch(Exception e) {

        }

        return false;
    }
    /**-----------------------------------------------------------------------------
     배차 창을 오픈한다.
     .
     .
     @param  orderItem   신규 콜
     */
    private void OrderDetailView(ORDER_ITEM orderItem, Boolean isAuto) {

        //이전 배차창이 작업을 하지 않았다면 넘어가지 않고 그냥 리턴한다.
        if(bAutoBaechaControl) return;

        bAutoBaechaControl = true;

        if(isAuto) {
            cancelOrder.put(orderItem.sSeqNo, System.currentTimeMillis());
        }
        Intent intent = new Intent(Main.this, OrderDetailAlloc.class);
        String[] arrayItem = {orderItem.sDis
                ,orderItem.sStart
                ,orderItem.sEnd
                ,orderItem.sCarKind
                ,orderItem.sMoney
                ,orderItem.sSeqNo
                ,orderItem.sState
                ,orderItem.sWangBok
                ,orderItem.sFast
                ,orderItem.sStartSigun
                ,orderItem.sEndSigun
                ,orderItem.sOrderAutoBaecha
                ,orderItem.sTaxInvoiceGBN
                ,orderItem.sMoney
                ,orderItem.sTruckGBN
                ,orderItem.GOODS_NAME
                ,orderItem.ORDER_TIME
                ,orderItem.CAR_FEE_AMT
                ,orderItem.WEIGHT
                ,orderItem.CAR_TYPE_NAME
                ,orderItem.sPayment
                ,orderItem.nPayGbn + ""
                ,orderItem.sCcCode
                ,orderItem.sKindEtcGbn
                ,orderItem.nIsGroup+""
                ,orderItem.sDetailTopText};

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

            final String packageName = getPackageName();
            ActivityManager.RecentTaskInfo myTaskInfo = null;
            for (int i = 0; i < tasks.size(); i++) {
                ActivityManager.RecentTaskInfo info = tasks.get(i);
                if (info.baseIntent.getComponent().getPackageName().equals(packageName)) {
                    myTaskInfo = info;
                    break;
                }
            }

            if (myTaskInfo != null)
                if (myTaskInfo.id > -1) {
                    am.moveTaskToFront(myTaskInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                }
        }
        intent.putExtra("ORDERITEM", arrayItem);
        startActivityForResult(intent, 10050);
    }

    //--------------------------------------------------------------------- GPS 서비스가 실행되고 있는지 확인한다.
    public boolean isServiceRunningCheck() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.insungdata.gps.is_gps".equals(service.service.getClassName())) {
                return true;
            }

        }
        return false;
    }

    public boolean getPackageList() {
        boolean isExist = false;

        PackageManager pkgMgr = getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = pkgMgr.queryIntentActivities(mIntent, 0);

        try {
            for (int i = 0; i < mApps.size(); i++) {
                if(mApps.get(i).activityInfo.packageName.startsWith("com.insungdata.gps.is_gps")){
                    isExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            isExist = false;
        }
        return isExist;
    }
    public void PST_PDA_MESSAGE_RECV(RecvPacketItem _Item) {
    }

}
