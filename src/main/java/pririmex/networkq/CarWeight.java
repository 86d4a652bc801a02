/*
 * Lets the user pick between one and four weight values from a grid of options supplied in the
 * launching Intent's "ArrWeight" extra, starting from up to four values saved in default shared
 * preferences. onCreate loads the preferences and the extra, then UiBinding builds the grid, marks
 * items that are already saved and wires the click and apply handlers. Selection state lives in
 * three structures that each click updates together: a flag per grid item, four value slots, and a
 * selection count. Apply copies the slots and subtitle text into DATA statics and returns
 * RESULT_OK, while Back returns RESULT_CANCELED without copying.
 */
package pririmex.networkq;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;

import java.util.ArrayList;
import java.util.List;

public class CarWeight extends BaseActivity{

    /**
     * Read only in getCarWeightArr; nothing in this class writes back to it.
     */
    private SharedPreferences		OptionFile;

    private boolean bound;
    private ISocketAidl service;
    public CarWeight()
    {
        INTENT_FILTER = "PRIRIMEX_NetworkQ_CARWEIGHT";
    }
    Boolean[] carweight_boolean_arr;
    /**
     * Four fixed slots for chosen values, where an empty string marks a free slot and deselecting
     * leaves a gap instead of shifting later entries.
     */
    String[] carweight_arr = new String[4];
    String[] ArrWeight;
    /**
     * Starts from the matches counted in UiBinding, then the click handler moves it only within 1
     * to 4.
     */
    private int count_control_carweight = 0;
    int grid_title = 0;
    /**
     * Space-separated selected values in grid order, each with a leading space, e.g. " 5 8".
     */
    String title = "";
    List<String> grid_list = new ArrayList<String>();
    private final String INTENT_FILTER;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weight_gridlayout);
        OptionFile	= PreferenceManager.getDefaultSharedPreferences(this);
        // UiBinding loops over this array, so the launching Intent must supply the extra.
        ArrWeight = this.getIntent().getStringArrayExtra("ArrWeight");
        UiBinding();


    }

    private void UiBinding()
    {
        grid_list = new ArrayList<String>();
        for(int i= 0;i<ArrWeight.length;++i)
        {
            grid_list.add(ArrWeight[i]);
        }
        carweight_boolean_arr = new Boolean[grid_list.size()];
        for (int i = 0; i < carweight_boolean_arr.length; i++)
        {
            carweight_boolean_arr[i] = false;
        }
        // Slots must be loaded before the matching loop below compares against them.
        getCarWeightArr();
        // Mark grid items that are already among the saved weights
        for (int i = 0; i < grid_list.size(); i++)
        {
            for(int j=0;j<carweight_arr.length;++j)
            {
                if (carweight_arr[j].equals(grid_list.get(i)))
                {
                    carweight_boolean_arr[i] = true;
                    count_control_carweight++;
                }
            }
        }
        for (int i = 0; i < carweight_boolean_arr.length; i++)
        {
            if (carweight_boolean_arr[i])
            {
                title += " " + grid_list.get(i);
            }
        }
        grid_title = 10031;
        final TextView tv_subtitle = (TextView)findViewById(R.id.subtitle);
        final GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new GridViewAdapter(grid_list, grid_title, carweight_arr));
        tv_subtitle.setText(title);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // At least one and at most four weights stay selected
                if (carweight_boolean_arr[position] && 1 < count_control_carweight)
                {
                    carweight_boolean_arr[position] = false;
                    v.setBackgroundResource(R.drawable.btn_location_selector);
                    for(int i=0;i<carweight_arr.length;++i)
                    {
                        if (grid_list.get(position).toString().equals(carweight_arr[i]))
                        {
                            // E.g. slots {"5","8","",""} become {"","8","",""} after deselecting
                            // 5, and the next selection refills slot 0 because the search starts
                            // at index 0.
                            carweight_arr[i] = "";
                        }
                    }
                    count_control_carweight--;

                }
                else if (!carweight_boolean_arr[position] && count_control_carweight < 4)
                {
                    carweight_boolean_arr[position] = true;
                    v.setBackgroundResource(R.drawable.btn_location_selector_on);
                    for(int i=0;i<carweight_arr.length;++i)
                    {
                        if(carweight_arr[i].equals(""))	{
                            carweight_arr[i] = grid_list.get(position).toString();
                            // Stops at the first free slot so the value is stored only once.
                            break;
                        }
                    }
                    count_control_carweight++;
                    Log.i("tag" , "count_control_carweight = " + count_control_carweight);
                }
                // Rebuilt from scratch on each click so it matches the flags.
                title = "";
                for (int i = 0; i < carweight_boolean_arr.length; i++) {
                    // getChildAt takes an index relative to the first visible item and returns
                    // null for items scrolled off screen, hence the null checks.
                    final TextView txt = (TextView)gridview.getChildAt(i - gridview.getFirstVisiblePosition());
                    if (!carweight_boolean_arr[i])
                    {
                        if (txt != null) txt.setTextColor(Color.BLACK);
                    }
                    else {
                        if (txt != null) txt.setTextColor(Color.WHITE);
                        title += " " + grid_list.get(i);
                        tv_subtitle.setText(title);
                    }
                }
            }
        });


        Button b = (Button) findViewById(R.id.btnApply);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // DATA is updated before finishing so the caller can read it when the result
                // arrives.
                setCarWeightArr();
                setResult(RESULT_OK, getIntent());
                CarWeight.this.finish();
            }
        });
    }
    public void getCarWeightArr()
    {
        // Slot 0 falls back to DATA.UserInfo.CAR_WEIGHT when nothing is saved, the others to an
        // empty slot.
        carweight_arr[0] = OptionFile.getString("PUSHWEIGHT1", DATA.UserInfo.CAR_WEIGHT);
        carweight_arr[1] = OptionFile.getString("PUSHWEIGHT2", "");
        carweight_arr[2] = OptionFile.getString("PUSHWEIGHT3", "");
        carweight_arr[3] = OptionFile.getString("PUSHWEIGHT4", "");
    }
    public void setCarWeightArr()
    {
        DATA.ArrPushWeight[0] = carweight_arr[0];
        DATA.ArrPushWeight[1] = carweight_arr[1];
        DATA.ArrPushWeight[2] = carweight_arr[2];
        DATA.ArrPushWeight[3] = carweight_arr[3];
        DATA.PushWeightTitle = title;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // DATA is left untouched here, so choices made on this screen are dropped.
            setResult(RESULT_CANCELED, getIntent());
            CarWeight.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
