/*
 * Shows a business's registration details, checks its business number against an external
 * tax-status endpoint and sends the edited details back through a bound socket service. onCreate
 * registers a broadcast receiver and binds the service, and onServiceConnected then asks for the
 * stored details (type 101/228), whose reply fills the fields. Save posts the number on a worker
 * thread and hands the response to a main-thread Handler. Its XML parser records the number and a
 * Y/N status in DATA.UserInfo, then sends the update (101/229). The update's reply shows a dialog.
 * sBisCd and sResult carry values between these steps.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SupInfo extends BaseActivity 
{	
	/**
	 * Handler message code; HTTP responses are only parsed for messages carrying it.
	 */
	private final int 	SUPINFO_HANDLER = 1;	
	/**
	 * Used both as the receiver's filter and as the second argument of every DataSend, and
	 * onReceive checks the action against it again.
	 */
	private final String	INTENT_FILTER = "PRIRIMEX_NetworkQ_SUPINFO";
	/**
	 * Set on connect and cleared on disconnect; onDestroy clears it before unbinding so
	 * unbindService is called once.
	 */
	private boolean bound;
	
	private SocketRecv receiver;
	/**
	 * Null until onServiceConnected; both send methods call it inside try blocks with empty catch
	 * handlers, so a failed send shows nothing.
	 */
	private ISocketAidl service;
	
	EditText et1;
	EditText et2;
	EditText et3;
	EditText et4;
	EditText et5;
	EditText et6;
	boolean isTranslating = false;
	private boolean bInit = false;
	/**
	 * Text of the trtCntn element from the last HTTP response; it is sent as the seventh string of
	 * the update and used as the rejection dialog's title.
	 */
	String sResult = "";
	/**
	 * Business number without dashes. It is written on the click before the worker thread starts,
	 * and the parser later copies it into DATA.UserInfo.
	 */
	String sBisCd = "";
	EditText et7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supinfo);
		
		// Registered before the bind, so the receiver is in place when onServiceConnected sends
		// the first request.
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		
		if (!bound)
    	{
    		// Group type "1" binds SocketService, any other value SocketService2; both use the
    		// same connection callback.
    		if(DATA.group_type.compareTo("1")==0)
    		{
    			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
    		}
    		else
    		{
    			bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
    		}    		
    	}		
		
		et1 = (EditText)findViewById(R.id.et1);
		et2 = (EditText)findViewById(R.id.et2);
		et3 = (EditText)findViewById(R.id.et3);
		et4 = (EditText)findViewById(R.id.et4);
		et5 = (EditText)findViewById(R.id.et5);
		et6 = (EditText)findViewById(R.id.et6);
		et7 = (EditText)findViewById(R.id.et7);
	    
		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				try 
				{
					// For example, "123-45-67890" becomes "1234567890".
					sBisCd = et6.getText().toString().replace("-", "");
					
					Runnable httpRunnable = new Runnable() {						
						@Override
						public void run() 
						{
							try 
							{
								httpRequestPost(sBisCd);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					// Network I/O runs off the main thread, as Android requires; its result
					// returns through handler.
					Thread requestThread = new Thread(httpRunnable);
					requestThread.start();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}    
		});
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intentRet = getIntent();
				setResult(Activity.RESULT_CANCELED, intentRet);
				finish();
			}    
		});
		
		// Inserts the dashes of the business number (xxx-xx-xxxxx) while typing
		et6.addTextChangedListener(
    			new TextWatcher() 
			    {
					@Override 
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{ 						
						// before is 0 only for pure insertions, so deleting back over a dash does
						// not re-add it. Typing the third digit gives "123-", and then "123-45-".
						// The setText call re-enters this method with before equal to the old
						// length, so it does not loop. A full entry is 12 characters, the length
						// the update check demands.
						if(before ==0)
						{
							String sVa = s.toString();
							if(sVa.length() == 3 || sVa.length() == 6)
							{
								sVa += "-";
								et6.setText(sVa);
								// Moves the cursor back to the end of the text after setText.
								et6.setSelection(et6.getText().length());
							}
						}	
					} 
					@Override 
					public void beforeTextChanged(CharSequence s, int start, int count, int after) { } 
					@Override 
					public void afterTextChanged(Editable s) { }
			    });	
	}
	
	/**
	 * Dispatches service replies by SUB_TYPE: 228 carries the stored details, 229 answers the
	 * update, and other values are ignored.
	 */
	public class SocketRecv extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
        	String action = intent.getAction();    	
        	if(action.equals(INTENT_FILTER))
        	{
        		RecvPacketItem packet = (RecvPacketItem) intent.getExtras().getParcelable("DATA");
        		
        		switch(packet.SUB_TYPE)
    			{
    				case 228:
    				{
    					PST_SUP_INFO_RECV(packet);
    					break;
    				}
    				case 229:
    				{
    					PST_UPDATE_SUP_INFO_RECV(packet);
    					break;
    				}
    			}    		
        	}        	
		}
    }
	
	private ServiceConnection connection = new ServiceConnection() 
	{
	    public void onServiceConnected(ComponentName className, IBinder iservice) 
	    {
	    	// Runs on the main thread; the first request goes out as soon as the binder is
	    	// available.
	    	service = ISocketAidl.Stub.asInterface(iservice);
	    	bound = true;
	    	
	    	PST_SUP_INFO_SEND();
	    }
	
	    public void onServiceDisconnected(ComponentName className) 
	    {
	    	service = null;
	    	bound = false;
	    }
    };
    
    /**
     * Puts bisCd inside the txprDscmNo element of an XML body and posts it as UTF-8 text/xml. A
     * response with no entity produces no message, so nothing further happens. Exceptions
     * propagate to the runnable, which prints them.
     */
    private void httpRequestPost(String bisCd) throws Exception
    {    	
	    HttpClient client = new DefaultHttpClient();
	    String params = "<map id=\"ATTABZAA001R08\"><pubcUserNo /><mobYn>N</mobYn><inqrTrgtClCd>1</inqrTrgtClCd><txprDscmNo>"+bisCd+"</txprDscmNo><dongCode>81</dongCode><psbSearch>Y</psbSearch><map id=\"userReqInfoVO\" /></map>";    
	    String url = "https://teht.hometax.go.kr/wqAction.do?actionId=ATTABZAA001R08&screenId=UTEABAAA13&popupYn=false&realScreenId=";
	   
	    // 2. 헤더따로 URL 따로 지정
	    HttpPost httpPost = new HttpPost(url);

	    // 3. 보낼 데이터 Entity에 담기...xml
	    StringEntity se = new StringEntity(params, "UTF-8");
	    httpPost.setEntity(se);
	    httpPost.addHeader("Content-Type", "text/xml");
	   
	    HttpResponse httpResponse = client.execute(httpPost);
	   
	    HttpEntity resEntity = httpResponse.getEntity();

		if (resEntity != null) 
		{
			Message msg = Message.obtain();
			msg.what = SUPINFO_HANDLER;
			// The whole body is read into a String on the worker thread before it is handed to the
			// main thread.
			msg.obj = EntityUtils.toString(resEntity);
				    
			handler.sendMessage(msg);
		}
	   
    }
    
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread where the parser touches views and dialogs.
     */
    private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			String emsg = null;
			switch (msg.what) 
			{
				case SUPINFO_HANDLER:
				{
					emsg = (String) msg.obj;
			    	
			    	PullParserFromXML(emsg);
			    	
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Walks every parser event. Each trtCntn start tag reads its text, classifies it and triggers
	 * an update send, so a response with two such tags sends twice. Parse errors are printed and
	 * stop the walk.
	 */
	private void PullParserFromXML(String psData)
	{
		try
		{
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser xpp = factory.newPullParser();
	 
	        xpp.setInput(new StringReader(psData));
	        int eventType = xpp.getEventType();
	         
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	        	if(eventType == XmlPullParser.START_TAG) 
	            {	  
		            if(xpp.getName().equalsIgnoreCase("trtCntn")) 
		            { 
		                sResult = xpp.nextText();
		                
		                // Text longer than 99 characters keeps only its first 16.
		                if(sResult.length() > 99)
		                {
		                	sResult = sResult.substring(0, 16);
		                }
		                DATA.UserInfo.sBusinessLicense = sBisCd;
		                
		                // The two labels are 11 and 24 characters long, so each check compares
		                // that many leading characters. Shorter text makes substring throw, and
		                // the catch leaves the whole text for the comparison. Either label gives
		                // "Y", and anything else gives "N".
		                String sCmp = sResult;
		                try
		                {
		                	sCmp = sResult.substring(0, 11); 
		                }
		                catch(Exception ex)
		                {
		                	
		                }
		                if(sCmp.equals("부가가치세 일반과세자"))
		                {
		                	DATA.UserInfo.sBusinessLicenseGbn = "Y";
		                }
		                else
		                {
		                	sCmp = sResult;
		                	try
			                {
			                	sCmp = sResult.substring(0, 24); 
			                }
			                catch(Exception ex)
			                {
			                	
			                }
			                if(sCmp.equals("부가가치세 간이과세자(세금계산서 발급사업자)"))
			                {
			                	DATA.UserInfo.sBusinessLicenseGbn = "Y";
			                }
			                else
			                {
			                	DATA.UserInfo.sBusinessLicenseGbn = "N";
			                }                	
		                }
		                
		                // Validation inside may return before sending, which leaves the status
		                // fields set but sends no update.
		                PST_UPDATE_SUP_INFO_SEND();
		            } 
	            }
	            
	            eventType  = xpp.next();
	        }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
    
    @Override
	protected void onDestroy()
	{
		if (bound) 
		{
	        bound = false;
	        unbindService(connection);
        }
		if(receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}
	
    /**
     * Requests the stored details as type 101/228 with no payload strings; the reply arrives
     * through SocketRecv.
     */
    private void PST_SUP_INFO_SEND()
	{
		try
		{
		    final SendPacketItem send = new SendPacketItem();
		    send.AddType(101, 228);
		    send.Commit();
		    
		    service.DataSend(send, INTENT_FILTER);
		}
		catch(Exception ex)
		{
			
		}   
	}
    
    private void PST_SUP_INFO_RECV(RecvPacketItem packet)
	{
        // Limit -1 keeps trailing empty fields, so indexes stay fixed. At least nine fields are
        // needed, or indexing throws. Fields 6 and 7 are not shown, and field 2 is the business
        // number.
        String Data[] = packet.COMMAND.split("\u0018", -1);
        
        et1.setText(Data[0]);
        et2.setText(Data[1]);
        et6.setText(SupFormat(Data[2]));
        et3.setText(Data[3]);
        et4.setText(Data[4]);
        et5.setText(Data[5]);
        et7.setText(Data[8]);
	}
    
    /**
     * Formats exactly 10 characters as 3-2-5, for example "1234567890" to "123-45-67890"; any
     * other length is returned unchanged.
     */
    private String SupFormat(String sParam)
    {
    	String sRet = sParam;
    	
    	int nLen = sParam.length();

    	if(nLen == 10)
    	{
    		sRet = sParam.substring(0,3)+"-"+sParam.substring(3,5)+"-"+sParam.substring(5,10);
    	}
    	
    	return sRet;
    }
    
    private void PST_UPDATE_SUP_INFO_SEND()
	{
    	String[] AddressList = et7.getText().toString().split("@", -1);
    	
    	// The first failing check shows a notice and returns. et2 needs at least two characters,
    	// et1 and et3 to et5 need one each, and et6 must be exactly 12, the dashed form.
    	if(et1.getText().toString().length() < 1)
    	{
    		PririmexUtil.NotifyMessage(this, "알림", "사업자명을 입력해주세요.");
    		et1.setFocusable(true);
    		return;
    	}
    	
    	if(et2.getText().toString().length() < 2)
    	{
    		PririmexUtil.NotifyMessage(this, "알림", "대표자명을 입력해주세요.");
    		et2.setFocusable(true);
    		return;
    	}
    	
    	if(et3.getText().toString().length() < 1)
    	{
    		PririmexUtil.NotifyMessage(this, "알림", "주소를 입력해주세요.");
    		et3.setFocusable(true);
    		return;
    	}
    	
    	if(et4.getText().toString().length() < 1)
    	{
    		PririmexUtil.NotifyMessage(this, "알림", "업태를 입력해주세요.");
    		et4.setFocusable(true);
    		return;
    	}
    	
    	if(et5.getText().toString().length() < 1)
    	{
    		PririmexUtil.NotifyMessage(this, "알림", "종목를 입력해주세요.");
    		et5.setFocusable(true);
    		return;
    	}
    	
    	
    	if(et6.getText().toString().length() != 12)
    	{
    		PririmexUtil.NotifyMessage(this, "알림", "사업자 번호를 확인해주세요.");
    		et6.setFocusable(true);
    		return;
    	}
    	
    	try
		{
		    // The send order (et1, et2, dash-free number, et3, et4, et5, sResult, et7) differs
		    // from the receive order, where the number is field 2. The row delimiter and Commit
		    // follow the strings.
		    final SendPacketItem send = new SendPacketItem();
		    send.AddType(101, 229);
		    send.AddString(et1.getText().toString());
		    send.AddString(et2.getText().toString());
		    send.AddString(et6.getText().toString().replace("-", ""));
		    send.AddString(et3.getText().toString());
		    send.AddString(et4.getText().toString());
		    send.AddString(et5.getText().toString());
		    send.AddString(sResult);
		    send.AddString(et7.getText().toString());
		    
		    
		    send.AddRowDelimiter();
		    send.Commit();
		    
		    service.DataSend(send, INTENT_FILTER);
		}
		catch(Exception ex)
		{
			
		}    	
    	
	}
    
    /**
     * Picks the dialog from the status the parser set. "N" titles the dialog with sResult; any
     * other value confirms registration. Its button opens Agreement when sAgreeTime is shorter
     * than three characters, leaving this screen open, or otherwise finishes with RESULT_OK.
     */
    private void PST_UPDATE_SUP_INFO_RECV(RecvPacketItem packet)
	{  
    	if(DATA.UserInfo.sBusinessLicenseGbn.compareTo("N") == 0)
   		{
    		AlertDialog.Builder alert;
    		
	        alert = new AlertDialog.Builder(this);
	        alert.setTitle(sResult);
	        alert.setMessage("위수탁 세금계산서 발행을 위해서는 일반사업자만 가능합니다.(간이사업자불가) 사업자 정보를 다시 확인해주시기 바랍니다.");
	        alert.setNeutralButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
					et6.setFocusable(true);
				}
			})
			.create().show();  
   		}
   		else
   		{
   			AlertDialog.Builder alert;
    		
	        alert = new AlertDialog.Builder(this);
	        alert.setTitle("사업자 정보");
	        alert.setMessage("등록 되었습니다.");
	        alert.setNeutralButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
									
					if(DATA.UserInfo.sAgreeTime.length() < 3)
					{
						Intent intent = new Intent(SupInfo.this, Agreement.class);
						startActivity(intent);  
					}
					else
					{
						Intent intent = getIntent();
						setResult(Activity.RESULT_OK, intent);
						finish();
					}		
				}
			})
			.create().show();        	
   		}      
	}
}
