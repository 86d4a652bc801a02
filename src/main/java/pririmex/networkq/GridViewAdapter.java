/*
 * Binds a list of strings to grid cells of orderlocation_item and highlights cells whose text
 * appears in carweight_arr. On first inflation, a cell stores its default background, colours and
 * size in its tag. Every bind restores those defaults before applying the highlight and a size
 * chosen by the constructor's title code, so recycled cells do not keep another item's styling.
 * Entries of DataList must be Strings, because getView casts them.
 */
package pririmex.networkq;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	
	private List DataList;
	private int title;
	private String[] carweight_arr;
	public GridViewAdapter(List<String> _DataList, int reqid, String[] arr ) {
		super();
		DataList = _DataList;
		this.title = reqid;
		carweight_arr = arr;
	}

	@Override
	public int getCount() {

		return DataList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return DataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
	    if (view == null) {
	      
	    	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlocation_item, parent, false);
	    	TextView init = (TextView)view.findViewById(R.id.tv_select);
	    	// getTextSize returns pixels, and the size is restored with COMPLEX_UNIT_PX below so
	    	// the units match.
	    	init.setTag(new Object[]{init.getBackground(), init.getTextColors(), init.getTextSize()});
	     
	    }
	       TextView select = (TextView)view.findViewById(R.id.tv_select);
	       select.setText(DataList.get(position).toString());
	       Object[] defaults = (Object[])select.getTag();
	       select.setBackgroundDrawable((Drawable)defaults[0]);
	       select.setTextColor((ColorStateList)defaults[1]);
	       select.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float)defaults[2]);
	       // carweight_arr must be non-null; a match with any of its entries marks the cell as
	       // selected.
	       for(int i = 0; i < carweight_arr.length; i++)
	       {
	    	   if(carweight_arr[i].equals((String)DataList.get(position)))
	    	   {
	    		   select.setBackgroundResource(R.drawable.btn_location_selector_on);
	    		   select.setTextColor(Color.WHITE);
	    	   }
	       }
	      String sData = (String)DataList.get(position);
	      int font_size = 20;
	      // Codes 10031 to 10034 set a span size of 20, 18, 22 and 22 dp and centre the text. Any
	      // other code gets no span and leaves font_size at 20.
	      switch(title)
	       {
	       case 10031:
	    	   
	    		SpannableStringBuilder ssb = new SpannableStringBuilder(select.getText().toString().trim());
	    		ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		select.setText(ssb);
	       			select.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
	       			font_size = 20;
	       	        
	       	        break;
	       case 10032:
	    	   	   SpannableStringBuilder ssb1 = new SpannableStringBuilder(select.getText());
	    	   	   ssb1.setSpan(new AbsoluteSizeSpan(18, true), 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	   	   select.setText(ssb1);
	    	   	   select.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
	    	   	   font_size = 18;
	    		   break;
	       case 10033:
	    	   	   SpannableStringBuilder ssb2 = new SpannableStringBuilder(select.getText());
	    		   ssb2.setSpan(new AbsoluteSizeSpan(22, true), 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		   select.setText(ssb2);
	    		   select.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
	    		   font_size = 22;
	    		   break;
	       case 10034:
	    	   	   SpannableStringBuilder ssb3 = new SpannableStringBuilder(select.getText());
	    		   ssb3.setSpan(new AbsoluteSizeSpan(22, true), 0, ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		   select.setText(ssb3);
	    		   select.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
	    		   font_size = 22;
	    		   break;
	    		   
	       }
	      select.getTextSize();
	      
	      // Texts longer than four characters drop by two units, set in dip (unit 1): code 10032
	      // with "ABCDE" ends at 16, and an unlisted code ends at 18.
	      if(sData.length() > 4)
	      {
	    	  font_size = font_size -2;
	    	  select.setTextSize(1, font_size);	  
	      }
		return view;
	}

}
