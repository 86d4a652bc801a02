/*
 * Fetches a JSON list of link and image URLs for a group and owner, then parses it into pairs.
 * sendData checks for a connected network and starts a background download. When the download
 * finishes, the main-thread step parses the body with JsonPrser and passes the array to the
 * listener given in the constructor. If no network is connected, the request is only logged and
 * the listener is never called.
 */
package pririmex.networkq.imageloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponse {
    private OnTaskCompleted listener;
    public static OnTaskCompleted OnTaskCompleted;

    public interface OnTaskCompleted{
        void onTaskCompleted(String[][] result);
    }

    public JsonResponse(){}

    public JsonResponse(OnTaskCompleted listener){
        this.listener=listener;
    }


    public void sendData(String m_group, String owner, Context context){
        // The parameters are concatenated as they are, with no URL encoding.
        String urlString = "http://banner-server.example/app/banner_items/?group="+m_group+"&m_code="+owner+"&type=json";
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                new DownloadJson().execute(urlString);
            }else{
                Log.d("JsonResponse","newWork Error");
            }
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    private class DownloadJson extends AsyncTask<String,String,String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String content = getData(params[0]);
                return content;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread. A failed or non-200 request leaves s empty, which JsonPrser
            // turns into null, so the listener must accept a null result.
            listener.onTaskCompleted(JsonPrser(s));
        }

        private String getData(String urlString){
            StringBuilder sb = new StringBuilder();
            try{
                URL url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();

                // Connect and read each give up after 3000 ms. The timeout exception is swallowed
                // below and yields an empty string.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);

                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                    BufferedReader br = new BufferedReader(new InputStreamReader(bis,"UTF-8"));

                    while (true){
                        String line = br.readLine();
                        if( line == null)
                            break;
                        // Lines are joined without separators, which JSON parsing does not need.
                        sb.append(line);
                    }
                    bis.close();
                }
            }catch (Exception e) {}
            return sb.toString();
        }
    }

    /**
     * Expects an object whose "item" array holds objects, and each object becomes a row of
     * link_url then img_file_url. For {"item":[{"link_url":"a","img_file_url":"b"}]} the result is
     * [["a","b"]]. A missing key or malformed input logs the error and returns null for the whole
     * list, not a partial one.
     */
    public String[][] JsonPrser(String s){
        String [] menu =
                {
                        "link_url",
                        "img_file_url",
                };
        try{
            //원하는 부분까지 들어가서 JSONArray를 불러들임
            JSONObject root = new JSONObject(s);
            JSONArray jArray = root.getJSONArray("item");
            String result[][] = new String[jArray.length()][2];
            for(int i=0; i < jArray.length();i++){
                JSONObject jsonObject = jArray.getJSONObject(i);
                if(jsonObject !=null){
                    for(int j=0; j<2;j++){
                        result[i][j] = jsonObject.getString(menu[j]);
                    }
                }
            }

            return result;
        }catch (Exception e) {
            Log.d("JsonResponse",e.toString());
        }

        return null;
    }
}
