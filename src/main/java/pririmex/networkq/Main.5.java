package pririmex.networkq;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;
import pririmex.networkq.dialog.NoticeDialog;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.SHA256;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;

public class Main extends BaseActivity
{
	private ProgressDialog progressDialog;
	private ISocketAidl		service;
	private ISocketAidl		service2;

	private boolean bound2;
	private int		nWooriAttend;
	private int		nKorAttend;
	private Timer		GPSTimer2;
    private boolean	bWooriLoginError;
	private boolean	bKorLoginError;
	private String		COMPARE_PUSH_ID;
	private Handler	mHandler;
	private boolean		isNiceToken;
	private Handler handler;

	public void PST_LOGIN_RECV2( RecvPacketItem cCommand )
	{
		if( DATA.bWooriLogin )
		{
			SetReStartOrder();
			return ; 
		}

		int nError = cCommand.ERROR;
		
		if( DATA.bKorLogin && (nError != 106) )
		{
			if( progressDialog.isShowing() == true )
				mHandler.sendEmptyMessage( 1001 );
			
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}
			
			if( nKorAttend == 0 )
			{
				try 
		        {
					SendPacketItem sPacket = new SendPacketItem();							
					sPacket.AddType ( 101, 207 );
					sPacket.AddString( "0" );
					sPacket.AddString( "11" );
					sPacket.AddString( false + "" );
					sPacket.AddString( "N" );
					sPacket.AddString( "TR" );
					sPacket.AddRowDelimiter();
					sPacket.Commit();
						
					service.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN" );

					nKorAttend = 1;
		        }
		        catch( Exception e ) 
		        {
		        	
		        }
			}
			else
			{
				SetStartOrder();
				handler.sendEmptyMessage( 3000 );
			}
			
			return ;
		}
		
		if ( nError == 101 ) 
		{
			String[] p = cCommand.COMMAND.split( "\u0018", -1 );
			
			if( progressDialog.isShowing() == true )
			    mHandler.sendEmptyMessage( 1001 );
			
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}
			
			try
			{
				if( p[1].equals( "2" ) )
				{
					NoticeDialog	noticeDialog = new NoticeDialog( this );
					noticeDialog.setMessage("2그룹 로그인 실패 : " + p[0])
							.setCancelPossible(false)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
								@Override
								public void positive() {

									finish();
								}

								@Override
								public void negative() {

								}
							})
							.setShowNegativeButton( false )
							.show();
					return;
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

