/*
 * Shows the details of one customer, taken from a RecvPacketItem passed in the "DATA" extra, with
 * the heading chosen by the "POS" extra (requester, departure or arrival).
 * PST_CUSTOMER_DETAIL_RECV splits the packet's COMMAND text into fields, fills the views and
 * copies the first ten fields into a CLIENTDETAIL. Two buttons place a phone call to the displayed
 * numbers, and the close button finishes with RESULT_OK. The back key is swallowed on press and
 * finishes the screen on release.
 */
package pririmex.networkq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class CustomerDetail extends Activity 
{
	/**
	 * After parsing, this holds at least ten entries, because short records are padded with empty
	 * strings.
	 */
	String CustomerData[] = null; 
	RecvPacketItem recv;
	
	/**
	 * Receives fields 0 to 9 of the record in order: code, name, division, contact, phone, start,
	 * end, location, lon and lat.
	 */
	CLIENTDETAIL cd = new CLIENTDETAIL();
	
	private int nIsGroup = 1;
	int CustomerPosition = 0;
	
	/**
	 * Kept as fields because the call buttons' click listeners read them; PST_CUSTOMER_DETAIL_RECV
	 * assigns them, and onCreate calls it before installing the listeners.
	 */
	TextView tvCustomer4;
	TextView tvCustomer5;

	public Handler mRGHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("test","msg = "+msg.what);
        }
    };
    
    /**
     * Finishes on release of the back key; onKeyDown has already consumed the press, so the
     * default back handling never runs.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
	   	  boolean bReturn;

	   	  switch ( keyCode )
	   	  {
	   	  	case KeyEvent.KEYCODE_BACK:

	   	  		finish();
                bReturn = true;
                break;
	   	  		
	   	  	default:
	   	  		bReturn = super.onKeyUp( keyCode, event );  
	   	  		break;
	   	  }	
		  
		  return bReturn;
    }
    
    /**
     * Returns true for back so the press is consumed here and the screen closes only in onKeyUp.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	   	  boolean bReturn;
	   	 
	   	  switch ( keyCode )
	   	  {
	   	  	case KeyEvent.KEYCODE_BACK:
	   	  		
	   	  		bReturn = true;
	   	  		break;
	   	  		
	   	  	default:
	   	  		bReturn = super.onKeyDown( keyCode, event );  
	   	  		break;
	   	  }	
		  
		  return bReturn; 
    }
    
    protected void onDestroy() 
    {
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customerdetail);	

        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();  
        
        // Must be present, because PST_CUSTOMER_DETAIL_RECV reads its COMMAND directly and a
        // missing extra would throw a NullPointerException.
        recv = (RecvPacketItem) intent.getParcelableExtra("DATA");
        
        // A missing "POS" yields 0, which falls to the default case and shows the same labels as
        // 1.
        CustomerPosition = intent.getIntExtra("POS", 0);
        nIsGroup = intent.getIntExtra("ISGROUP", 1);
        
        TextView tv04 = (TextView)findViewById(R.id.TextView04);
        TextView CustTitle = (TextView)findViewById(R.id.CustTitle);
        
        switch(CustomerPosition)
        {
        	case 1:
        		tv04.setText("의뢰");
        		CustTitle.setText("의뢰지 상세");
        		break;        		
        	case 2:
        		tv04.setText("출발");
        		CustTitle.setText("출발지 상세");
        		break;        		
        	case 3:
        		tv04.setText("도착");
        		CustTitle.setText("도착지 상세");
        		break;        		
    		default:
    			tv04.setText("의뢰");
    			CustTitle.setText("의뢰지 상세");
    			break;
        }
        
        tv04.setTextColor(Color.rgb(240, 86, 62));
        
        PST_CUSTOMER_DETAIL_RECV(recv);
        
        Button btnTel1 = (Button)findViewById(R.id.btnTel1);
        
        btnTel1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	// Checks the length of the displayed, formatted text rather than the raw digits,
            	// so any characters added by PhoneFormat count toward the minimum of 7.
            	if(tvCustomer4.getText().length() >= 7)
            	{
					Uri number = Uri.parse("tel:" + tvCustomer4.getText());
					// ACTION_CALL dials immediately instead of opening the dialer, so the app
					// needs the CALL_PHONE permission.
					Intent dial = new Intent("android.intent.action.CALL", number);
					startActivity(dial);
            	}
            }
        });
        
        Button btnTel2 = (Button)findViewById(R.id.btnTel2);
        
        btnTel2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	if(tvCustomer5.getText().length() >= 7)
            	{
					Uri number = Uri.parse("tel:" + tvCustomer5.getText());
					Intent dial = new Intent("android.intent.action.CALL", number);
					startActivity(dial);
            	}
            }
        });
        
        Button btnClose = (Button)findViewById(R.id.Button04);
        
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	// Reuses the launching intent as the result and overwrites its "DATA" extra with a
            	// plain string in place of the packet.
            	Intent intent = getIntent();
        		intent.putExtra("DATA", "Message");
                setResult(RESULT_OK, intent);
				finish();
            }
        });

    }

    public void PST_CUSTOMER_DETAIL_RECV(RecvPacketItem rPacket)
    {
        CustomerData = rPacket.COMMAND.split("\u0018");
        if (CustomerData.length < 10)
        {
            int nFields = CustomerData.length;
            CustomerData = Arrays.copyOf(CustomerData, 10);
            Arrays.fill(CustomerData, nFields, 10, "");
        }
        
        TextView tvCustomer1 = (TextView)findViewById(R.id.tvCustomer);
        TextView tvCustomer2 = (TextView)findViewById(R.id.tvDivision);
        TextView tvCustomer3 = (TextView)findViewById(R.id.tvManager);
        
        tvCustomer4 = (TextView)findViewById(R.id.tvTel1);
        tvCustomer5 = (TextView)findViewById(R.id.tvTel2);
        
        EditText tvCustomer6 = (EditText)findViewById(R.id.etPositionDetail);
        
        TextView tvMileage = (TextView)findViewById(R.id.tvCMileage);
        TextView tvDongname = (TextView)findViewById(R.id.tvCDongName);
        
        tvCustomer1.setText(CustomerData[1]);
        tvCustomer2.setText(CustomerData[2]);
        tvCustomer3.setText(CustomerData[3]);
        tvCustomer4.setText(PririmexUtil.PhoneFormat(CustomerData[4]));
        
        cd.nClientCode = CustomerData[0]; 
        cd.cName = CustomerData[1];
        cd.cBusoe = CustomerData[2];
        cd.cDamdang = CustomerData[3];
        cd.cPhone = CustomerData[4];
        cd.cStart = CustomerData[5];
        cd.cEnd = CustomerData[6];
        cd.cLocation = CustomerData[7];
        cd.nLon = CustomerData[8];
        cd.nLat = CustomerData[9];
        
        // Fields beyond index 9 are optional and checked against the length. A padded record has
        // exactly 10 entries, so the second phone, mileage and area name all show blank.
        if(CustomerData.length > 10) tvCustomer5.setText(PririmexUtil.PhoneFormat(CustomerData[10]));
        else tvCustomer5.setText("");
        
        if(CustomerData.length > 11) tvMileage.setText(CustomerData[11]);
        else tvMileage.setText("");

        // Fields 12 and 13 are joined with a space only when both exist; a record with 13 fields
        // leaves the area name blank.
        if(CustomerData.length > 13) 
        	tvDongname.setText(CustomerData[12] + " " + CustomerData[13]);
        else 
        	tvDongname.setText("");
 
        // Field 7, the location text, goes into the editable detail box.
        tvCustomer6.setText(CustomerData[7]);
    }
	
    @Override
    protected void onStart() 
    {
        super.onStart();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
    }

}
