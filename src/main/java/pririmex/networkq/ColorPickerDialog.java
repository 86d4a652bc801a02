/*
 * Shows a dialog with a grid of colors and reports the picked color code through an optional
 * listener. onCreate fills the grid with ColorPickerAdapter, and a click turns the clicked view's
 * id into a COLOR_LIST entry. The dialog is dismissed on every click, whether or not a listener is
 * set.
 */
package pririmex.networkq;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class ColorPickerDialog extends Dialog {
	private OnColorSelectListener mColorSelectListener;
	public ColorPickerDialog(Context context) {
		super(context);

		this.setTitle("색상을선택해주세요");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.color_picker);

		GridView gridView = (GridView) findViewById(R.id.gridViewColors);

		gridView.setAdapter(new ColorPickerAdapter(getContext()));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				if (mColorSelectListener != null) {
					// The view id encodes the row and column in a 6-wide color table
					int buttonId = view.getId();
					// E.g. id 13 gives row 2 and column 1; this depends on item views carrying
					// such ids.
					int buttonIdX = (buttonId / 6);
					int buttonIdY = (buttonId % 6);
					String colorCode = ColorPickerAdapter.COLOR_LIST[buttonIdX][buttonIdY];
					mColorSelectListener.OnSelect(colorCode);
				}
				ColorPickerDialog.this.dismiss();
			}
		});

	}

	/**
	 * Can be set at any time before a click, and a null listener means clicks only close the
	 * dialog.
	 */
	public void setOnColorSelectListener(OnColorSelectListener colorSelectListener) {
		this.mColorSelectListener = colorSelectListener;
	}

	public interface OnColorSelectListener {
		void OnSelect(String colorVal);
	}
}
