/*
 * Shows one of two web pages in a WebView, chosen by the launching intent's "NOTICE" extra, and
 * closes with RESULT_CANCELED when the button is pressed.
 */
package pririmex.networkq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class SystemNotice 	extends BaseActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemnotice);
		
		WebView mWebView = (WebView) findViewById(R.id.webView);
		
		Intent intent = getIntent();
		// The extra must be present, since compareTo on a null Type throws. "SYSTEM" picks the
		// first page, and any other value picks the second.
		String Type = intent.getStringExtra("NOTICE");
		
		if(Type.compareTo("SYSTEM")==0)
		{
			mWebView.loadUrl("http://support.vendor.example/pda_system.html");
		}
		else
		{
			mWebView.loadUrl("http://support.vendor.example/pda_popup.html");
		}
		
		Button btnOk = (Button)findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intentRet = getIntent();
				setResult(Activity.RESULT_CANCELED, intentRet);
				finish();
			}    
		});
	}
}
