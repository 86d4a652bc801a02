package pririmex.networkq;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.util.PririmexUtil;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends BaseActivity {
	// 최신 접수시간이 앞에 오도록 정렬
	private static final Comparator<ORDER_ITEM> myComparatorOrderTime = new Comparator<ORDER_ITEM>() { 
        private final Collator collator = Collator.getInstance(); 
        @Override 
        public int compare(ORDER_ITEM object1, ORDER_ITEM object2) { 
        	return collator.compare(object2.ORDER_TIME, object1.ORDER_TIME); 
        } 
	};

	// 출발지 시군 이름순 정렬
	private static final Comparator<ORDER_ITEM> myComparatorHangle = new Comparator<ORDER_ITEM>() { 
        private final Collator collator = Collator.getInstance(); 
        @Override 
        public int compare(ORDER_ITEM object1, ORDER_ITEM object2) { 
        	return collator.compare(object1.sStartSigun, object2.sStartSigun); 
        } 
	};

	private ProgressDialog progressDialog;	
	private ArrayList<ORDER_ITEM> OrderData;
	private ArrayList<ORDER_ITEM> SpeakOrderData;
	private ORDER_ITEM NewSpeakOrderData;
	private Timer OrderTimer;   
	private Timer MessageTimer;   
	private boolean bBaecha;	
	private boolean bTouch;
	private boolean bPageContinue;	//페이지관련 콘트롤
	private boolean bPageingOrderSend;		//페이지버튼 누르고 전송하기 전까지
	private String[] BeforeSeq;	//배차리스트 요청전에 순번들을 저장하자
	private String[] BeforeTime;
	private int NowPage;	// 현재페이지
	private int TotalPage;	// 총 페이지
	private int TotalCount;
	private int preTotalCount;
	private int NowPage2;	// 현재페이지
	private int TotalPage2;	// 총 페이지
	private String FirstOrder;
	private boolean bNewOrderKor;
	private Handler mHandler;
	private Handler handler;
	
	public synchronized void SetStopOrder()
	{
		((TextView)findViewById(R.id.tvOrderMsg)).setVisibility(TextView.INVISIBLE);
		bBaecha = false;
		if (OrderTimer != null)
		{
			OrderTimer.cancel();
			OrderTimer = null;
		}
	}

	public void PST_ORDER_RECV(RecvPacketItem item, int nIsGroup)
	{
		if (progressDialog.isShowing()) {
			mHandler.sendEmptyMessage(1001);
		}
		if (!bBaecha && bTouch) {
			return;
		}
		try {
			ListView SharedList = (ListView)findViewById(R.id.SharedList);
			ListView OrderList = (ListView)findViewById(R.id.OrderList);
			if (DATA.nBackGroundColor == 0xff000000) {
				OrderList.setDivider(new ColorDrawable(0xffffffff));
				OrderList.setDividerHeight(4);
			} else {
				OrderList.setDivider(new ColorDrawable(0xff000000));
				OrderList.setDividerHeight(4);
			}
			((TextView)findViewById(R.id.tvOrderMsg)).setVisibility(TextView.INVISIBLE);

			// 첫 페이지이면 기존 목록을 비우고, 다음 페이지이면 이어 붙인다
			int nPaging;
			if (NowPage < 2 && NowPage2 < 2) {
				if (nIsGroup == 1 && !DATA.bWooriLogin) {
					OrderData.clear();
				} else if (nIsGroup == 1 && DATA.bKorLogin && DATA.bWooriLogin) {
					OrderData.clear();
				} else if (nIsGroup == 2 && !DATA.bKorLogin) {
					OrderData.clear();
				}
				nPaging = 0;
			} else {
				nPaging = 1;
			}
			try {
				item.COMMAND = AES256Cipher.AES_Decode(item.COMMAND, "AES256_KEY_PLACEHOLDER");
			} catch (Exception e) {}
			String[] sItems = item.COMMAND.split("\u0018");
			DATA.UserInfo.nRequestCycle = Integer.parseInt(sItems[0].substring(1)) * 100;

			// 출근 전 상태 응답
			if (sItems.length > 5 && sItems.length <= 11 && sItems[6].compareTo("0") == 0) {
				ORDER_ITEM NewItem = new ORDER_ITEM();
				NewItem.sDis = sItems[1];
				NewItem.sStart = sItems[2];
				FirstOrder = "출근";
				NewItem.sEnd = sItems[3];
				NewItem.sCarKind = sItems[4];
				NewItem.sMoney = sItems[5];
				NewItem.sSeqNo = sItems[6];
				NewItem.sState = sItems[7];
				if (sItems[8].compareTo(" ") != 0) {
					int nWangFast = Integer.parseInt(sItems[8]);
					NewItem.sWangBok = "" + nWangFast / 10;
					NewItem.sFast = "" + (nWangFast - Integer.parseInt(NewItem.sWangBok) * 10);
				}
				NewItem.sStartSigun = sItems[9];
				NewItem.sEndSigun = sItems[10];
				NewItem.nIsGroup = nIsGroup;
				OrderData.add(NewItem);
				handler.sendEmptyMessage(3009);
				OrderList.setAdapter(new AttendanceAdapter(this, NewItem.sStart, OrderList.getHeight() / 10));
				SetStartOrder();
				return;
			}
			System.currentTimeMillis();
			if (nIsGroup == 2 && DATA.bKorLogin && DATA.bWooriLogin && OrderData.size() > 0) {
				ORDER_ITEM FirstItem = OrderData.get(0);
				if (sItems.length > 5 && FirstItem.sState.compareTo("11") == 0) {
					if (sItems[7].compareTo("11") == 0) {
						ORDER_ITEM NewItem = new ORDER_ITEM();
						NewItem.sDis = sItems[1];
						NewItem.sStart = sItems[2];
						FirstOrder = NewItem.sStart;
						NewItem.sEnd = sItems[3];
						NewItem.sCarKind = sItems[4];
						NewItem.sMoney = sItems[5];
						NewItem.sSeqNo = sItems[6];
						NewItem.sState = sItems[7];
						int nWangFast = Integer.parseInt(sItems[8]);
						NewItem.sWangBok = "" + nWangFast / 10;
						NewItem.sFast = "" + (nWangFast - Integer.parseInt(NewItem.sWangBok) * 10);
						NewItem.sStartSigun = sItems[9];
						NewItem.sEndSigun = sItems[10];
						NewItem.sOrderAutoBaecha = sItems[11];
						NewItem.sTaxInvoiceGBN = sItems[12];
						NewItem.sMoney = PririmexUtil.DeleteDecimal(this, NewItem.sMoney);
						NewItem.sTruckGBN = sItems[13];
						NewItem.GOODS_NAME = sItems[14];
						NewItem.ORDER_TIME = sItems[15];
						NewItem.CAR_FEE_AMT = sItems[16];
						NewItem.WEIGHT = sItems[17];
						NewItem.CAR_TYPE_NAME = sItems[18];
						NewItem.sPayment = sItems[19];
						NewItem.sStartSi = sItems[20];
						NewItem.sStartGu = sItems[21];
						NewItem.sDestSi = sItems[22];
						NewItem.sCcCode = sItems[23];
						NewItem.nIsGroup = nIsGroup;
						OrderData.add(NewItem);
					}
					handler.sendEmptyMessage(3010);
					if (!DATA.bWooriLogin) {
						OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
						if (nPaging == 1) {
							OrderList.setSelectionFromTop(TotalCount, 0);
						}
						bPageingOrderSend = false;
						if (bTouch) {
							SetStartOrder();
						}
					} else if (nIsGroup == 2) {
						OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
						if (nPaging == 1) {
							OrderList.setSelectionFromTop(TotalCount, 0);
						}
						bPageingOrderSend = false;
						if (bTouch) {
							SetStartOrder();
						}
					}
					return;
				}
			}
			preTotalCount = OrderData.size();

			// 오더 한 건은 27개 항목
			int nIdx = 0;
			while (nIdx + 26 < sItems.length - 2) {
				ORDER_ITEM NewItem = new ORDER_ITEM();
				NewItem.sDis = sItems[nIdx + 1];
				NewItem.sStart = sItems[nIdx + 2];
				if (nIdx < 10) {
					FirstOrder = NewItem.sStart;
				}
				NewItem.sEnd = sItems[nIdx + 3];
				NewItem.sCarKind = sItems[nIdx + 4];
				NewItem.sMoney = sItems[nIdx + 5];
				NewItem.sSeqNo = sItems[nIdx + 6];
				NewItem.sState = sItems[nIdx + 7];
				if (NewItem.sState.compareTo("11") == 0 && nIsGroup == 2 && DATA.bKorLogin && DATA.bWooriLogin
						&& OrderData.size() > 0 && OrderData.get(0).sState.compareTo("11") != 0) {
					OrderData.clear();
				}
				int nWangFast = Integer.parseInt(sItems[nIdx + 8]);
				NewItem.sWangBok = "" + nWangFast / 10;
				NewItem.sFast = "" + (nWangFast - Integer.parseInt(NewItem.sWangBok) * 10);
				NewItem.sStartSigun = sItems[nIdx + 9];
				NewItem.sEndSigun = sItems[nIdx + 10];
				NewItem.sOrderAutoBaecha = sItems[nIdx + 11];
				NewItem.sTaxInvoiceGBN = sItems[nIdx + 12];
				NewItem.sMoney = PririmexUtil.DeleteDecimal(this, NewItem.sMoney);
				NewItem.sTruckGBN = sItems[nIdx + 13];
				NewItem.GOODS_NAME = sItems[nIdx + 14];
				NewItem.ORDER_TIME = sItems[nIdx + 15];
				NewItem.CAR_FEE_AMT = sItems[nIdx + 16];
				NewItem.WEIGHT = sItems[nIdx + 17];
				NewItem.CAR_TYPE_NAME = sItems[nIdx + 18];
				NewItem.sPayment = sItems[nIdx + 19];
				NewItem.sStartSi = sItems[nIdx + 20];
				NewItem.sStartGu = sItems[nIdx + 21];
				NewItem.sDestSi = sItems[nIdx + 22];
				NewItem.sCcCode = sItems[nIdx + 23];
				NewItem.nPayGbn = PririmexUtil.ParseInt(sItems[nIdx + 24], 0);
				NewItem.sKindEtcGbn = sItems[nIdx + 25];
				NewItem.sDetailTopText = sItems[nIdx + 26];
				// 다른 콜센터 오더는 @ 표시
				if (NewItem.sCcCode.compareTo(DATA.sCCode) != 0 && nIsGroup == 1) {
					NewItem.sStartSigun = "@" + NewItem.sStartSigun;
				} else if (NewItem.sCcCode.compareTo(DATA.sCCode2) != 0 && nIsGroup == 2) {
					NewItem.sStartSigun = "@" + NewItem.sStartSigun;
				}
				NewItem.nIsGroup = nIsGroup;
				OrderData.add(NewItem);
				nIdx += 27;
			}
			TotalCount = OrderData.size();
			if (nIsGroup == 1) {
				bNewOrderKor = false;
			}

			// 이전 목록에 없던 순번이 있으면 새 오더
			int nNewOrder = 0;
			if (sItems[2].compareTo("0") != 0) {
				if (BeforeSeq != null) {
					Arrays.sort(BeforeSeq);
					for (int k = 0; k < OrderData.size(); k++) {
						if (Arrays.binarySearch(BeforeSeq, OrderData.get(k).sSeqNo) < 0) {
							bNewOrderKor = true;
							nNewOrder = 1;
							break;
						}
					}
				} else {
					bNewOrderKor = true;
					nNewOrder = 1;
				}
			}
			if (BeforeSeq != null) {
				SpeakOrderData = new ArrayList<>();
				for (int k = 0; k < OrderData.size(); k++) {
					if (Arrays.binarySearch(BeforeSeq, OrderData.get(k).sSeqNo) < 0) {
						NewSpeakOrderData = new ORDER_ITEM();
						NewSpeakOrderData = OrderData.get(k);
						String[] sBeforeTime = BeforeTime[0].split(":");
						int nBeforeTime = Integer.parseInt(sBeforeTime[0] + sBeforeTime[1]);
						String[] sOrderTime = OrderData.get(k).ORDER_TIME.split(":");
						if (Integer.parseInt(sOrderTime[0] + sOrderTime[1]) >= nBeforeTime) {
							SpeakOrderData.add(NewSpeakOrderData);
						}
					}
				}
			}
			if (nIsGroup == 1 && !DATA.bWooriLogin && nIsGroup == 1) {
				if (sItems.length > 5) {
					int nNext = nIdx + 1;
					NowPage = Integer.parseInt(sItems[nIdx]);
					TotalPage = Integer.parseInt(sItems[nNext]);
					nIdx = nNext + 1 + 1;
					((TextView)getParent().findViewById(R.id.tv_group_money_1))
							.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[nIdx]) + "원");
				} else if (sItems.length == 5) {
					((TextView)getParent().findViewById(R.id.tv_group_money_1))
							.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[4]) + "원");
				}
			}
			if (nIsGroup == 1 && DATA.bWooriLogin) {
				if (nIsGroup == 1) {
					if (sItems.length > 5) {
						int nNext = nIdx + 1;
						NowPage = Integer.parseInt(sItems[nIdx]);
						TotalPage = Integer.parseInt(sItems[nNext]);
						nIdx = nNext + 1 + 1;
						((TextView)getParent().findViewById(R.id.tv_group_money_1))
								.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[nIdx]) + "원");
					} else if (sItems.length == 5) {
						((TextView)getParent().findViewById(R.id.tv_group_money_1))
								.setText("1그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[4]) + "원");
					}
				}
				// 1그룹 첫 페이지를 받으면 2그룹을 요청
				if (NowPage == 1) {
					PST_ORDER_SEND(2, false);
					return;
				}
			}
			if (NowPage == 1 && NowPage2 == 1 && OrderData.size() > 0 && sItems.length > 5) {
				if (sItems[7].compareTo("11") == 0) {
					handler.sendEmptyMessage(3010);
				} else if (sItems[6].compareTo("0") == 0 && sItems[3].compareTo("도착지") != 0 || nNewOrder == 1) {
					if (sItems[6].compareTo("0") != 0) {
						handler.sendEmptyMessage(3009);
					} else if (bNewOrderKor) {
						handler.sendEmptyMessage(3009);
					}
				}
			}
			BeforeSeq = new String[OrderData.size()];
			for (int k = 0; k < OrderData.size(); k++) {
				BeforeSeq[k] = OrderData.get(k).sSeqNo;
			}
			if (NowPage == 1) {
				Collections.sort(OrderData, myComparatorHangle);
				Collections.sort(OrderData, myComparator);
				Collections.sort(OrderData, myComparatorMyCallCenter);
				Collections.sort(OrderData, myComparatorOrderTime);
			}
			if (nIdx == 0) {
				nIdx++;
			}
			if (nIsGroup == 2) {
				if (sItems.length > 5) {
					int nNext = nIdx + 1;
					NowPage2 = Integer.parseInt(sItems[nIdx]);
					TotalPage2 = Integer.parseInt(sItems[nNext]);
					((TextView)getParent().findViewById(R.id.tv_group_money_2))
							.setText("2그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[nNext + 1 + 1]) + "원");
				} else {
					TextView tvGroupMoney2 = (TextView)getParent().findViewById(R.id.tv_group_money_2);
					if (sItems.length == 5) {
						tvGroupMoney2.setText("2그룹 잔액 : " + PririmexUtil.MoneyFormat(sItems[4]) + "원");
					}
				}
			}
			if (NowPage == 1 && NowPage2 == 1) {
				if (!DATA.bWooriLogin) {
					OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
					if (OrderData.size() > 0) {
						for (int k = 0; k < OrderData.size(); k++) {
							if (DATA.bAutoChk && AutoBaechaProc(OrderData.get(k))) {
								break;
							}
						}
					}
					if (nPaging == 1) {
						OrderList.setSelectionFromTop(preTotalCount, 0);
					}
					bPageingOrderSend = false;
					if (bTouch) {
						SetStartOrder();
					}
				} else if (nIsGroup == 2) {
					OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
					if (OrderData.size() > 0) {
						for (int k = 0; k < OrderData.size(); k++) {
							if (DATA.bAutoChk && AutoBaechaProc(OrderData.get(k))) {
								break;
							}
						}
					}
					if (nPaging == 1) {
						OrderList.setSelectionFromTop(preTotalCount, 0);
					}
					bPageingOrderSend = false;
					if (bTouch) {
						SetStartOrder();
					}
				}
			} else {
				OrderList.setAdapter(new OrderAdapter(this, OrderData, OrderList.getHeight() / 10));
				if (OrderData.size() > 0) {
					for (int k = 0; k < OrderData.size(); k++) {
						if (DATA.bAutoChk && AutoBaechaProc(OrderData.get(k))) {
							break;
						}
					}
				}
				if (nPaging == 1) {
					OrderList.setSelectionFromTop(preTotalCount, 0);
				}
				bPageingOrderSend = false;
				if (bTouch) {
					SetStartOrder();
				}
			}
			if (OrderData.size() > 0) {
				BeforeSeq = new String[OrderData.size()];
				for (int k = 0; k < OrderData.size(); k++) {
					BeforeSeq[k] = OrderData.get(k).sSeqNo;
				}
				BeforeTime = new String[OrderData.size()];
				BeforeTime[0] = OrderData.get(0).ORDER_TIME;
			} else {
				BeforeSeq = null;
				SpeakOrderData = null;
			}
			PreferenceManager.getDefaultSharedPreferences(this).getString("read_orderlist", "N");
			bPageContinue = true;
		} catch (Exception e) {
			((TextView)findViewById(R.id.tvOrderMsg)).setVisibility(TextView.INVISIBLE);
			SetStartOrder();
		}
	}

	// 2초마다 메시지 알림음 재생
	public void SetStartMessageTimer()
	{
		if (MessageTimer != null)
		{
			MessageTimer.cancel();
			MessageTimer = null;
		}
		MessageTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Main.this.playSound(2);
			}
		};
		MessageTimer.schedule(task, 0L, 2000L);
	}
}
