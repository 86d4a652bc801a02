/*
 * Supplies a fixed 6×6 palette of hex colours to a grid, one plain coloured View per cell. A flat
 * position maps to row position / 6 and column position % 6. That same number becomes the view id,
 * so a click handler can recover the colour string.
 */
package pririmex.networkq;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class ColorPickerAdapter extends BaseAdapter {

	/**
	 * Each row must hold exactly six entries, because getCount, getItem and getView all assume a
	 * stride of 6.
	 */
	public static String[][] COLOR_LIST = {
			{ "000000", "444444", "888888", "BBBBBB", "EEEEEE", "FFFFFF" },
			{ "FF0000", "FF6600", "FF9900", "FFCC00", "FFFF00", "CCFF00" },
			{ "00FF00", "00CC66", "009933", "006600", "00FFCC", "00CCCC" },
			{ "0000FF", "0066FF", "0099FF", "00CCFF", "000099", "003366" },
			{ "6600CC", "9900FF", "CC00FF", "FF00FF", "FF0099", "990033" },
			{ "663300", "996633", "CC9966", "FFCC99", "FF9999", "99CCFF" } };

	private Context mContext;

	public ColorPickerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// 6 rows × 6 = 36 cells.
		return COLOR_LIST.length * 6;
	}

	@Override
	public Object getItem(int position) {
		// Example: position 14 gives row 2, column 2, which is "009933".
		return COLOR_LIST[position / 6][position % 6];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = new View(mContext);
			// The cell height is 40 dp converted to pixels. At density 2.0 that is 80 px. Recycled
			// views keep the size they were first given.
			int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		}
		// 뷰 id = 행*6+열 (ColorPickerDialog가 id로 COLOR_LIST를 찾는다)
		view.setId(position);
		// The "#" prefix plus six hex digits gives an opaque colour.
		view.setBackgroundColor(Color.parseColor("#" + COLOR_LIST[position / 6][position % 6]));
		return view;
	}
}
