/*
 * Edits the push-notification filters: loading and unloading regions, car weights, car types, and
 * the use-push and volume checkboxes. The values live in static fields of DATA and are copied to
 * and from the default SharedPreferences by setRegistry and getRegistry. On creation the screen
 * binds one or both socket services, depending on the login flags. The first service to connect
 * requests the weight list, and that reply's handler then requests the car type list. Replies
 * arrive as broadcasts with the INTENT_FILTER action and are sent on by SUB_TYPE. The OK button
 * saves the settings, reloads them and sends them, and the reply shows a toast.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

import java.util.ArrayList;
import java.util.List;

public class PushOption  extends BaseActivity
{	
	/**
	 * Set only in the ServiceConnection callbacks, so these stay null until binding completes; a
	 * send made earlier throws inside its try block and is silently dropped.
	 */
	private ISocketAidl service;
	private ISocketAidl service2;
	/**
	 * These flags record a live binding so that onDestroy unbinds only what was actually bound.
	 */
	private boolean bound=false;
	private boolean bound2=false;
	private SharedPreferences OptionFile;
	private String[] ArrSpPushSido;
	/**
	 * Stays null until the matching server reply has been parsed; the picker buttons check for
	 * null and do nothing before then.
	 */
	private String[] ArrCarType;
	private String[] ArrCarCode;
	private String[] ArrWeight;

	private Button[] ArrPushSido = new Button[8];
	/**
	 * Parallel to grid_list: entry i is true when grid_list item i matches one of the four saved
	 * weight slots.
	 */
	Boolean[] carweight_boolean_arr;
	String[] carweight_arr = new String[4];
	private int count_control_carweight = 0;
	
	int grid_title= 0;
	String title = "";
	
	List<String> grid_list = new ArrayList<String>();	
	private String sBeforePage = "";
	
	private SocketRecv receiver;
	private SocketRecv receiver2;
	/**
	 * Used both as the receiver's filter action and as the reply tag passed to DataSend, so
	 * replies to these requests come back to this screen's receiver.
	 */
	private final String INTENT_FILTER="PRIRIMEX_NetworkQ_ORDERLOCATION";
	
	// The back key is swallowed on this screen
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)	{
		
		// Returning true on both key down and key up stops the default back handling, so the
		// screen closes only through the close button or a finishing reply.
		if(  keyCode==KeyEvent.KEYCODE_BACK )
			return true;
		else
			return super.onKeyUp(keyCode, event);
	}
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)	{
		
		if(  keyCode==KeyEvent.KEYCODE_BACK )
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pushoption);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		// Pick loading/unloading locations
		Button btnLocation = (Button) findViewById(R.id.btnSelectLocation);
		btnLocation.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(PushOption.this, PushOrderLocation.class);
				// Request code 10005 is handled in onActivityResult, which saves the locations and
				// refreshes the label.
				PushOption.this.startActivityForResult(intent, 10005);
			}
		});
		
		// Pick car weights
		Button btnCarWeight = (Button) findViewById(R.id.btnSelectWeight);
		btnCarWeight.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ArrWeight is filled by PST_CAR_WEIGHT_RECV, so the button has no effect until
				// the weight reply has arrived.
				if(ArrWeight == null) return;
				
				Intent intent = new Intent(PushOption.this, CarWeight.class);
				intent.putExtra("ArrWeight", ArrWeight);
				PushOption.this.startActivityForResult(intent, 10007);
			}
		});
		
		// Pick car types
		Button btnCarType = (Button) findViewById(R.id.btnSelectCarType);
		btnCarType.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(ArrCarType == null) return;
				
				Intent intent = new Intent(PushOption.this, PushCarType.class);
				intent.putExtra("ArrCarType", ArrCarType);
				PushOption.this.startActivityForResult(intent, 10006);
			}
		});
		
		// Save the settings and send them to the server
		Button btnPushOk = (Button) findViewById(R.id.btnPushOk);
		btnPushOk.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// An empty first loading slot means no loading region is set. The non-cancelable
				// dialog's only button opens the location picker instead of sending.
				if(DATA.ArrPushStartSido[0].compareTo("") ==0)
				{		
					AlertDialog alert = new AlertDialog.Builder(PushOption.this).setTitle("\uc0c1\ucc28\uc9c0 \ubbf8\uc124\uc815").setMessage("\uc0c1\ucc28\uc9c0\uac00 \uc124\uc815 \ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\uc124\uc815\ud6c4 \uc0ac\uc6a9\ud558\uc138\uc694.")
							.setCancelable(false).setPositiveButton("\ud655\uc778",new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									Intent intent = new Intent(PushOption.this, PushOrderLocation.class);
									PushOption.this.startActivityForResult(intent, 10005);
								} }).create();
					alert.show();
				
				}
				else
				{
					// setRegistry saves the checkbox and location state, and getRegistry reloads
					// it, blanking slots that equal one fixed literal. The send runs last so that
					// it reads DATA after that cleanup.
					setRegistry();
					getRegistry();
					PST_UPDATE_RIDER_PUSH_INFO_SEND();
				}
			}
		});
		
		
		ArrSpPushSido = getResources().getStringArray(R.array.PushSido);
		
		Spinner spinner = (Spinner) findViewById(R.id.spPushStartSido);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line_ex, ArrSpPushSido); 
		spinner.setAdapter(adapter);
		spinner.setPrompt("\uc0c1\ucc28\uc9c0 \ub3c4\uc2dc\ub97c \uc120\ud0dd\ud558\uc138\uc694. \n(\ucde8\uc18c:\ub4a4\ub85c\uac00\uae30)");
		spinner.setPadding(5, 0, 0, 0);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
			{
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		ArrSpPushSido = getResources().getStringArray(R.array.PushSido);
		
		Spinner spinner2 = (Spinner) findViewById(R.id.spPushDestSido);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line_ex, ArrSpPushSido); 
		spinner2.setAdapter(adapter2);
		spinner2.setPrompt("\ud558\ucc28\uc9c0 \ub3c4\uc2dc\ub97c \uc120\ud0dd\ud558\uc138\uc694. \n(\ucde8\uc18c:\ub4a4\ub85c\uac00\uae30)");
		spinner2.setPadding(5, 0, 0, 0);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
			{
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		// Close
		Button btnClose = (Button) findViewById(R.id.btnPushClose);
		btnClose.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Returns the screen's own launching intent as the result data.
				Intent intent = getIntent();
				
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// Must be set before getRegistry, which reads and writes through OptionFile.
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
		getRegistry();
		
		TextView tvStartSido = (TextView)findViewById(R.id.tvPushStart);
		if( DATA.PushStartSidoTitle.trim().compareTo("") != 0 ) tvStartSido.setText("\uc0c1\ucc28\uc9c0 : " + DATA.PushStartSidoTitle);
		else  tvStartSido.setText("\uc0c1/\ud558\ucc28\uc9c0 \uc124\uc815");
		
		if(DATA.PushWeightTitle.compareTo("") != 0) ((TextView)findViewById(R.id.tvWeight)).setText( DATA.PushWeightTitle);
		if(DATA.PushCarTypeTitle.compareTo("") != 0) ((TextView)findViewById(R.id.tvCarType)).setText( DATA.PushCarTypeTitle);
		
		// Each binding is made only for a server the user is logged into; the connection callbacks
		// then start the weight and car type requests.
		if (DATA.bKorLogin && bound==false) 
		{
			Intent intent1 = new Intent(this, SocketService.class);
			bindService(intent1, connection, BIND_AUTO_CREATE);
		}
		
		if (DATA.bWooriLogin && bound2==false) 
		{
			Intent intent2 = new Intent(this, SocketService2.class);
			bindService(intent2, connection2, BIND_AUTO_CREATE);
		}
		
		this.receiver =new SocketRecv();
		// Stays registered for the screen's whole lifetime and is unregistered in onDestroy.
		registerSocketReceiver(this.receiver);
	}
	
	// Socket replies come only from this app's own services
	private void registerSocketReceiver(BroadcastReceiver r)
	{
		IntentFilter filter = new IntentFilter(this.INTENT_FILTER);
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			this.registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			this.registerReceiver(r, filter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker changes nothing here, and nothing is saved.
		if( resultCode != RESULT_OK )return;
		
		switch( requestCode )
		{
			case 10005:  // locations picked
			{
				// Saves the current DATA location fields, which also shows the saved toast, then
				// redraws the loading label from DATA.PushStartSidoTitle.
				setRegistry();
			
				TextView tvStartSido = (TextView)findViewById(R.id.tvPushStart);
				if( DATA.PushStartSidoTitle.trim().compareTo("") != 0 ) tvStartSido.setText("\uc0c1\ucc28\uc9c0 : " + DATA.PushStartSidoTitle);
				else  tvStartSido.setText("\uc0c1/\ud558\ucc28\uc9c0 \uc124\uc815");
			}
			break;
			
			case 10006:  // car types picked
			{
				// Saves the four car type slots, their count and the title from DATA, so that
				// getRegistry-independent state survives restarts.
				SharedPreferences.Editor editor = OptionFile.edit();
				editor.putString("PUSHCARTYPE1",DATA.ArrPushCarType[0]);
				editor.putString("PUSHCARTYPE2",DATA.ArrPushCarType[1]);
				editor.putString("PUSHCARTYPE3",DATA.ArrPushCarType[2]);
				editor.putString("PUSHCARTYPE4",DATA.ArrPushCarType[3]);
				editor.putInt("PUSHCARTYPECOUNT",DATA.PushCarTypeCount);
				editor.putString("PUSHCARTYPETITLE",DATA.PushCarTypeTitle);
				editor.commit();
				
				if(DATA.PushCarTypeTitle.compareTo("") != 0) ((TextView)findViewById(R.id.tvCarType)).setText( DATA.PushCarTypeTitle);
			}		
			break;
			
			case 10007:  // car weights picked
			{
				SharedPreferences.Editor editor = OptionFile.edit();
				// Saves the four weight slots and the title; getCarWeightArr later reads these
				// same keys.
				editor.putString("PUSHWEIGHT1",DATA.ArrPushWeight[0]);
				editor.putString("PUSHWEIGHT2",DATA.ArrPushWeight[1]);
				editor.putString("PUSHWEIGHT3",DATA.ArrPushWeight[2]);
				editor.putString("PUSHWEIGHT4",DATA.ArrPushWeight[3]);				
				editor.putString("PUSHWEIGHTTITLE",DATA.PushWeightTitle);
				editor.commit();
				
				if(DATA.PushWeightTitle.compareTo("") != 0) ((TextView)findViewById(R.id.tvWeight)).setText( DATA.PushWeightTitle);
			}		
			break;
		}
	}
	
	// Request the full car type list
	private void PST_CAR_TYPE_SEND()
	{	
		try
		{
			SendPacketItem Send = new SendPacketItem();
			// Type 101/202 asks for the car type list, and the reply comes back as SUB_TYPE 202.
			// Only one service is used: the first if logged in there, otherwise the second.
			Send.AddType(101, 202);
			Send.Commit();
			
			if( DATA.bKorLogin )
				service.DataSend(Send, "PRIRIMEX_NetworkQ_ORDERLOCATION");
			else
			service2.DataSend(Send, "PRIRIMEX_NetworkQ_ORDERLOCATION");
		}
		catch(Exception e){}
	}
	
	// The reply alternates code and name
	private void PST_CAR_TYPE_RECV(RecvPacketItem item)
	{
		// Fields are separated by char 24 and come in code/name pairs. For example, the fields
		// "A","x","B","y" give codes [A,B] and types [x,y]. With 5 fields the arrays hold 2
		// entries, and the loop condition drops the unpaired last field.
		String[] TYPE = item.COMMAND.split( String.valueOf((char)24));
		
		ArrCarCode = new String[TYPE.length/2];
		ArrCarType = new String[TYPE.length/2];
		
		int nLen = 0;
		int nIdx = 0;
		while( nLen+2 <= TYPE.length ) 
		{
			ArrCarCode[nIdx] = TYPE[nLen++];
			ArrCarType[nIdx++] = TYPE[nLen++];
		}
	}
	
	// Send the push notification settings
	public void PST_UPDATE_RIDER_PUSH_INFO_SEND()
	{
		try
		{
			SendPacketItem Send =  new SendPacketItem();
			// Field order is loading regions, unloading regions or "%", weights, car types or "%",
			// PUSH_ID, the use flag ("1" checked, "2" not), and the user's car weight, which
			// defaults to "1t".
			Send.AddType(101,206);
			// loading locations
			Send.AddString(DATA.ArrPushStartSido[0]+" "+DATA.ArrPushStartSido[1]+" "+DATA.ArrPushStartSido[2]+" "+DATA.ArrPushStartSido[3]);
			// When there are no unloading regions, the first slot is set to the same literal
			// setRegistry uses, and the next check sends it as the "%" wildcard.
			if(DATA.ArrPushDestSido[0].equals("") && DATA.nPushDestSidoCount==0)
			{
				DATA.ArrPushDestSido[0] ="\uc804\uad6d";
			}
			
			if(DATA.ArrPushDestSido[0].compareTo("\uc804\uad6d") == 0)
			{
				Send.AddString("%");
			}
			else
			{
				// unloading locations
				Send.AddString(DATA.ArrPushDestSido[0]+" "+DATA.ArrPushDestSido[1]+" "+DATA.ArrPushDestSido[2]+" "+DATA.ArrPushDestSido[3]);
			}
			
			// car weights
			Send.AddString(DATA.ArrPushWeight[0]+" "+DATA.ArrPushWeight[1]+" "+DATA.ArrPushWeight[2]+" "+DATA.ArrPushWeight[3]);
			
			// car types
			if(DATA.ArrPushCarType[0].compareTo("") == 0)
			{
				Send.AddString("%");
			}
			else
			{
				Send.AddString(DATA.ArrPushCarType[0]+" "+DATA.ArrPushCarType[1]+" "+DATA.ArrPushCarType[2]+" "+DATA.ArrPushCarType[3]);
			}
			Send.AddString(DATA.PUSH_ID);
				
			CheckBox UsePushBox = (CheckBox)findViewById(R.id.ckUsePush);
			if(UsePushBox.isChecked() ==true)
			{
				Send.AddString("1");
			}
			else
			{
				Send.AddString("2");
			}
			
			if( DATA.UserInfo.CAR_WEIGHT.compareTo("") == 0) 
			{
				Send.AddString("1t");
			}
			else
			{
				Send.AddString(DATA.UserInfo.CAR_WEIGHT);
			}
			Send.Commit();
			
			// Unlike the list requests, which use one service, the settings go to every server the
			// user is logged into, so two replies may arrive.
			if(DATA.bKorLogin )
			{
				service.DataSend(Send, "PRIRIMEX_NetworkQ_ORDERLOCATION");
			}
			
			if(DATA.bWooriLogin )
			{
				service2.DataSend(Send, "PRIRIMEX_NetworkQ_ORDERLOCATION");
			}
			
		}
		catch(Exception e){}
	}
	
	private void PST_UPDATE_RIDER_PUSH_INFO_RECV(RecvPacketItem item)
	{
		// A first field of "0" is treated as success; any other value shows the failure toast.
		String[] TYPE = item.COMMAND.split(String.valueOf((char)24));;
	
		if(TYPE[0].compareTo("0") == 0) 
			Toast.makeText(this, "\uc54c\ub9bc\uc774 \uc124\uc815 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 0).show();
		else 
			Toast.makeText(this, "\uc54c\ub9bc\uc774 \uc124\uc815 \uc2e4\ud328", 0).show();
		
		// getCallingActivity is non-null only when this screen was started for a result. The
		// screen closes only when the caller's package equals the given string.
		if (getCallingActivity() != null)
		{
			if( getCallingActivity().getPackageName().equals("pririmex.NetworkQ") == true)
			{
				Intent intent = getIntent();
				
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	// Request the car weight list
	public void PST_CAR_WEIGHT_SEND()
	{		
		try
		{
			SendPacketItem Send =  new SendPacketItem();
			Send.AddType(101,203);
			Send.Commit();
			
			if(DATA.bKorLogin )
				service.DataSend(Send, "PRIRIMEX_NetworkQ_ORDERLOCATION");
			else
				service2.DataSend(Send, "PRIRIMEX_NetworkQ_ORDERLOCATION");
		}
		catch(Exception e){}
	}
	
	
	
	// Parse the car weight list
	private void PST_CAR_WEIGHT_RECV(RecvPacketItem item)
	{
		String[] TYPE = item.COMMAND.split( String.valueOf((char)24));		
		
		// 1t and 1.4t are left out
		String[] TYPE1 = new String[TYPE.length - 2];
		int count = 0;
		
		for( int i = 0 ; i < TYPE.length ; i++ )
		{
			if( !TYPE[i].equals("1t")  && !TYPE[i].equals("1.4t") )
			{
				TYPE1[count] = TYPE[i];
				count++;
			}
		}
		
		// ArrWeight gets the filtered list and is later passed to the CarWeight picker.
		ArrWeight = new String[TYPE1.length];
		for( int i = 0 ; i < TYPE1.length ; i++ )
		{
			ArrWeight[i] = TYPE1[i];
		}
		
		try {
			// Rebuilt from TYPE1, so grid_list holds the same filtered entries as ArrWeight.
			grid_list = new ArrayList<String>();
			for( int i = 0 ; i < TYPE1.length ; i++ ){
				if(TYPE1[i].equals("1t") || TYPE1[i].equals("1.4t"))
				{
				}
				else
				{
					this.grid_list.add(TYPE1[i]);
				}
			}
			carweight_boolean_arr = new Boolean[grid_list.size()];
					
			
			for( int i = 0 ; i < carweight_boolean_arr.length ; i++ )
			{
				carweight_boolean_arr[i] = false;
			}
			
			
			// Mark the saved weights in grid_list
			getCarWeightArr();
			
			// For example, if grid_list is [2.5t, 5t, 11t] and the saved slots hold 5t and 11t,
			// the flags become [false, true, true] and the counter rises by 2. The counter and
			// title are added to, not reset, so each later reply adds to them.
			for(int j = 0 ; j < grid_list.size() ; j++ ){
				for( int k = 0 ; k < carweight_arr.length ; k++ )
				{
					if(carweight_arr[k].equals(grid_list.get(j)))
					{
						carweight_boolean_arr[j] = true;
						count_control_carweight = count_control_carweight+1;
					}
				}
			}
			
		for( int i = 0 ; i < carweight_boolean_arr.length ; i++ )
		{
			if(carweight_boolean_arr[i] ==true)
			{
				title = title + " " + grid_list.get(i);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Chains the car type request after the weight reply, so the two lists load one after the
		// other over the same service choice.
		PST_CAR_TYPE_SEND();
	}
	
	// Load the settings
	public void getRegistry()
	{
		try{
			// Each of the four slots that equals the fixed literal is blanked in preferences and
			// its stored count is lowered by one. Each match commits before the next one reads the
			// count, so two matches lower it by two.
			for( int i = 0 ; i < 4 ; i++ )
			{
				if(DATA.ArrPushStartSido[i].equals("\uacbd\uae30"))
				{
					SharedPreferences.Editor editor =  OptionFile.edit();
					editor.putString("PUSHSTARTSIDO"+(i+1),"");
					// Read before the commit, so the value written is the previously stored count
					// minus one; for example, a stored 3 becomes 2.
					DATA.nPushStartSidoCount = OptionFile.getInt("PUSHSTARTSIDOCOUNT",0);
					editor.putInt("PUSHSTARTSIDOCOUNT", DATA.nPushStartSidoCount -1);	
					editor.commit();
				}
				if(DATA.ArrPushDestSido[i].equals("\uacbd\uae30"))
				{
					SharedPreferences.Editor editor =  OptionFile.edit();
					editor.putString("PUSHDESTSIDO"+(i+1),"");
					DATA.nPushDestSidoCount = OptionFile.getInt("PUSHDESTSIDOCOUNT",0);
					editor.putInt("PUSHDESTSIDOCOUNT", DATA.nPushDestSidoCount-1);	
					editor.commit();
				}
			}
			
			// DATA is loaded from preferences after the cleanup above, so blanked slots come back
			// as empty strings.
			DATA.ArrPushStartSido[0]   = OptionFile.getString("PUSHSTARTSIDO1", "");
			DATA.ArrPushStartSido[1]   = OptionFile.getString("PUSHSTARTSIDO2", "");
			DATA.ArrPushStartSido[2]   = OptionFile.getString("PUSHSTARTSIDO3", "");
			DATA.ArrPushStartSido[3]   = OptionFile.getString("PUSHSTARTSIDO4", "");
			
			DATA.ArrPushDestSido[0]   = OptionFile.getString("PUSHDESTSIDO1", "");
			DATA.ArrPushDestSido[1]   = OptionFile.getString("PUSHDESTSIDO2", "");
			DATA.ArrPushDestSido[2]   = OptionFile.getString("PUSHDESTSIDO3", "");
			DATA.ArrPushDestSido[3]   = OptionFile.getString("PUSHDESTSIDO4", "");
			
			DATA.nPushStartSidoCount = OptionFile.getInt("PUSHSTARTSIDOCOUNT", 0);
			DATA.nPushDestSidoCount = OptionFile.getInt("PUSHDESTSIDOCOUNT", 0);
			DATA.bUsePush = OptionFile.getBoolean("USEPUSH", false);
			DATA.bPushVolume = OptionFile.getBoolean("PUSHVOLUME", true);
			DATA.sSelectStartPushSido	= OptionFile.getString("PUSHSTARTSELECTSIDO", "");
			DATA.sSelectDestPushSido		= OptionFile.getString("PUSHDESTSELECTSIDO", "");
		}
		catch(Exception e)
		{
			// If a read fails, fixed default regions are used and both switches are turned off;
			// nothing is written back to preferences here.
			DATA.nPushSidoCount = 0;
			DATA.bUsePush = false;
			DATA.bPushVolume = false;
			DATA.sSelectStartPushSido = "\uacbd\uae30,\uc11c\uc6b8,\uc778\ucc9c";
			DATA.sSelectDestPushSido = "\uacbd\uae30,\uc11c\uc6b8,\uc778\ucc9c";
			DATA.ArrPushStartSido[0] = "\uacbd\uae30";
			DATA.ArrPushStartSido[1] = "\uc11c\uc6b8";
			DATA.ArrPushStartSido[2] = "\uc778\ucc9c";
			DATA.ArrPushStartSido[3] = "";
			DATA.ArrPushDestSido[0] = "\uacbd\uae30";
			DATA.ArrPushDestSido[1] = "\uc11c\uc6b8";
			DATA.ArrPushDestSido[2] = "\uc778\ucc9c";
			DATA.ArrPushDestSido[3] = "";
		}
		// The checkboxes are set from DATA whether loading succeeded or fell back.
		CheckBox UsePushBox=(CheckBox)findViewById(R.id.ckUsePush);
		UsePushBox.setChecked(DATA.bUsePush);
		
		CheckBox PushVolBox=(CheckBox)findViewById(R.id.ckPushVolume);
		PushVolBox.setChecked(DATA.bPushVolume);
	}
	
	// Save the settings
	public void setRegistry()
	{
		CheckBox UsePushBox = (CheckBox)findViewById(R.id.ckUsePush);
		// The checkbox state is copied into DATA first, so the save below and the later send both
		// see what the user chose.
		DATA.bUsePush =  UsePushBox.isChecked();
	
		CheckBox PushVolBox=(CheckBox)findViewById(R.id.ckPushVolume);
		DATA.bPushVolume = PushVolBox.isChecked();
		
		// Same empty-destination rule as in PST_UPDATE_RIDER_PUSH_INFO_SEND, so the literal is
		// stored and reloads as the first destination slot.
		if(DATA.ArrPushDestSido[0].equals("") && DATA.nPushDestSidoCount==0)
		{
			DATA.ArrPushDestSido[0] = "\uc804\uad6d";
		}
		
		
		SharedPreferences.Editor editor =  OptionFile.edit();
		editor.putString("PUSHSTARTSIDO1", DATA.ArrPushStartSido[0]);
		editor.putString("PUSHSTARTSIDO2", DATA.ArrPushStartSido[1]);
		editor.putString("PUSHSTARTSIDO3", DATA.ArrPushStartSido[2]);
		editor.putString("PUSHSTARTSIDO4", DATA.ArrPushStartSido[3]);
		editor.putString("PUSHDESTSIDO1", DATA.ArrPushDestSido[0]);
		editor.putString("PUSHDESTSIDO2", DATA.ArrPushDestSido[1]);
		editor.putString("PUSHDESTSIDO3", DATA.ArrPushDestSido[2]);
		editor.putString("PUSHDESTSIDO4", DATA.ArrPushDestSido[3]);
		editor.putString("PUSHSTARTSELECTSIDO", DATA.sSelectStartPushSido );
		editor.putString("PUSHDESTSELECTSIDO", DATA.sSelectDestPushSido );
		editor.putInt("PUSHSTARTSIDOCOUNT", DATA.nPushStartSidoCount);	
		editor.putInt("PUSHDESTSIDOCOUNT", DATA.nPushDestSidoCount);	
		editor.putString("PUSHDESTSIDOTITLE",DATA.PushStartSidoTitle);
		editor.putBoolean("USEPUSH", DATA.bUsePush);	
		editor.putBoolean("PUSHVOLUME", DATA.bPushVolume);
		
		editor.commit();
		
		// Shown on every save, including the one after returning from the location picker.
		Toast.makeText(PushOption.this, "\uc800\uc7a5\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 0).show();
	}
	
	public void getCarWeightArr()
	{
		// Slot 1 falls back to the user's own car weight when nothing has been saved; the other
		// slots fall back to an empty string.
		carweight_arr[0] 	= OptionFile.getString("PUSHWEIGHT1", DATA.UserInfo.CAR_WEIGHT);		
		carweight_arr[1]   = OptionFile.getString("PUSHWEIGHT2", "");
		carweight_arr[2]   = OptionFile.getString("PUSHWEIGHT3", "");
		carweight_arr[3]   = OptionFile.getString("PUSHWEIGHT4", "");
	}

	@Override
	public void onDestroy(){
		
		// The flag is cleared before unbinding, so a second pass through this method cannot unbind
		// twice.
		if( bound == true ) {
			bound = false;
			unbindService(connection);
		}	
		if(this.receiver!=null)
			this.unregisterReceiver(this.receiver);
		
		if( bound2 == true ) {
			bound2 = false;
			unbindService(connection2);
		}
		
		if(this.receiver2!=null)
			this.unregisterReceiver(this.receiver2);
		super.onDestroy();
	}
	
private ServiceConnection connection = new ServiceConnection() {
		
		public void onServiceConnected(ComponentName className, IBinder service) {
				// Converts the binder to the AIDL proxy, marks the binding live, and starts the
				// weight, then car type, request chain through this service.
				PushOption.this.service = ISocketAidl.Stub.asInterface(service);
				bound = true;
				PushOption.this.PST_CAR_WEIGHT_SEND();
		}
		
		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};

	
private ServiceConnection connection2 = new ServiceConnection() {
		
		public void onServiceConnected(ComponentName className, IBinder service)
		{
				PushOption.this.service2 = ISocketAidl.Stub.asInterface(service);			
				bound2 = true;
				// The first connection already requested the list when logged in there
				if(DATA.bKorLogin == false)
					PushOption.this.PST_CAR_WEIGHT_SEND();
		}
		
		public void onServiceDisconnected(ComponentName className) {
			service2 = null;
			bound2 = false;
		}
	};
	
	public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent){
			// Only this action is handled, and then only SUB_TYPE 202, 203 and 206; packets of any
			// other sub type are ignored.
			if( intent.getAction().equals("PRIRIMEX_NetworkQ_ORDERLOCATION"))
			{
				RecvPacketItem item = intent.getExtras().getParcelable("DATA");
				
				switch(item.SUB_TYPE)
				{
					case 203:
						PST_CAR_WEIGHT_RECV(item);
					break;
					
					case 202:					
						PST_CAR_TYPE_RECV(item);
					break;
					
					case 206:
						PST_UPDATE_RIDER_PUSH_INFO_RECV(item);
					break;
				}
			}
		}	
	}
}
//PushOption
