/*
 * Background task that sends one HTTP POST with no body to the url given to the constructor and
 * returns the response body as a string. It uses a DefaultHttpClient with 5-second connect and
 * read timeouts and HTTP/1.1. The varargs passed to execute are ignored, and the result reaches
 * onPostExecute or get.
 */
package pririmex.networkq;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BackTask extends AsyncTask<String, String, String> {

    String jsonString = "";
    Boolean lonlat_control = false;
    String url = "";

    String s_lon = "";
    String s_lat = "";

    String e_lon = "";
    String e_lat = "";

    public BackTask(Boolean lonlat_control, String url) {
        this.lonlat_control = lonlat_control;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            HttpClient client = new DefaultHttpClient(httpParameters);
            Log.i("tag", "httppost");
            HttpPost httpPost = new HttpPost(url);
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            Log.i("tag", "jsonString execute");
            // BasicResponseHandler returns the body for 2xx statuses and throws for status 300 or
            // above, which the catch below logs.
            jsonString = client.execute(httpPost, responseHandler);

        } catch (Exception ex) {
            Log.i("tag", "BackTaskGetJSON doInBackground ERROR - " + ex.getMessage() + "// jsonString - " + jsonString);
        }

        // After any failure the result is whatever jsonString already held, an empty string for a
        // new task.
        return jsonString;
    }
}
