/*
 * Shows a toast with a custom layout holding a title and a message, placed near the top of the
 * screen. showToast inflates notifysub, fills both text views, then hands this toast to show,
 * which sets gravity, duration and view before displaying it.
 */
package pririmex.networkq;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CommonToast  extends Toast{
	
	Context mContext;

	public CommonToast(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public void showToast(String msg, String title, int duration)
	{
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View commonToastView = inflater.inflate(R.layout.notifysub, null);
		TextView tvTitle = ((TextView)commonToastView.findViewById(R.id.notifyTitle));
		tvTitle.setText(title);
		
		TextView tvMsg = ((TextView)commonToastView.findViewById(R.id.notifymsg));
		tvMsg.setText(msg);
		
		show(this, commonToastView, duration);
	}
	
	private void show(Toast toast, View view, int duration)
	{
		// Toast offsets are in pixels, so this sits 200 pixels below the top edge.
		toast.setGravity(Gravity.TOP, 0, 200);		
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();		
	}
}
