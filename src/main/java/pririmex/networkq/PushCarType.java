/*
 * Lets the user pick up to four call business types from a grid of toggle buttons and hands the
 * choice back to the caller. onCreate loads the saved four slots and count from the default
 * preferences, then builds three buttons per row from the "ArrCarType" intent extra and highlights
 * the ones already saved. Each tap edits cartype_arr and push_count together and rebuilds the
 * summary label. The Apply button and the back key copy the slots and count into DATA and finish
 * with RESULT_OK; nothing is written back to preferences here.
 */
package pririmex.networkq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PushCarType extends BaseActivity 
{
	/**
	 * Number of chosen types; the click handler raises and lowers it together with the non-empty
	 * slots of cartype_arr, and 0 means the "전체" state.
	 */
	int 			push_count 				= 0; //호출 카운트
	/**
	 * Scratch buffer used to build the label text from the four slots.
	 */
	private String 	emptyText 				= "";
	Boolean 		dest_boolean;
	private SharedPreferences 			OptionFile; 		// 설정 저장 파일
	/**
	 * Fixed four slots; an empty string marks a free slot. New picks fill the first free slot and
	 * removals blank the matching slot, so gaps can appear in the middle.
	 */
	String[] 		cartype_arr 			= new String[4]; 	//호출설정 업종
 
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.carorderselect);
        // Keeps the screen behind this window from being darkened.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);	
        
        OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
        
        Intent myIntent 		= getIntent();
        // Button labels; they are matched against saved slots and against "전체" by exact text.
        ArrCarType 				= myIntent.getStringArrayExtra("ArrCarType"); 		//업종리스트 가져오기
        getCarTypeArr(); 															//저장된 호출 업종 가져오기
        
        LinearLayout GunguLinear = (LinearLayout) findViewById(R.id.GunguLinear);
        
        try{ 
        	final TextView tv_sido_location = (TextView) findViewById(R.id.tv_sido_location);
        	tv_sido_location.setText("");
        	
        	// Joins the slots with spaces and trims the ends, so ["A","","B",""] shows "A  B".
        	for(int i=0;i<cartype_arr.length;i++){	        		
        		emptyText = emptyText + cartype_arr[i]+" ";
        		tv_sido_location.setText(emptyText.trim());
        	}	        	
        	
        	final Button[] ArrBtnGungu 				= new Button[ArrCarType.length]; 		// 동적 Button 생성
        	// One row per three buttons; 7 types give 7/3+1 = 3 rows holding 3, 3 and 1 buttons.
        	LinearLayout[] linearLayout 			= new LinearLayout[((ArrCarType.length/3)+1)];
        	
        	for(int i=0;i<ArrCarType.length;i++)
			{	        			
        		// Each row is created when its first button arrives, so later buttons in the group
        		// can be added to linearLayout[i/3].
        		if(i%3==0)
        		{
        			linearLayout[(i/3)] = new LinearLayout(this);               
		  	        linearLayout[(i/3)].setLayoutParams(new LinearLayout.LayoutParams(
		  	        											LinearLayout.LayoutParams.MATCH_PARENT, 
		  	        											0, 
		  	        											50));
		  	        linearLayout[(i/3)].setOrientation(LinearLayout.HORIZONTAL);
		  	        GunguLinear.addView(linearLayout[(i/3)]);
        		}
        		
        		ArrBtnGungu[i] = new Button(this);
				
				ArrBtnGungu[i].setBackgroundResource(R.drawable.btn_location_selector);
							
				// Zero width with equal weight splits a row evenly: three buttons get a third
				// each, and a last row of two gets half each. Margins are in pixels.
				LinearLayout.LayoutParams btnParams 		= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 50);
				btnParams.setMargins(7, 7, 7, 7);
				ArrBtnGungu[i].setLayoutParams(btnParams);				
				linearLayout[(i/3)].addView(ArrBtnGungu[i]);
			}	        	
		  	
		  	for(int i=0;i<ArrCarType.length;i++)
			{				    			
				ArrBtnGungu[i].setText(ArrCarType[i]);
				ArrBtnGungu[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			
				for(int j=0;j<cartype_arr.length;j++) 
				{
					// A button starts highlighted when its text equals any saved slot.
					if(ArrBtnGungu[i].getText().toString().equals(cartype_arr[j]))
					{
						ArrBtnGungu[i].setBackgroundResource(R.drawable.btn_location_selector_on);
						ArrBtnGungu[i].setTextColor(Color.WHITE);
						ArrBtnGungu[i].setSelected(true);
					}
				}
					
				// All four slots empty means no saved choice, so the "전체" button is highlighted
				// and the label reads "전체".
				if((cartype_arr[0]+cartype_arr[1]+cartype_arr[2]+cartype_arr[3]).equals(""))
				{
					tv_sido_location.setText("전체");
					for(int n=0;n<ArrBtnGungu.length;n++)
					{
						if(ArrBtnGungu[n].getText().toString().equals("전체"))
						{
							ArrBtnGungu[n].setBackgroundResource(R.drawable.btn_location_selector_on);
							ArrBtnGungu[n].setTextColor(Color.WHITE);
							ArrBtnGungu[n].setSelected(true);
						}
					}
				}
					
				ArrBtnGungu[i].setOnClickListener(new View.OnClickListener() 
				{                	            
					public void onClick(View v) 
					{
						// A tap on a highlighted button clears it, except for "전체", which cannot
						// be switched off by tapping it again.
						if(v.isSelected()) //버튼이 눌려져 있으면 선택취소
						{
		                    Button b = (Button) v;
		                    
		                    if(b.getText().toString().equals("전체")){ //전체 버튼일 경우 표시만 전체로 유지
		                    	tv_sido_location.setText("전체");
		                    }else{ 
		                    	v.setSelected(false);
			                    b.setBackgroundResource(R.drawable.btn_location_selector);
			                    b.setTextColor(Color.BLACK);
			                    
			                    // Count and slot are lowered together; the first slot whose text
			                    // matches the button is blanked.
			                    push_count -= 1;
			                    
			                    for(int n=0;n<4;n++){
			                    	if(cartype_arr[n].equals(b.getText().toString())){
			                    		cartype_arr[n] = "";
				                    	break;
			                    	}
			                    }
			                    // Removing the last choice falls back to the "전체" state and
			                    // returns before the label is rebuilt.
			                    if(push_count==0){ //선택된 업종이 없으면 전체 버튼 선택
			                    	for(int m=0;m<ArrBtnGungu.length;m++){
			    						if(ArrBtnGungu[m].getText().toString().equals("전체"))
			    						{
			    							ArrBtnGungu[m].setBackgroundResource(R.drawable.btn_location_selector_on);
			    							ArrBtnGungu[m].setTextColor(Color.WHITE);
			    							ArrBtnGungu[m].setSelected(true);
			    						}
			    					}
			    					tv_sido_location.setText("전체");
			                    	return;
			                    }
		                    }
						}else{ //버튼이 선택되어있지 않으면
					    	
					    	Button b = (Button) v;
					    	
					    	// Choosing "전체" clears every slot and resets the count to 0.
					    	if(b.getText().toString().equals("전체")){ //전체 버튼일 경우
					    		push_count = 0;
					    		for(int n=0;n<4;n++)
			                    {
			                    	cartype_arr[n] = "";
			                    }
					    		
					    		// Each pass selects "전체" before clearing button n. On the pass for
					    		// its own index, "전체" is cleared, and the next pass selects it
					    		// again.
					    		for(int n=0;n<ArrBtnGungu.length;n++)
					    		{				    		
						    		for(int m=0;m<ArrBtnGungu.length;m++){
			    						if(ArrBtnGungu[m].getText().toString().equals("전체"))
			    						{
			    							ArrBtnGungu[m].setBackgroundResource(R.drawable.btn_location_selector_on);
			    							ArrBtnGungu[m].setTextColor(Color.WHITE);
			    							ArrBtnGungu[m].setSelected(true);
			    							break;
			    						}
			    					}
						        	
						        	ArrBtnGungu[n].setSelected(false);
						        	ArrBtnGungu[n].setBackgroundResource(R.drawable.btn_location_selector);
						        	ArrBtnGungu[n].setTextColor(Color.BLACK);
					    		}
					        	tv_sido_location.setText("전체");
					        	return;
					    	}else{
					    		
					    		// Picking any specific type clears the "전체" highlight first, even
					    		// when the limit below turns the pick away.
					    		for(int m=0;m<ArrBtnGungu.length;m++){
				    				if(ArrBtnGungu[m].getText().toString().equals("전체")){
					    				ArrBtnGungu[m].setBackgroundResource(R.drawable.btn_location_selector);
				                    	ArrBtnGungu[m].setTextColor(Color.BLACK);
				                    	ArrBtnGungu[m].setSelected(false);
				    				}
				    			}
					    	}
					    	
					    	// With four already chosen, the tapped button stays off and the slots
					    	// stay as they are.
					    	if(push_count<4) //4개 미만 카운트일 경우에만 가능
					    	{
					    		v.setSelected(true);
					    		b.setBackgroundResource(R.drawable.btn_location_selector_on);
				        		b.setTextColor(Color.WHITE);
						        push_count++;
						        
						        // Stores the pick in the first free slot; with push_count under 4,
						        // at least one slot is free.
						        for(int n=0;n<4;n++){
		                    		if(cartype_arr[n].equals("")){
		                    			cartype_arr[n] = b.getText().toString();
		                    			break;
		                    		}
		                    	}
					    	}            		  		              		
					    }
						
					        	
					    // Rebuilds the label from the slots in slot order, in the same way as
					    // during setup.
					    tv_sido_location.setText("");
		            	emptyText 			= "";
		            	for(int i=0;i<cartype_arr.length;i++){	        		
			        		emptyText = emptyText + cartype_arr[i]+" ";
			        		tv_sido_location.setText(emptyText.trim());
			        	}
		            	emptyText = "";
		            	
		            	for(int j=0;j<4;j++)
		            	{	            		
		            		emptyText = emptyText + cartype_arr[j];
		            	}
						
					}
				}); 
			}            	
        }catch(Exception e){}   
        
        // 버튼영역 50%
        final ScrollView sv_content = (ScrollView) findViewById(R.id.sv_content);
        ViewTreeObserver vto = GunguLinear.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        	@Override
        	public void onGlobalLayout() 
        	{
        		// 디바이스 화면 크기 구하기
        		DisplayMetrics dm = new DisplayMetrics();
        		getWindowManager().getDefaultDisplay().getMetrics(dm);
        		int width = dm.widthPixels;
        		 
        		// Half the screen height in pixels; for a 1920-pixel display the limit is 960.
        		double buttonHeight = (double)dm.heightPixels * 0.5;
        		
        		// Only when the button grid is taller than that limit is the scroll view fixed to
        		// it, so short grids keep their natural height.
        		if ( GunguLinear.getHeight() > (int)buttonHeight )
            	{
            		sv_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)buttonHeight));
            	}        		 
        	}
        });        

        final Button btnApply 				= (Button) findViewById(R.id.btnApply);
		btnApply.setOnClickListener(new View.OnClickListener()
		{
            public void onClick(View v)
            {
            	Intent intent2 = getIntent();
            	// Publishes the choice through DATA before returning; the result intent is the
            	// launching intent, unchanged.
            	setCarTypeArr();
            	setResult(RESULT_OK, intent2);
            	finish();
            }
        });        
    }
    
    //뒤로가기 키 누르기
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back behaves like Apply, so leaving the screen either way keeps the edits in DATA.
    	if(keyCode == KeyEvent.KEYCODE_BACK){ 
    		Intent intent2 = getIntent();
    		setCarTypeArr();
	    	setResult(RESULT_OK, intent2);
	       	finish();
    	}
    	return super.onKeyDown(keyCode, event); 
    }
    
  	/**
  	 * Fills the four slots and the count from preferences, with "" and 0 when a key is absent. It
  	 * must run before the buttons are built, since they are matched against the slots.
  	 */
  	public void getCarTypeArr(){ //호출 업종 정보 불러오기
  		cartype_arr[0]			= OptionFile.getString("PUSHCARTYPE1", "");
  		cartype_arr[1]			= OptionFile.getString("PUSHCARTYPE2", "");
  		cartype_arr[2]			= OptionFile.getString("PUSHCARTYPE3", "");
  		cartype_arr[3]			= OptionFile.getString("PUSHCARTYPE4", "");
  		// The count is read from its own key, so it starts equal to the number of filled slots
  		// only if it was stored that way.
  		push_count				= OptionFile.getInt("PUSHCARTYPECOUNT", 0);
  		
  	}
  	
  	/**
  	 * Copies the four slots and the count into DATA.ArrPushCarType and DATA.PushCarTypeCount, the
  	 * only output of this screen besides RESULT_OK.
  	 */
  	public void setCarTypeArr(){ //호출 업종 정보 DATA에 전달하기
  		
  		DATA.ArrPushCarType[0] = cartype_arr[0];
  		DATA.ArrPushCarType[1] = cartype_arr[1];
  		DATA.ArrPushCarType[2] = cartype_arr[2];
  		DATA.ArrPushCarType[3] = cartype_arr[3];
  		DATA.PushCarTypeCount  = push_count;
  	}
    
	/**
	 * Set from the intent in onCreate and sized to the number of buttons built.
	 */
	String[] 		ArrCarType; // 업종 타입별 문자열 배열
}