            final Context context = this;
            if (PririmexUtil.getCid(context).equals("")) {
                new AlertDialog.Builder(this).setTitle("로그인")
                        .setMessage("114로 전화를 걸어 OTA등록여부를 확인해주세요.")
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DATA.bKorLogin = false;
                                DATA.bWooriLogin = false;
                                finish();
								if (Integer.parseInt(Build.VERSION.SDK) != 10) {
									requestKillProcess(context);
								}
								SetCloseTimer();
                            }
                        }).create().show();
            }
			
			bWooriLoginError = true;
			if( bKorLoginError )
			{
				Intent myIntent = new Intent( this, MemberRegistration.class );
				startActivityForResult( myIntent, 10015 );	
			}
			
			return;		
		}
		else if( nError == 134 )
		{
			if( progressDialog.isShowing() == true )
			    mHandler.sendEmptyMessage( 1001 );
			
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}

			bWooriLoginError = true;
			Toast.makeText( this, "2그룹 로그인 실패 : 출근 시간 초과 하였습니다.", Toast.LENGTH_LONG ).show();
			return;
		}
		else if( nError == 138 )
		{
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}

			Toast.makeText( this, "2그룹 로그인 실패 : 버전 코드가 맞지 않습니다.", Toast.LENGTH_LONG ).show();
			bWooriLoginError = true;
			return;
		}

		DATA.bWooriLogin = true;
		String[] p = cCommand.COMMAND.split( "\u0018", -1 );

		USERINFO UserInfo = new USERINFO();
		UserInfo.sUserName 					= p[63];
		UserInfo.sAgreeTime 				= p[66];
		UserInfo.sBusinessLicense 		= p[64];
		UserInfo.sBusinessLicenseGbn 	= p[65];

		UserInfo.cGroupName = p[16];
		UserInfo.RunCancelTime = p[19];
		
		if ( UserInfo.cGroupName.compareTo ( "MP" ) == 0 || UserInfo.cGroupName.compareTo ( "HANA" ) == 0 || UserInfo.cGroupName.compareTo ( "WOORI" ) == 0 || UserInfo.cGroupName.compareTo ( "PRIRIMEX" ) == 0 ) 
		{
			DATA.isGroupNameOrderdetail = true;
		}
		
		else 
		{ 
			DATA.isGroupNameOrderdetail = false;
		}
		
		UserInfo.nRequestCycle = ( Integer.parseInt( p[3] ) * 100 );

		if ( ( Double.parseDouble( DEFINE.GALEXYVERSION ) ) < ( Double.parseDouble( p[22] ) ) ) 
		{
			try
			{
				service2.StopThread();
				service2 = null;
				bound2 = false;
			}
			catch( Exception e )
			{
				
			}

			new AlertDialog.Builder( this )
			            .setTitle( "업데이트" )
			            .setMessage( "새로운 프로그램이 발견되었습니다.\n업데이트를 수행합니다." )
			            .setCancelable( false )
			            .setPositiveButton( "확인", new DialogInterface.OnClickListener() 
			            {
							public void onClick ( DialogInterface dialog, int which ) 
							{
									try 
									{
										SetStopOrder();
										
								                if( GPSTimer2 != null )
                                                {
                                                    GPSTimer2.cancel();
                                                    GPSTimer2 = null;
                                                }

										Intent intent = new Intent ( Intent.ACTION_VIEW );
										intent.setData ( Uri.parse ( "market://details?id=pririmex.NetworkQ" ) );
										intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
										startActivity ( intent );
									} 
									catch ( Exception e ) 
									{
										PririmexUtil.NotifyMessage ( Main.this, "알림", ""	+ e );
									}

									finish ();
							        }
						        }
					      )
			            .create()
			            .show();
				
				return ; 
			}

		UserInfo.requestAccount = p[23];
		
		DATA.nImOKTime = PririmexUtil.ParseInt( p[27], 0 );

		int n = p.length;
		UserInfo.MCode = p[61];
		UserInfo.CCode = p[62];
        DATA.sMCode2 = p[61];
        DATA.sCCode2 = p[62];

		nWooriAttend = PririmexUtil.ParseInt( p[70], 0 );

		UserInfo.CAR_WEIGHT = p[68];
		
		COMPARE_PUSH_ID			= p[75];
		UserInfo.sCarWait			= p[76];
		UserInfo.isLogin			= true;
		
		if( p[85].trim().equals( "Y" ) )
		{
			final NoticeDialog	noticeDialog = new NoticeDialog( this );
			noticeDialog.setMessage( "현재 기사님의 2그룹 적립금이 " + p[86] + "원 있습니다." )
			                    .show();
		}
		
		try
		{
			UserInfo.niceYN = p[91];
			UserInfo.niceRRN = p[92];
			UserInfo.niceName = p[93];
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		DATA.UserInfo2.setUserInfo ( UserInfo );

		// 지방설정 알림
		if( !myPreferencesManager.getRegionPushSetting() )
		{
			new AlertDialog.Builder( this )
			            .setTitle( "지방 오더 설정" )
			            .setMessage( getString( R.string.region_dialog ) ).setCancelable( true )
			            .setPositiveButton( "확인", new DialogInterface.OnClickListener()
			            {
							public void onClick ( DialogInterface dialog, int which )
							{
								SetStopOrder();
								Intent ci = new Intent( Main.this, RegionOrderActivity.class );
								startActivityForResult( ci, 10054 );
							}
						}
					      )
			            .setNegativeButton( "취소", new DialogInterface.OnClickListener()
			            {
							public void onClick ( DialogInterface dialog, int which )
							{
							}
						}
					      )
			            .create()
			            .show();
			
			myPreferencesManager.setRegionPush( true );
		}

		// 약관동의 설정
		try
		{
			if( p[87].equals( "N" ) || p[88].equals( "N" ) || p[89].equals( "N" ) )
			{
				Intent intent = new Intent( Main.this, AgreementMainDlg.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				startActivityForResult( intent, 10056 );
			}
		}
		catch( Exception e )
		{
			try
			{
				e.printStackTrace();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		
		// NICE 본인확인 여부 체크
		try
		{
			if( p[91].equals( "Y" ) == false )
			{
				if( isNiceToken == false )
				{
					isNiceToken = true;
					PST_NICE_TOKEN_VAL_SEND( 2 );
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		try
		{
			if( ( DATA.PUSH_ID.equals( COMPARE_PUSH_ID ) == false ) && ( DATA.PUSH_ID.equals( "" ) == false ) )
				PST_UPDATE_RIDER_PUSH_MESSAGE_INFO_SEND( DATA.PUSH_ID, 2 );
		}
		catch( Exception e )
		{
			
		}

        PST_INSERT_PDA_INFO( 2 );
        DATA.sUC2 = p[71];
		
		if( DATA.bKorLogin == false )
        	getDefaultRider();
		SetGPSTimer2();

		if( progressDialog.isShowing() == true )
		    mHandler.sendEmptyMessage( 1001 );
		
		if ( nWooriAttend == 0 )
		{
			try 
	        {
				SendPacketItem sPacket = new SendPacketItem();							
				sPacket.AddType ( 101, 207 );
				sPacket.AddString( "0" );
				sPacket.AddString( "11" );
				sPacket.AddString( false + "" );
				sPacket.AddString( "N" );
				sPacket.AddString( "TR" );
				sPacket.AddRowDelimiter();
				sPacket.Commit();
					
				service2.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN2" );
	        }
	        catch( Exception e ) 
	        {
	        	
	        }
		}
		else
		{
			SetStartOrder();
			handler.sendEmptyMessage( 3000 );
		}
		
		if( DATA.nPushOrderDetailSeq > 0 )
		{
			if( DATA.nPushOrderDetailGbn.equals( "7" ) )
			{
				String[] p2 = DATA.nPushOrderDetailMSG.split( "\t" );
				Intent intent = new Intent( this, OrderDetailAlloc.class );
				intent.putExtra( "ORDERITEM", p2 );
				intent.putExtra( "PUSHGBN", DATA.nPushOrderDetailGbn );
				if( Build.VERSION.SDK_INT >= 11 )
				{
					// 이 앱의 최근 태스크를 찾아 앞으로 가져옴
					ActivityManager am = (ActivityManager) this.getSystemService( Context.ACTIVITY_SERVICE );
		            List<ActivityManager.RecentTaskInfo> rti = am.getRecentTasks( Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE );
		                
		            ActivityManager.RecentTaskInfo info = null;
		                    
			        for( int i = 0; i < rti.size(); ++i )
			        {
			                if( rti.get( i ).baseIntent.getComponent().getPackageName().equals( this.getPackageName() ) )
			                {
			                	info = rti.get( i );
			                    break;
			                }
			        }
			                
			        if( ( info != null ) && ( info.id > -1 ) )
			        {
			        	am.moveTaskToFront( info.persistentId, ActivityManager.MOVE_TASK_WITH_HOME );
			        }
				}
                startActivityForResult( intent, 10100 );

				return;
			}
			
			try
			{
				String[] PUSH_ORDER_DETAIL_MSG = DATA.nPushOrderDetailMSG.split( "\t" );
				
				ORDER_ITEM order_item = new ORDER_ITEM();
				
				order_item.sDis							= PUSH_ORDER_DETAIL_MSG[10];
				order_item.sStart							= PUSH_ORDER_DETAIL_MSG[14];
				order_item.sEnd					= PUSH_ORDER_DETAIL_MSG[15];
				order_item.sCarKind 				= PUSH_ORDER_DETAIL_MSG[16];
				order_item.sMoney = ( PririmexUtil.ParseFloat( PUSH_ORDER_DETAIL_MSG[2], 0 ) / 1000 ) + "";
				order_item.sSeqNo 			= DATA.nPushOrderDetailSeq + "";
				order_item.sState						= "";
				order_item.sWangBok 				= PUSH_ORDER_DETAIL_MSG[17];
				order_item.sFast 						= PUSH_ORDER_DETAIL_MSG[18];
				order_item.sStartSigun 			= PUSH_ORDER_DETAIL_MSG[0];
				order_item.sEndSigun 				= PUSH_ORDER_DETAIL_MSG[1];
				order_item.sOrderAutoBaecha 	= "";
				order_item.sTaxInvoiceGBN 		= PUSH_ORDER_DETAIL_MSG[19];// 세금계산서
				order_item.sTruckGBN 				= "";
				order_item.GOODS_NAME 			= PUSH_ORDER_DETAIL_MSG[4];
				order_item.ORDER_TIME 			= PUSH_ORDER_DETAIL_MSG[5];
				order_item.CAR_FEE_AMT 			= PUSH_ORDER_DETAIL_MSG[3];
				order_item.WEIGHT 					= PUSH_ORDER_DETAIL_MSG[7];
				order_item.CAR_TYPE_NAME 		= PUSH_ORDER_DETAIL_MSG[8];
				order_item.sPayment 				= PUSH_ORDER_DETAIL_MSG[21];
				order_item.nPayGbn				= PririmexUtil.ParseInt( PUSH_ORDER_DETAIL_MSG[22], 0 );
				order_item.sCcCode			= PUSH_ORDER_DETAIL_MSG[23]; 
				order_item.sKindEtcGbn		= PUSH_ORDER_DETAIL_MSG[24];
				order_item.sDetailTopText	= PUSH_ORDER_DETAIL_MSG[26];
				order_item.nIsGroup			= DATA.nPushOrderDetailGroup;
				
				OrderDetailView( order_item, false );
			}
			catch( Exception e )
			{
				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";
			}
		}
    }
	
	public void PST_NICE_TOKEN_VAL_SEND( int nGroup )
	{
		try
		{
			SendPacketItem	sPacket = new SendPacketItem();
			
			sPacket.AddType( 101, 282 );
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			
			if( nGroup == 2 )
        		service2.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN2" );
        	else
        		service.DataSend( sPacket, "PRIRIMEX_NetworkQ_MAIN" );
		}
		catch( Exception e )
		{
			
		}
	}

	public void PST_NICE_TOKEN_VAL_RECV( RecvPacketItem cCommand, int nGroup )
	{
		String[] cCol = cCommand.COMMAND.split( "\u0018" );
		
		String 	niceTargetMessage		= cCol[1].trim()
													+ cCol[2].trim()
														+ cCol[0].trim();

		if( nGroup == 1 )
		{
			DATA.UserInfo.niceTargetMessage = niceTargetMessage;
			DATA.UserInfo.niceToken = cCol[0].trim();
			DATA.UserInfo.niceTokenValId = cCol[3].trim();
		}
		else
		{
			DATA.UserInfo2.niceTargetMessage = niceTargetMessage;
			DATA.UserInfo2.niceToken = cCol[0].trim();
			DATA.UserInfo2.niceTokenValId = cCol[3].trim();
		}
		
		try
		{
			String strValue = SHA256.NiceBase64( niceTargetMessage );
			
			if( nGroup == 1 )
			{
				DATA.UserInfo.niceKey = SHA256.SubstringByBytes( strValue, 0, 32 );
				DATA.UserInfo.niceIv = SHA256.SubstringByBytes( strValue, strValue.length() - 15, strValue.length() );
				DATA.UserInfo.niceHmac = SHA256.SubstringByBytes( strValue, strValue.length() - 31, strValue.length() );
			}
			else
			{
				DATA.UserInfo2.niceKey = SHA256.SubstringByBytes( strValue, 0, 32 );
				DATA.UserInfo2.niceIv = SHA256.SubstringByBytes( strValue, strValue.length() - 15, strValue.length() );
				DATA.UserInfo2.niceHmac = SHA256.SubstringByBytes( strValue, strValue.length() - 31, strValue.length() );
			}
		}
		catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
		
		Intent rrnDlg = new Intent( Main.this, RRNActivity.class );
		if( nGroup == 1 )
		{
			rrnDlg.putExtra( "RRN", DATA.UserInfo.niceRRN );
			rrnDlg.putExtra( "NAME", DATA.UserInfo.niceName );
			rrnDlg.putExtra( "GROUP", nGroup );
		}
		else
		{
			rrnDlg.putExtra( "RRN", DATA.UserInfo2.niceRRN );
			rrnDlg.putExtra( "NAME", DATA.UserInfo2.niceName );
			rrnDlg.putExtra( "GROUP", nGroup );
		}
		
		startActivityForResult( rrnDlg, 10057 );
	}
}
