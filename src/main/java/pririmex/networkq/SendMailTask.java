/*
 * Sends one email with fixed addresses, subject and body in the background while a progress dialog
 * blocks the activity. onPreExecute shows the dialog on the UI thread, doInBackground builds and
 * sends the message and reports the outcome through toasts posted to the UI thread, and
 * onPostExecute dismisses the dialog.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

// AsyncTask<params, progress, result>
public class SendMailTask extends AsyncTask {
	private ProgressDialog statusDialog;
	private Activity sendMailActivity;
	private GMail gMail;
	
	
	public SendMailTask(Activity activity) {
		sendMailActivity = activity;
	}
	/**
	 * Not cancelable, so the dialog stays up until onPostExecute runs after the send finishes.
	 */
	protected void onPreExecute() {
		statusDialog = new ProgressDialog(sendMailActivity);
		statusDialog.setMessage("Getting ready...");
		statusDialog.setIndeterminate(false);
		statusDialog.setCancelable(false);
		statusDialog.show();
	}

	@Override
	protected Object doInBackground(Object... args) {
		gMail = new GMail("sender@mail.example", "YOUR_PASSWORD");		
		gMail.setTo(new String[] { "recipient@mail.example" });
		gMail.setFrom("sender@mail.example");
		gMail.setSubject("subject");
		gMail.setBody("your message goes here");
		try {
			// A false return and a thrown exception get different toasts; either way the task
			// returns normally, so the dialog is still dismissed.
			if (gMail.send()) {
				showToast("Email was sent successfully.");
			} else {
				showToast("Email was not sent.");
			}
		} catch (Exception e) {
			showToast("There was a problem sending the email.");
		}
		return null;
	}

	// Toasts must be shown on the UI thread, not the background worker
	private void showToast(final String message) {
		sendMailActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(sendMailActivity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onProgressUpdate(Object... values) {
		// Replaces the dialog text with the first progress value, so publishProgress must pass at
		// least one value.
		statusDialog.setMessage(values[0].toString());
	}

	@Override
	public void onPostExecute(Object result) {
		statusDialog.dismiss();
	}

}
