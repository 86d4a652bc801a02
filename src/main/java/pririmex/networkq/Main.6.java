package pririmex.networkq;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.SHA256;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends BaseActivity
{
	private Timer closeTimer;
	boolean bCloser;
	private boolean bTimeStandby;
	private String nTimeStandby;
	private boolean bFirstStanby;
	private AlertDialog mPopupDlg;
	private boolean niceComplete;
	private ISocketAidl service2;
	private ISocketAidl service;
	private HashMap<String,Long> cancelOrder;
	private boolean bRun;
	private String sSeqTmp;
	
	public void PST_UPDATE_JUMIN_CERTICATION_SEND(int gbn)
	{
		try
		{
			String niceToken;
			if(gbn == 1)
				niceToken = DATA.UserInfo.niceTokenValId.trim() 
							+ SHA256.NiceEncrypt(DATA.UserInfo.niceRRN, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, false).trim()
							+ SHA256.NiceEncrypt(DATA.UserInfo.niceName, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, true).trim();
			else
				niceToken = DATA.UserInfo2.niceTokenValId.trim() 
						+ SHA256.NiceEncrypt(DATA.UserInfo2.niceRRN, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, false).trim()
						+ SHA256.NiceEncrypt(DATA.UserInfo2.niceName, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, true).trim();
			
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 283);
			if(gbn == 1)
			{
				item.AddString(DATA.UserInfo.niceTokenValId);
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo.niceRRN, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, false));
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo.niceName, DATA.UserInfo.niceKey, DATA.UserInfo.niceIv, true));
				item.AddString(SHA256.HMAC256(niceToken, DATA.UserInfo.niceHmac));
				if(DATA.UserInfo.niceIndusUserGbn)
					item.AddString("Y");
				else
					item.AddString("N");
			}
			else
			{
				item.AddString(DATA.UserInfo2.niceTokenValId);
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo2.niceRRN, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, false));
				item.AddString(SHA256.NiceEncrypt(DATA.UserInfo2.niceName, DATA.UserInfo2.niceKey, DATA.UserInfo2.niceIv, true));
				item.AddString(SHA256.HMAC256(niceToken, DATA.UserInfo2.niceHmac));
				if(DATA.UserInfo2.niceIndusUserGbn)
					item.AddString("Y");
				else
					item.AddString("N");
			}
			
			
			item.AddRowDelimiter();
			item.Commit();
			
			if(gbn == 2)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_UPDATE_JUMIN_CERTICATION_RECV(RecvPacketItem item, int gbn)
	{
		try
		{
			String temp = item.COMMAND;
			String[] splitText = temp.split("\u0018");
			if(splitText[0].equals("0"))
			{
				Toast.makeText(this, "본인인증 되었습니다.", Toast.LENGTH_SHORT).show();
				
				if(niceComplete)
					return;
				
				if(gbn == 1)
				{
					if(DATA.UserInfo2.niceYN.equals("Y"))
						return;
					Intent intent = new Intent("GROUP_TWO_NICE_INTENT_FILTER");
					sendBroadcast(intent);
				}
				else
				{
					if(DATA.UserInfo.niceYN.equals("Y"))
						return;
					Intent intent = new Intent("GROUP_ONE_NICE_INTENT_FILTER");
					sendBroadcast(intent);
				}
			}
			else
			{
				if(gbn == 1)
					DATA.UserInfo.niceExitCheck = splitText[2];
				else
					DATA.UserInfo2.niceExitCheck = splitText[2];
				Intent intent = new Intent(this, NiceCallDialogActivity.class);
				intent.putExtra("phoneNumber", splitText[0]);
				intent.putExtra("message", splitText[1]);
				startActivityForResult(intent, 10058);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private boolean isForegroundWindow() 
	{
		boolean ret = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if(taskInfo.size() > 0)
        {
        	ActivityManager.RunningTaskInfo callingTask = taskInfo.get(0);
        	if(callingTask.topActivity.getPackageName().compareTo("pririmex.NetworkQ") == 0)
        		ret = true;
        }
        return ret;
	}
	
	private void PST_ALLOC_ONE_TOUCH_SEND(ORDER_ITEM orderItem, boolean reAllocOrder, boolean isUpdate)
	{
		sSeqTmp = "0";
		
		int nPacket = 207;
		if(isUpdate)
			nPacket = 139;
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, nPacket);
			if(!reAllocOrder)
			{
				item.AddString("0");
				item.AddString("11");
			}
			else
			{
				item.AddString(orderItem.sSeqNo);
				item.AddString(orderItem.sState);	
			}
			
			item.AddString(false+"");
			item.AddString("N");
			item.AddString("TR");
			
			item.AddRowDelimiter();
			item.Commit();
			
			if(reAllocOrder)
			{
				if(orderItem.nIsGroup == 1)
					service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
				else
					service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			}
			else
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_AUTO_ALLOC_REQUEST_SEND(ORDER_ITEM orderItem)
	{
		int nPacket = 188;
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, nPacket);
			item.AddString(orderItem.sSeqNo);// 작업요청번호
			item.AddString(orderItem.sState);//현재 상태코드
			item.AddString(false+"");//일괄요청처리 맞는지 여부
			item.AddString("Y");// 오더요청 Y!
			item.AddString("TR");
			
			item.AddRowDelimiter();
			item.Commit();
			
			sSeqTmp = orderItem.sSeqNo;
			if(orderItem.nIsGroup == 1)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
			else
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_ALLOC_RECV(RecvPacketItem item, int nGroup)
    {		
		bRun = false;
		if(item.ERROR != 114)
		{
			if(DATA.bAutoChk)
    		{
				Toast.makeText(this, "배차 요청 : "+item.GetRecvPacketMsg(), Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			PririmexUtil.NotifyMessage(this, "배차 요청", item.GetRecvPacketMsg());
    		}
		}
		
		ListView listView = (ListView)Main.this.findViewById(R.id.OrderList);
		listView.setEnabled(true);
		Main.this.SetStartOrder();
    }
	
	public void PST_DORDER_DETAIL_NON_RECV(RecvPacketItem item)
	{
		SetStopOrder();
		
		ListView listView = (ListView)Main.this.findViewById(R.id.OrderList);
		listView.setEnabled(true);
		
		String str = item.COMMAND;
		String[] strSplit = str.split("\u0018");
		if(strSplit.length == 2)
		{
			PririmexUtil.NotifyMessage(Main.this, strSplit[1]);
			Main.this.SetStartOrder();
			bRun = false;
			return;
		}
		Intent intent = new Intent(Main.this, OrderDetail.class);
		intent.putExtra("DATA", item.COMMAND);
		startActivityForResult(intent, 10004);
	}
	
	public void PST_GPS_DATA_SEND(int Group)
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 102);
			
			item.AddString("");
			item.AddString("");
			item.AddString("");
			
			item.AddRowDelimiter();
			item.Commit();
			
			if(Group == 1)
				service.GPSSend(item);
			else
				service2.GPSSend(item);
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_USERSINJEUNG_INSERT_SEND()
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 280);
			item.AddString("Y");
			item.AddString("Y");
			item.AddString("Y");
			item.AddRowDelimiter();
			item.Commit();
			
			if(DATA.UserInfo.isLogin && DATA.UserInfo2.isLogin)
			{
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			}
			else
			{
				if(DATA.UserInfo2.isLogin)
					service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
				else if(DATA.UserInfo.isLogin)
					service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_USERSINJEUNG_INSERT_RECV(RecvPacketItem item)
	{
		item.COMMAND.split("\u0018");
		Toast.makeText(this, "동의 처리되었습니다.", Toast.LENGTH_SHORT).show();
	}
	
	public void PST_SMARTTRS_AUTH_SEND()
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 301);
			
			item.Commit();
			
			service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_SMARTTRS_AUTH_RECV(RecvPacketItem item)
	{
		String   sErrorType[] = item.COMMAND.split("\u0018");
		if(sErrorType[0].compareTo("00")==0)
		{
			DATA.UserInfo.VOICEGBN = true;
		}
		else
		{
			DATA.UserInfo.VOICEGBN = false;
			try
			{
				DATA.UserInfo.VOICEMESSAGE = sErrorType[1];
			}
			catch(Exception e)
			{
				
			}
		}
		Intent intent = new Intent("PRIRIMEX_NetworkQ_VOICESPEAK");
		intent.putExtra("DATA", item);
		sendBroadcast(intent);
	}
	
	public void PST_UPDATE_STANDBY_GBN_SEND(String str)
	{
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String format = sdf.format(now);
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 257);
			
			item.AddString(format);
			item.AddString(str);
			
			item.Commit();
			
			if(DATA.bKorLogin && DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_UPDATE_STANDBY_GBN_RECV(RecvPacketItem item)
	{
		String sErrorType[] = item.COMMAND.split("\u0018");
		
		try
		{
			if(sErrorType[0].equals("OK"))
			{
				Toast.makeText(this, "상태가 변경되었습니다.", Toast.LENGTH_SHORT).show();
				mPopupDlg.dismiss();
			}
			else
			{
				Toast.makeText(this, "변경에 실패하였습니다. 상태보고 버튼을 눌러주세요.", Toast.LENGTH_SHORT).show();
				mPopupDlg.dismiss();
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_GET_STANDBY_GBN_SEND()
	{
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String format = sdf.format(now);
		
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(106, 256);
			
			item.AddString(format);
			
			item.Commit();
			
			if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void PST_GET_STANDBY_GBN_RECV(RecvPacketItem item)
	{
		String sErrorType[] = item.COMMAND.split("\u0018");
		try
		{
			showAlertDialog(sErrorType);
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_GET_STANDBY_STATE_SEND()
	{
		try
		{
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String format = sdf.format(now);
			
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 255);
			item.AddString(format);
			
			item.Commit();
			
			if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_GET_STANDBY_STATE_RECV(RecvPacketItem item)
	{
		String sErrorType[] = item.COMMAND.split("\u0018");
		try
		{
			if(1 < sErrorType.length)
			{
				bTimeStandby = true;
				nTimeStandby = sErrorType[2];
			}
			else
			{
				bFirstStanby = true;
				bTimeStandby = false;
			}
			PST_GET_STANDBY_GBN_SEND();
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_UPDATE_STANDBY_TIME_SEND(String str)
	{
		try
		{
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String format = sdf.format(now);
			
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 258);
			item.AddString(format);
			item.AddString(str);
			
			item.Commit();
			
			if(DATA.bKorLogin && DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bWooriLogin)
				service2.DataSend(item, "PRIRIMEX_NetworkQ_MAIN2");
			else if(DATA.bKorLogin)
				service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_UPDATE_STANDBY_TIME_RECV(RecvPacketItem item)
	{
		item.COMMAND.split("\u0018");
		try
		{
			Toast.makeText(this, "하차지 시간이 등록되었습니다.", Toast.LENGTH_SHORT).show();
			mPopupDlg.dismiss();
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void PST_COMPLETE_DETAIL_RECV(RecvPacketItem item, int Group)
    {
    	bRun = false;
    	
		ListView listView = (ListView)Main.this.findViewById(R.id.OrderList);
		listView.setEnabled(true);
		SetStopOrder();
		
		if(item.TYPE == 105)
		{
			Toast.makeText(this, "배차에러 : "+item.GetRecvPacketMsg(), Toast.LENGTH_SHORT).show();
			if(item.ERROR == 111)
			{
				if(sSeqTmp.compareTo("0") != 0)
				{
					cancelOrder.put(sSeqTmp, System.currentTimeMillis());
				}
			}
			SetReStartOrder();
			return;
		}
		
		item.COMMAND.split("\u0018", -1);
		
		Intent intent = new Intent(this, OrderDetail.class);
		intent.putExtra("ORDERDETAIL", item);
		intent.putExtra("ISGROUP", Group);
		if(DATA.nPushOrderDetailSeq > 0)
		{
			intent.putExtra("PUSHSEQ", DATA.nPushOrderDetailSeq);
			intent.putExtra("PUSHUCODE", DATA.nPushOrderDetailUCode);
		}
		
		startActivityForResult(intent, 10004);
    }
	
	public void PST_CAR_ORDER_INSERT_SEND()
	{
		try
		{
			SendPacketItem item = new SendPacketItem();
			item.AddType(101, 230);
			
			item.AddString("");	//오더번호
			item.AddString("");//회사명
			item.AddString("");//발주업체명
			item.AddString("");//구분
			item.AddString("");//요청일시
			item.AddString("");//출발시간
			item.AddString("");//출발지 표시되는 이름
			item.AddString("");//출발지 좌표
			item.AddString("");//도착지 표시되는 이름
			item.AddString("");//도착지 표시 좌표
			item.AddString("");//요청차량
			item.AddString("");//거리
			item.AddString("");//기본운임
			item.AddString("");//오더요청
			item.AddString("");//고유번호
			item.AddString("");//좌표(x,y)
			item.AddString("");//출발지 우편번호
			item.AddString("");//도착지 우편번호
			
			item.AddRowDelimiter();
			item.Commit();
			
			service.DataSend(item, "PRIRIMEX_NetworkQ_MAIN");
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void SetCloseTimer()
	{
		if(!bCloser)
			bCloser = true;
		
		closeTimer = new Timer();
		TimerTask tt = new TimerTask() 
		{
			@Override
			public void run() 
			{
				closeCancel();
			}
		};
		
		closeTimer.schedule(tt, 3000);
	}
	
	public void closeCancel()
	{
		if(bCloser)
			bCloser = false;
	}
	
	// A second back press within the close timer window exits the app
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(!DATA.bUsePush)
			{
				Toast.makeText(Main.this, "한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
				if(bCloser)
				{
					DATA.bKorLogin = false;
					DATA.bWooriLogin = false;
					DATA.bAutoChk = false;
					finish();
					if(Integer.parseInt(Build.VERSION.SDK) != 10)
						requestKillProcess(Main.this);
				}
				SetCloseTimer();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
