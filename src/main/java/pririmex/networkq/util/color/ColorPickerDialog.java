/*
 * Shows a grid dialog of colors from ColorPickerAdapter. Tapping a cell passes that cell's color
 * string to the registered listener, if one is set, and then closes the dialog.
 */
package pririmex.networkq.util.color;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import pririmex.networkq.R;

public class ColorPickerDialog extends Dialog {
	public interface OnColorSelectListener
	{
		void OnSelect(String color);
	}
	private OnColorSelectListener mColorSelectListener;
	
	public ColorPickerDialog(Context context) {
		super(context);
		setTitle("색상을선택해주세요"); // title
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.color_picker);
		
		GridView gridView = (GridView)findViewById(R.id.gridViewColors); 
		gridView.setAdapter(new ColorPickerAdapter(getContext()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mColorSelectListener != null)
				{
					// The tapped view's id is read as row*6+col, so id 13 maps to
					// COLOR_LIST[2][1]. The adapter's view ids must follow this layout.
					int nRow = view.getId() / 6;
					int nCol = view.getId() % 6;
					
					String color = ColorPickerAdapter.COLOR_LIST[nRow][nCol];
					
					mColorSelectListener.OnSelect(color);
				}
				// The dialog is dismissed even when no listener is set.
				dismiss();
			}
		});		
	}
	
	public void setOnColorSelectListener(OnColorSelectListener listener)
	{
		mColorSelectListener = listener;
	}
}
