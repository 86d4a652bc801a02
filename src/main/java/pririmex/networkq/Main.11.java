package pririmex.networkq;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import pririmex.networkq.util.PririmexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Main extends  BaseActivity {
	
	
	// 다운로드 파일 프로그래스바지정
	private ProgressDialog mProgress;
	private int mValue;
	private AlertDialog.Builder builder;
	private ServiceConnection connection;
	

	
	class AccumulateTask extends AsyncTask<Integer, Integer, Integer> {
		String strUrl = "";
		String strFilName= "";
		protected AccumulateTask(String _strUrl, String _strFilName) {
			strUrl = _strUrl;
			strFilName = _strFilName;
		}
		
		@Override
		protected void onPreExecute() {
			mValue =0;
			mProgress = new ProgressDialog(Main.this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgress.setTitle("업데이트");
			mProgress.setMessage("다운로드중입니다...\n다운로드가  완료되면 (열기버튼 및 설치버튼)을 눌러 설치해주세요.");
			mProgress.setCancelable(false);
			mProgress.setProgress(0);
			mProgress.setButton("취소",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							cancel(true);
							finish();
						}
					});
			mProgress.show();
		}
		
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			mValue++;
			if(100>=mValue)
			{
				try {
		            URL myFileUrl = null;
		            myFileUrl = new URL(strUrl);
		            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
		            conn.setRequestMethod("GET");
		            conn.setDoOutput(true);
		            conn.connect();
		                
		            File SDCardRoot = Environment.getExternalStorageDirectory();
		            
		           
		            File file = new File(SDCardRoot,strFilName);
		            FileOutputStream fileOutput = new FileOutputStream(file);
		            
		            InputStream is = conn.getInputStream();
		            int totalSize = conn.getContentLength();
		            
		            int downloadedSize = 0;
		            byte[] buffer = new byte[1024];
		            int bufferLength = 0;
		            
		            while((bufferLength = is.read(buffer)) > 0 ) {
		            	fileOutput.write(buffer,0 ,bufferLength);
		                downloadedSize += bufferLength;
		                updateProgress(downloadedSize, totalSize);
		            }
		            fileOutput.close();
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();					
	            } catch (MalformedURLException e) {
            	    e.printStackTrace();
            	} catch (IOException e) {
            	    e.printStackTrace();
	            }
			}
			publishProgress(mValue);
			mProgress.dismiss();


			
			File SDCardRoot = Environment.getExternalStorageDirectory();
            File file = new File(SDCardRoot,strFilName);
            
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    		startActivity(i);

			return mValue;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// 프로그레스 바 상태 표시를 업데이트 할 수 있다.
			mProgress.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			removeDialog(0);
		}
		
		@Override
		protected  void onCancelled()
		{
			super.onCancelled();
			
		}			

	}
	
	public class ImageGetter implements Html.ImageGetter {

        public Drawable getDrawable(String source) {
               Drawable drawable = null;
               int resID =0;
               if(source.equals("icon_01"))
            	   resID = R.drawable.icon_01;
               else if(source.equals("icon_02"))
            	   resID = R.drawable.icon_02;            	   
               else if(source.equals("icon_03"))
            	   resID = R.drawable.icon_03;
               else if(source.equals("icon_04"))
            	   resID = R.drawable.icon_04; 
            	

               drawable = getResources().getDrawable(resID);
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth()+10,drawable.getIntrinsicHeight()+10);
               return drawable;
        }
	}	
	
	public class OrderAdapter extends BaseAdapter {
		 private ArrayList<ORDER_ITEM> Data;
		 private int Count;
		 private int RowSize;
		 
		 float fScale;
		 
		 //생성자
		 public OrderAdapter(Context context, ArrayList<ORDER_ITEM> _Data, int _RowSize) {
			 Data = _Data;
			 Count = _Data.size();
			 RowSize = _RowSize;
			 fScale = getResources().getDisplayMetrics().density;
		}
		 
		public int getCount() {
			return Count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View Item, ViewGroup parent) {

			if (Item == null) {
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Item = inf.inflate(R.layout.ordersub, null);
			}
			else
			{
				TextView tvStartIcon = (TextView)Item.findViewById(R.id.start_icon);
				tvStartIcon.setText("");
				
				TextView tvDestIcon = (TextView)Item.findViewById(R.id.dest_icon);
				tvDestIcon.setText("");                		
			}

			ORDER_ITEM item;
			if (position < Data.size()) {
				item = Data.get(position);
			} else {
				item = new ORDER_ITEM();
			}
			
			int nCurFontSize = DATA.nFontSize;
			

            // 출발지
			TextView tvStart = (TextView) Item.findViewById(R.id.tvStart);
			String strText =  item.sStartSigun;
			if(item.sState.compareTo("11") == 0)
				strText = "[직권]"+item.sStartSigun;

			SpannableStringBuilder ssb  = new SpannableStringBuilder(strText);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize+6, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvStart.setText(ssb);
			
			tvStart.setTextColor(DATA.nStartColor);
			
			
			TextView tvNewIcon = (TextView)Item.findViewById(R.id.new_icon);
			tvNewIcon.setText(Html.fromHtml("<img src=\"icon_03\" />", new ImageGetter(), null));
			tvNewIcon.setVisibility(View.GONE);
			
			
			
            // 업무형태 아이콘
            if (item.sFast.equals("6"))
            {
                TextView tvDest = (TextView)Item.findViewById(R.id.dest_icon);
                tvDest.setText(Html.fromHtml("<img src=\"icon_02\" />", new ImageGetter(), null));
            }
            

            // 도착지
			tvStart = (TextView) Item.findViewById(R.id.tvDest);
			ssb  = new SpannableStringBuilder(item.sEndSigun);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize+6, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tvStart.setText(ssb);
			tvStart.setTextColor(DATA.nDestColor);
			
	
            // 무게, 차종
			TextView tvWeight = (TextView) Item.findViewById(R.id.tvWeight2);
			tvWeight.setTextColor(DATA.nEtcColor);
			strText = item.WEIGHT + "/"+item.CAR_TYPE_NAME;
			
			// 카고,플랫바디 차량일경우 차량종류/차종 표시
			if(item.sCarKind.compareTo("다")==0  || item.sCarKind.compareTo("라")==0 )
	        {
				strText = item.sCarKind+"/"+item.CAR_TYPE_NAME;
	        }
	        
			ssb  = new SpannableStringBuilder(strText);
		    ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    tvWeight.setText(ssb);


			// 화물명
			TextView tvGoods = (TextView) Item.findViewById(R.id.tvGoods);
			tvGoods.setTextColor(DATA.nEtcColor);
			tvGoods.setText("");

			ssb  = new SpannableStringBuilder(item.GOODS_NAME);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if(item.sFast.equals("3"))	
				tvGoods.append(Html.fromHtml("<img src=\"icon_04\" />", new ImageGetter(), null));

			tvGoods.append(ssb);


			// 금액
			TextView tvMoney = (TextView) Item.findViewById(R.id.tvMoney);
			tvMoney.setTextColor(DATA.nMoneyColor);

			float fMoney = PririmexUtil.ParseFloat(item.sMoney, 0) * 1000;
			ssb  = new SpannableStringBuilder(PririmexUtil.MoneyFormat(""+(int)fMoney));
			int nMoneyFontSize = nCurFontSize + 4;
			
			ssb.setSpan(new AbsoluteSizeSpan(nMoneyFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvMoney.setText(ssb);
			
			
            // 수수료
			TextView tvFeeMoney = (TextView) Item.findViewById(R.id.tvFeeMoney);

            // 오더 접수시 사용한 전표를 찾는다.
            String sCCode = DATA.sCCode;
            if(item.nIsGroup == 2) sCCode = DATA.sCCode2;
            
                if (sCCode.equals("8891") && item.sCcCode.equals("8891") && (item.sCarKind.compareTo("라") == 0 || item.sCarKind.compareTo("다") == 0) && PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	            {
	                tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                ssb  = new SpannableStringBuilder(PririmexUtil.MoneyFormat(item.CAR_FEE_AMT));
	                ssb.setSpan(new AbsoluteSizeSpan(nMoneyFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
	                tvFeeMoney.setText("(" + ssb + ")");
	                tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nMoneyFontSize);
	
	            }
	            else if (item.sCarKind.compareTo("다") == 0 || item.sCarKind.compareTo("라") == 0 || item.sCarKind.compareTo("밴") == 0) //카고,플랫바디,밴 23%노출
	            {
	                if (PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	                {
	                    tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                    if (item.sKindEtcGbn.compareTo("Y") == 0)
	                        tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                    else
	                        tvFeeMoney.setText("(수수료" + 23 + "%)");
	
	                    tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                }
	                else if (2 < PririmexUtil.ParseInt(item.sPayment, 0))
	                {
	                    if(item.sTaxInvoiceGBN.compareTo("Y")!=0)    // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);

	                        if (item.sKindEtcGbn.compareTo("Y") == 0)
	                            tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                        else
	                            tvFeeMoney.setText("(수수료" + 23 + "%)");

	                        tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                    }
	                    else if(item.sTaxInvoiceGBN.compareTo("Y")==0)    // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setText("");
	                    }
	                }
	            }
	            else if (item.WEIGHT.compareTo("1t") != 0 && item.WEIGHT.compareTo("1.4t") != 0)
	            {
	                if (PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	                {
	                    tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                    tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                    tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nMoneyFontSize);
	                }
	                else if (2 < PririmexUtil.ParseInt(item.sPayment, 0))
	                {
	                    tvFeeMoney.setText("");
	                }
	            }
	            else
	            {
	                if (PririmexUtil.ParseInt(item.sPayment, 0) < 3)
	                {
	                    tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);
	
	                    if (item.sKindEtcGbn.compareTo("Y") == 0)
	                        tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                    else
	                        tvFeeMoney.setText("(수수료" + 15 + "%)");
	
	                    tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                }
	                else if (2 < PririmexUtil.ParseInt(item.sPayment, 0))
	                {
	                    if(item.sTaxInvoiceGBN.compareTo("Y")!=0) // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setTextColor(DATA.nFeeMoneyColor);

	                        if (item.sKindEtcGbn.compareTo("Y") == 0)
	                            tvFeeMoney.setText("(" + item.CAR_FEE_AMT + ")");
	                        else
	                            tvFeeMoney.setText("(수수료" + 15 + "%)");

	                        tvFeeMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	                    }
	                    else if(item.sTaxInvoiceGBN.compareTo("Y")==0)    // 세금계산서 발행건은 수수료 미 노출
	                    {
	                        tvFeeMoney.setText("");
	                    }
	                }
	            }

			if (PririmexUtil.isEnableVat())
				tvFeeMoney.setText("");
			
			
			// 오더 시작시간, 거리
			TextView tvTime = (TextView) Item.findViewById(R.id.tvOrderTime);
			tvTime.setTextColor(DATA.nEtcColor);
			
			strText = item.ORDER_TIME + " / " + item.sDis ;
			ssb  = new SpannableStringBuilder(strText);
			ssb.setSpan(new AbsoluteSizeSpan(nCurFontSize, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTime.setText(ssb);

            // 백그라운드 색 설정
			Item.setBackgroundColor(DATA.nBackGroundColor);
			Item.setMinimumHeight(RowSize);	
			
			return Item;
		}
	}	

	public class AttendanceAdapter extends BaseAdapter 
	{
		private Context context;
		private String Msg;
		private int RowSize;
	
		public AttendanceAdapter(Context context, String _Msg, int _RowSize) 
		{
			this.context = context;
			Msg = _Msg;
			RowSize = _RowSize;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			TextView AttendanceGubun;
			
			if (convertView == null)
				AttendanceGubun = new TextView(context);
			else
				AttendanceGubun = (TextView)convertView;
			
			int crBack = Color.rgb(240, 240, 240);
			if (position %2 == 0)
				crBack = Color.rgb(255, 255, 255);
			
			if (0 < position)
			{
				SpannableStringBuilder ssb  = new SpannableStringBuilder("");
				ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AttendanceGubun.setText(ssb);
			}
			else
			{
				SpannableStringBuilder ssb  = new SpannableStringBuilder(Msg);
				ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AttendanceGubun.setText(ssb);
			}
			
			AttendanceGubun.setPadding(5, 0, 0, 0);
			AttendanceGubun.setGravity(Gravity.CENTER_VERTICAL);
			AttendanceGubun.setTextColor(Color.BLACK);
			AttendanceGubun.setBackgroundColor(crBack);
			AttendanceGubun.setMinimumHeight(RowSize);
			
			
			return AttendanceGubun;
		}
		
		public int getCount() 
		{
			return 10;
		}
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}
	}

	public class LodingAdapter extends BaseAdapter {
		private String LodingMsg;
  		private int Height  = 300;
 
		public LodingAdapter(String _LodingMsg, int _Height) {
			LodingMsg = _LodingMsg;
			Height = _Height;
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View Item, ViewGroup parent) {

			if (Item == null) {
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Item = inf.inflate(R.layout.loading, null);
			}

			TextView tvLodingMsg = (TextView) Item.findViewById(R.id.tvLodingMsg);
			tvLodingMsg.setText(LodingMsg);
			
			Item.setMinimumHeight(Height);
			
			return Item;
		}

	}
}
