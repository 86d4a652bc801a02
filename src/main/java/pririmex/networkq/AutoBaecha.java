/*
 * Settings screen that shows the start regions, destination regions, car types and weights held in
 * DATA, and lets the user edit a fare range, a distance from a fixed km list and a two-choice
 * radio mode. Save checks the range, writes the values back to DATA and to the default
 * SharedPreferences, and then finishes with RESULT_OK. The close button and the back key both go
 * through Save, so an invalid range keeps the screen open. The location button instead finishes at
 * once with a "location" extra and saves nothing.
 */
package pririmex.networkq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;

public class AutoBaecha extends BaseActivity {
    private SharedPreferences OptionFile;
    private EditText editStartMoney;
    private EditText editEndMoney;
    Spinner spAutoDistance;
    private final int DLG_ADDRESS = 10001;
    int nGuIndex = 0;
    private boolean bound;
    private ArrayList<String> SidoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autobaecha);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 전원 안꺼지게 설정
        OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
        TextView tv_start = findViewById(R.id.tv_start);
        TextView tv_dest = findViewById(R.id.tv_dest);
        TextView tv_cartype = findViewById(R.id.tv_cartype);
        TextView tv_weight = findViewById(R.id.tv_weight);

        // Reads the preference strings RESULTGUNAME0 to RESULTGUNAME5 into SidoList, using an
        // empty string for any key that is absent.
        for (int i = 0; i < 6; i++) {
            SidoList.add(OptionFile.getString("RESULTGUNAME" + i, ""));
        }
        // Joins the non-empty entries among the first six start regions, each followed by a space,
        // so {"A","","B","","",""} shows "A B "; each array must hold at least six non-null
        // entries or the equals call throws.
        String tmp_sido = "";
        for(int i = 0; i < 6; i++){
            if (!DATA.ArrStartSido[i].equals("")){
                tmp_sido += DATA.ArrStartSido[i] + " ";
            }
        }
        tv_start.setText(tmp_sido);

        tmp_sido = "";
        for(int i = 0; i < 6; i++){
            if (!DATA.ArrDestSido[i].equals("")){
                tmp_sido += DATA.ArrDestSido[i] + " ";
            }
        }
        tv_dest.setText(tmp_sido);

        tmp_sido = "";
        // Car types and weights use the same join but read only the first four entries.
        for(int i = 0; i < 4; i++){
            if (!DATA.ArrSelectCarType[i].equals("")){
                tmp_sido += DATA.ArrSelectCarType[i] + " ";
            }
        }
        tv_cartype.setText(tmp_sido);

        tmp_sido = "";
        for(int i = 0; i < 4; i++){
            if (!DATA.ArrSelectWeight[i].equals("")){
                tmp_sido += DATA.ArrSelectWeight[i] + " ";
            }
        }
        tv_weight.setText(tmp_sido);
        editStartMoney = (EditText) findViewById(R.id.etStartMoney);
        editEndMoney = (EditText) findViewById(R.id.etEndMoney);
        spAutoDistance = (Spinner) findViewById(R.id.spAutoDistance);
        // Every label must end in km and parse as a whole number, because GetAutoDistance and
        // SetAutoDistance strip the suffix and parse the rest.
        String[] items = {"3km","5km","7km","10km","15km","20km","25km","30km","40km","50km"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAutoDistance.setAdapter(adapter);
        spAutoDistance.setPrompt("거리를 선택하세요. \n(취소:뒤로가기)");
        // DATA.nAutoDisIndex holds a km value rather than a position, and SetAutoDistance maps it
        // to the spinner position.
        spAutoDistance.setSelection(SetAutoDistance(items, DATA.nAutoDisIndex));

        editStartMoney.setText(DATA.nStartAutoMoney + "");
        editEndMoney.setText(DATA.nEndAutoMoney + "");
        Button btnclose = (Button) findViewById(R.id.btnClose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

        Button btnLocation = (Button) findViewById(R.id.btnLocation);
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("location",true);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        RadioGroup rbGroup = (RadioGroup) findViewById(R.id.rgDis);
        // The listener is registered before the initial setChecked below, so it fires during setup
        // but writes back the same value DATA already holds.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
                RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
                if(rb1.isChecked()) {
                    DATA.bRbAuto = false;
                }else if(rb2.isChecked()) {
                    DATA.bRbAuto = true;
                }
            }
        });

        RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
        if(DATA.bRbAuto) {
            rb2.setChecked(true);
        }else {
            rb1.setChecked(true);
        }
    }

    /**
     * If either amount is not an integer, both are reset to 20000 and 500000 in DATA and a notice
     * is shown. If start exceeds end, DATA keeps the parsed values but nothing is written to
     * preferences. In all three error cases it returns without finishing.
     */
    public void Save(){
        try{
            DATA.nStartAutoMoney = Integer.parseInt(editStartMoney.getText().toString());
        }catch(Exception e){
            DATA.nStartAutoMoney = 20000;
            DATA.nEndAutoMoney = 500000;
            PririmexUtil.NotifyMessage(AutoBaecha.this, "알림","금액 범위설정 오류 입니다.금액을 확인해주세요.\nex) 0~500000");
            return;
        }
        try{
            DATA.nEndAutoMoney = Integer.parseInt(editEndMoney.getText().toString());
        }catch(Exception e){
            DATA.nStartAutoMoney = 20000;
            DATA.nEndAutoMoney = 500000;
            PririmexUtil.NotifyMessage(AutoBaecha.this, "알림","금액 범위설정 오류 입니다.금액을 확인해주세요.\nex) 0~500000");
            return;
        }
        if (DATA.nStartAutoMoney > DATA.nEndAutoMoney)
        {
            PririmexUtil.NotifyMessage(AutoBaecha.this, "알림","금액 범위설정 오류 입니다.금액을 확인해주세요.\nex) 0~500000");
            return;
        }
        // Stores the km number of the chosen label, for example "15km" gives 15.
        DATA.nAutoDisIndex = GetAutoDistance(spAutoDistance.getSelectedItem().toString());
        SharedPreferences.Editor editor = OptionFile.edit();
        editor.putInt("AUTODISTANCE1", DATA.nAutoDisIndex);
        editor.putInt("STARTAUTOMONEY", DATA.nStartAutoMoney);
        editor.putInt("ENDAUTOMONEY", DATA.nEndAutoMoney);
        editor.putBoolean("ISAUTODIS", DATA.bRbAuto);
        // commit writes synchronously, so the values are stored before the activity finishes.
        editor.commit();
        setResult(RESULT_OK,getIntent());
        finish();
    }
    /**
     * Removes every "km" and parses the remainder, so "15km" gives 15; any input that fails to
     * parse, null included, yields 1.
     */
    public static int GetAutoDistance(String nData){
        int nResult = 1;
        try
        {
            nResult = Integer.parseInt(nData.replace("km", ""));
        }
        catch (Exception e)
        {
        }
        return nResult;
    }
    /**
     * Returns the position of the label equal to nData plus "km"; with the list from onCreate, 10
     * matches "10km" at index 3. With no match it returns 0 and also sets DATA.nAutoDisIndex to
     * the first label's number, 3 here, so the stored value agrees with the first spinner entry.
     */
    public static int SetAutoDistance(String[] items, int nData){
        int nResult = 0;
        int nMaxIndex = Integer.parseInt(items[items.length-1].replace("km",""));
        boolean bCheck = false;
        for(int i = 0; i < items.length; i++)
        {
            if(items[i].compareTo(nData+"km") == 0)
            {
                nResult = i;
                nMaxIndex = i;
                bCheck = true;
                // Moving i past the end stops the loop at the first match.
                i = items.length;
            }
        }
        if(!bCheck)
        {
            DATA.nAutoDisIndex = Integer.parseInt(items[0].replace("km",""));
        }else
        {
            nResult = nMaxIndex;
        }
        return nResult;
    }
    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK, so releasing back runs Save and the event is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        boolean result = false;

        if(keyCode == 4)
        {
        	Save();
        	result = true;
        }else
            result = super.onKeyUp(keyCode, event);
        return result;
    }
    /**
     * Consuming the back key-down keeps the default back handling from closing the screen, so only
     * Save on key-up can close it.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if(keyCode == 4)
        {
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
