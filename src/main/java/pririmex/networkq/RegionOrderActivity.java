/*
 * Lets the user choose a push-message area from three cascading spinners (sido, gungu, dong) and
 * save it together with a push-agreement switch. onCreate binds to one or both socket services,
 * depending on the two login flags. When a connection is made, the code requests the sido list
 * (sub type 275) and the stored area (272). Replies come back as broadcasts whose action is this
 * class's name, and SocketRecv routes each reply by sub type. Picking a sido asks for its gungu
 * list (276), and picking a gungu asks for its dong list (277). Pressing OK sends 271 with the
 * most specific level chosen. The reply opens a message dialog and closes this screen.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import pririmex.networkq.databinding.ActivityRegionOrderBinding;
import pririmex.networkq.model.LocationItem;
import pririmex.networkq.model.LocationSelectItem;
import pririmex.networkq.model.PushMessageAreaItem;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.socket.ServiceBind;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class RegionOrderActivity extends BaseActivity
{
    private PushMessageAreaItem pushMessageAreaItem;
    private LocationItem locationItem;
    private LocationSelectItem locationSelectItem;
    private ActivityRegionOrderBinding binding;
    /**
     * The fully qualified class name serves as both the registered broadcast action and the reply
     * tag given to SendData. That is how service replies find this receiver.
     */
    private final String INTENT_FILTER = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_region_order);

        // The lists and the empty selection are created before binding starts. The OK handler and
        // the spinner listeners read locationSelectItem.
        sidoItems = new ArrayList<>();
        gunguItems = new ArrayList<>();
        dongItems = new ArrayList<>();
        locationSelectItem = new LocationSelectItem();
        InitService();
        receiver = new SocketRecv();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver( receiver, new IntentFilter(INTENT_FILTER) );
        // The switch state is read only when the save packet is built, so changing it sends
        // nothing on its own.
        binding.swPushAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
            }
        });
        binding.btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // sidoName is filled only when a real sido is picked. Choosing "선택" in the sido
                // spinner replaces the selection object again.
                if(locationSelectItem.sidoName.equals(""))
                {
                    Toast.makeText(RegionOrderActivity.this, "시도를 선택해주세요.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    PST_INSERT_PUSH_MESSAGE_AREA_INFO_SEND();
                }
            }
        });
    }

    /**
     * Each list is rebuilt by its RECV method, with a blank LocationItem at index 0 ahead of the
     * server rows.
     */
    private ArrayList<LocationItem> sidoItems ;
    private ArrayList<LocationItem> gunguItems;
    private ArrayList<LocationItem> dongItems;
    /**
     * Both callbacks start the same two initial requests, but each skips them if the other service
     * is already connected. When both services bind, only the first to connect sends them, so the
     * lists are requested once.
     */
    private void InitService()
    {
        groupOneConnectService = new ServiceBind.ConnectService()
        {
            @Override
            public void Connect()
            {
                if( groupTwoBindItem.IsConnected() == false )
                {
                    PST_GET_SIDO_SEARCH_DAWUL_SEND();
                    PST_GET_PUSH_MESSAGE_AREA_INFO_SEND();
                }
            }

            @Override
            public void DisConnect()
            {
            }
        };
        groupTwoConnectService = new ServiceBind.ConnectService()
        {
            @Override
            public void Connect()
            {
                if( groupOneBindItem.IsConnected() == false )
                {
                    PST_GET_SIDO_SEARCH_DAWUL_SEND();
                    PST_GET_PUSH_MESSAGE_AREA_INFO_SEND();
                }
            }

            @Override
            public void DisConnect()
            {
            }
        };
        // If both users are logged in, both services are bound. If only the first is, only
        // SocketService is bound. In every other case SocketService2 is bound, even when neither
        // flag is set.
        if( DATA.UserInfo.isLogin == true && DATA.UserInfo2.isLogin == true )
        {
            groupOneBindItem.SetConnect(groupOneConnectService);
            groupOneBindItem.doBindService(SocketService.class);
            groupTwoBindItem.SetConnect(groupTwoConnectService);
            groupTwoBindItem.doBindService(SocketService2.class);
        }
        else if( DATA.UserInfo.isLogin == true )
        {
            groupOneBindItem.SetConnect(groupOneConnectService);
            groupOneBindItem.doBindService(SocketService.class);
        }
        else
        {
            groupTwoBindItem.SetConnect(groupTwoConnectService);
            groupTwoBindItem.doBindService(SocketService2.class);
        }
    }

    /**
     * Field order is: agreement flag ("1" when the switch is on, "2" when off), DATA.PUSH_ID, then
     * name, longitude and latitude. The deepest level with a non-empty code is used. For example,
     * an empty dongCode with a set gunguCode sends gunguName, gunguLon and gunguLat.
     */
    private void PST_INSERT_PUSH_MESSAGE_AREA_INFO_SEND()
    {
        try
        {
            SendPacketItem sendPacket = new SendPacketItem();
            sendPacket.AddType(101, 271);
            if( binding.swPushAgree.isChecked() )
                sendPacket.AddString("1");
            else
                sendPacket.AddString("2");
            sendPacket.AddString(DATA.PUSH_ID);
            if( locationSelectItem.dongCode.equals(""))
            {
                if( locationSelectItem.gunguCode.equals("") )
                {
                    sendPacket.AddString(locationSelectItem.sidoName);
                    sendPacket.AddString(locationSelectItem.sidoLon);
                    sendPacket.AddString(locationSelectItem.sidoLat);
                }
                else
                {
                    sendPacket.AddString(locationSelectItem.gunguName);
                    sendPacket.AddString(locationSelectItem.gunguLon);
                    sendPacket.AddString(locationSelectItem.gunguLat);
                }
            }
            else
            {
                sendPacket.AddString(locationSelectItem.dongName);
                sendPacket.AddString(locationSelectItem.dongLon);
                sendPacket.AddString(locationSelectItem.dongLat);
            }
            sendPacket.Commit();
            // The save goes to every connected service. If neither reports connected, it still
            // falls through to group two.
            if( groupOneBindItem.IsConnected() == true && groupTwoBindItem.IsConnected() == true )
            {
                groupOneBindItem.SendData(sendPacket, INTENT_FILTER);
                groupTwoBindItem.SendData(sendPacket, INTENT_FILTER);
            }
            else if( groupOneBindItem.IsConnected() == true )
            {
                groupOneBindItem.SendData(sendPacket, INTENT_FILTER);
            }
            else
            {
                groupTwoBindItem.SendData(sendPacket, INTENT_FILTER);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * PST_INSERT_PUSH_MESSAGE_AREA_INFO_RECV
     * 푸시 지역 저장 결과 처리
     */
    private void PST_INSERT_PUSH_MESSAGE_AREA_INFO_RECV(RecvPacketItem packet)
    {
        String[] rowDivision = packet.COMMAND.split("\u0018");
        try
        {
            if (rowDivision[0].equals("0"))
            {
                Intent intent = new Intent(this, MessageDialogActivity.class);
                intent.putExtra("message", "정상적으로 등록 되었습니다.");
                startActivity(intent);
                finish();
            }
            else
            {
                Intent intent = new Intent(this, MessageDialogActivity.class);
                intent.putExtra("message", "등록에 실패했습니다.");
                startActivity(intent);
                finish();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sub type 272 has no payload. Like the other read requests, it goes to group one if that
     * service is connected, otherwise to group two.
     */
    private void PST_GET_PUSH_MESSAGE_AREA_INFO_SEND()
    {
        try
        {
            SendPacketItem sendPacket = new SendPacketItem();
            sendPacket.AddType(101, 272);
            sendPacket.Commit();
            if( groupOneBindItem.IsConnected() == true )
                groupOneBindItem.SendData(sendPacket, INTENT_FILTER);
            else
                groupTwoBindItem.SendData(sendPacket, INTENT_FILTER);
        }
        catch( Exception e )
        {
        }
    }

    /**
     * 푸시 지역 조회
     */
    private void PST_GET_PUSH_MESSAGE_AREA_INFO_RECV(RecvPacketItem packet)
    {
        // A reply with at least two fields is read as pushId, apiKey, isPush, carArea and isrtTime
        // at indices 0–4. A reply with two to four fields throws at the missing index, the catch
        // swallows it, and the switch and area row stay untouched.
        String[] rowDivision = packet.COMMAND.split("\u0018");
        try
        {
            pushMessageAreaItem = new PushMessageAreaItem();
            if (1 < rowDivision.length)
            {
                pushMessageAreaItem.pushId = rowDivision[0];
                pushMessageAreaItem.apiKey = rowDivision[1];
                pushMessageAreaItem.isPush = rowDivision[2]; // 1.수신, 2.미수신
                pushMessageAreaItem.carArea = rowDivision[3];
                pushMessageAreaItem.isrtTime = rowDivision[4];
                // The stored-area row becomes visible only when the area text is non-blank after
                // trimming.
                if( !TextUtils.isEmpty(rowDivision[3].trim()) )
                {
                    binding.llSelectedLocation.setVisibility(View.VISIBLE);
                    binding.tvSelectedLocation.setText(rowDivision[3]);
                }
            }
            // The switch is only ever turned on here, never off, so its layout default stands
            // whenever isPush is not "1".
            if( pushMessageAreaItem.isPush.equals("1") )
                binding.swPushAgree.setChecked(true);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sub type 275 asks for the full sido list with no arguments. Its reply is handled by
     * PST_GET_SIDO_SEARCH_DAWUL_RECV.
     */
    private void PST_GET_SIDO_SEARCH_DAWUL_SEND()
    {
        try
        {
            SendPacketItem sendPacket = new SendPacketItem();
            sendPacket.AddType(101, 275);
            sendPacket.Commit();
            if( groupOneBindItem.IsConnected() == true )
                groupOneBindItem.SendData(sendPacket, INTENT_FILTER);
            else
                groupTwoBindItem.SendData(sendPacket, INTENT_FILTER);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Sub type 276 carries the chosen sidoCode. It is sent from the sido spinner listener.
     */
    private void PST_GET_GUNGU_SEARCH_DAWUL_SEND(String sidoCode)
    {
        try
        {
            SendPacketItem sendPacket = new SendPacketItem();
            sendPacket.AddType(101, 276);
            sendPacket.AddString(sidoCode);
            sendPacket.Commit();
            if( groupOneBindItem.IsConnected() == true )
                groupOneBindItem.SendData(sendPacket, INTENT_FILTER);
            else
                groupTwoBindItem.SendData(sendPacket, INTENT_FILTER);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Sub type 277 carries the chosen gunguCode. It is sent from the gungu spinner listener.
     */
    private void PST_GET_DONG_SEARCH_DAWUL_SEND(String gunguCode)
    {
        try
        {
            SendPacketItem sendPacket = new SendPacketItem();
            sendPacket.AddType(101, 277);
            sendPacket.AddString(gunguCode);
            sendPacket.Commit();
            if( groupOneBindItem.IsConnected() == true )
                groupOneBindItem.SendData(sendPacket, INTENT_FILTER);
            else
                groupTwoBindItem.SendData(sendPacket, INTENT_FILTER);
        }
        catch(Exception e)
        {

        }
    }

    private void PST_GET_SIDO_SEARCH_DAWUL_RECV(RecvPacketItem packet)
    {
        String[] rowDivision = packet.COMMAND.split("\u0019");
        sidoItems = new ArrayList<>();
        sidoItems.add(new LocationItem());
        try
        {
            // A row with fewer than six columns throws and ends the loop. The spinner is then
            // never given the new list, because attachDataSource comes after the loop.
            for(int i = 0; i < rowDivision.length ; i++)
            {
                String[] colDivision = rowDivision[i].split("\u0018");
                locationItem = new LocationItem();
                locationItem.locationName = colDivision[0];
                locationItem.sidoCode  = colDivision[3];
                locationItem.lat = colDivision[4];
                locationItem.lon = colDivision[5];

                sidoItems.add(locationItem);
            }
            // A fresh sido list hides both lower levels until a sido is picked.
            binding.spGungu.setVisibility(View.GONE);
            binding.spDong.setVisibility(View.GONE);
            binding.spSido.attachDataSource(sidoItems);
            binding.spSido.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener()
            {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id)
                {
                    LocationItem item = (LocationItem) binding.spSido.getSelectedItem();
                    // Picking "선択" replaces the whole selection with a new object, which clears
                    // sidoName again. Any other pick clears the gungu and dong parts, stores the
                    // sido, and requests its gungu list. The gungu spinner keeps its old entries
                    // until the 276 reply arrives.
                    if(item.locationName.equals("선택"))
                    {
                        locationSelectItem = new LocationSelectItem();
                        binding.spGungu.setVisibility(View.GONE);
                        binding.spDong.setVisibility(View.GONE);
                    }
                    else
                    {
                        locationSelectItem.ResetGungu();
                        locationSelectItem.ResetDong();
                        binding.spDong.setVisibility(View.GONE);
                        locationSelectItem.sidoCode = item.sidoCode;
                        locationSelectItem.sidoName = item.locationName;
                        locationSelectItem.sidoLat = item.lat;
                        locationSelectItem.sidoLon = item.lon;
                        PST_GET_GUNGU_SEARCH_DAWUL_SEND(item.sidoCode);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void PST_GET_GUNGU_SEARCH_DAWUL_RECV(RecvPacketItem packet)
    {
        // Gungu rows use column 0 for the name, 2 for the sido code, 3 for the gungu code, 6 for
        // lat and 7 for lon. A row needs eight columns, or the loop stops and the list is not
        // attached.
        String[] rowDivision = packet.COMMAND.split("\u0019");
        gunguItems = new ArrayList<>();
        gunguItems.add(new LocationItem());
        try
        {

            for(int i = 0; i < rowDivision.length ; i++)
            {
                String[] colDivision = rowDivision[i].split("\u0018");
                locationItem = new LocationItem();
                locationItem.locationName = colDivision[0];
                locationItem.sidoCode  = colDivision[2];
                locationItem.gunguCode = colDivision[3];
                locationItem.lat = colDivision[6];
                locationItem.lon = colDivision[7];
                gunguItems.add(locationItem);
            }
            // Showing gungu hides dong, because the dong list belongs to the previous gungu.
            binding.spGungu.setVisibility(View.VISIBLE);
            binding.spDong.setVisibility(View.GONE);
            binding.spGungu.attachDataSource(gunguItems);
            binding.spGungu.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener()
            {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id)
                {
                    LocationItem item = (LocationItem) binding.spGungu.getSelectedItem();
                    // Clearing gungu and dong makes the save packet fall back to the sido fields.
                    if(item.locationName.equals("선택"))
                    {
                        locationSelectItem.ResetGungu();
                        locationSelectItem.ResetDong();
                        binding.spDong.setVisibility(View.GONE);
                    }
                    else
                    {
                        locationSelectItem.ResetDong();
                        locationSelectItem.gunguCode = item.gunguCode;
                        locationSelectItem.gunguName = item.locationName;
                        locationSelectItem.gunguLat = item.lat;
                        locationSelectItem.gunguLon = item.lon;
                        PST_GET_DONG_SEARCH_DAWUL_SEND(item.gunguCode);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void PST_GET_DONG_SEARCH_DAWUL_RECV(RecvPacketItem packet)
    {
        // Dong rows use columns 0 to 3 for the name, sido code, gungu code and dong code, then 6
        // for lat and 7 for lon.
        String[] rowDivision = packet.COMMAND.split("\u0019");
        dongItems = new ArrayList<>();
        dongItems.add(new LocationItem());
        try
        {

            for(int i = 0; i < rowDivision.length ; i++)
            {
                String[] colDivision = rowDivision[i].split("\u0018");

                locationItem = new LocationItem();
                locationItem.locationName = colDivision[0];
                locationItem.sidoCode  = colDivision[1];
                locationItem.gunguCode = colDivision[2];
                locationItem.dongCode = colDivision[3];
                locationItem.lat = colDivision[6];
                locationItem.lon = colDivision[7];

                dongItems.add(locationItem);
            }
            binding.spGungu.setVisibility(View.VISIBLE);
            binding.spDong.setVisibility(View.VISIBLE);
            binding.spDong.attachDataSource(dongItems);
            binding.spDong.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener()
            {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id)
                {
                    LocationItem item = (LocationItem) binding.spDong.getSelectedItem();
                    if(item.locationName.equals("선택"))
                    {
                        // Clearing dong makes the save packet fall back to the gungu fields, which
                        // are still set.
                        locationSelectItem.ResetDong();
                    }
                    else
                    {
                        locationSelectItem.dongCode = item.dongCode;
                        locationSelectItem.dongName = item.locationName;
                        locationSelectItem.dongLat = item.lat;
                        locationSelectItem.dongLon = item.lon;
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private SocketRecv receiver;

    @Override
    public void onDestroy()
    {
        // The null check covers the case where onCreate never reached the point of registering the
        // receiver.
        if( receiver != null )
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Receives the replies that the socket services broadcast with this class's action. Each reply
     * arrives as a parcelable RecvPacketItem under "DATA", and SUB_TYPE matches the second
     * argument of the AddType call that built the request.
     */
    public class SocketRecv extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Replies for other screens use other actions and are ignored. Sub types not listed
            // below fall to default and are dropped.
            if (intent.getAction().equals(INTENT_FILTER))
            {
                RecvPacketItem packet = intent.getExtras().getParcelable("DATA");
                switch (packet.SUB_TYPE)
                {
                    case 271: // 지역 저장
                        PST_INSERT_PUSH_MESSAGE_AREA_INFO_RECV(packet);
                        break;
                    case 272:
                        PST_GET_PUSH_MESSAGE_AREA_INFO_RECV(packet);
                        break;
                    case 275:
                        PST_GET_SIDO_SEARCH_DAWUL_RECV(packet);
                        break;
                    case 276:
                        PST_GET_GUNGU_SEARCH_DAWUL_RECV(packet);
                        break;
                    case 277:
                        PST_GET_DONG_SEARCH_DAWUL_RECV(packet);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
