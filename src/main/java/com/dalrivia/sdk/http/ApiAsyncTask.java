/*
 * Posts a URL-encoded form to one URL on a background thread and parses the reply as JSON into a
 * LoginMessage. On the main thread it then calls one listener method: onError when errCode was
 * set, otherwise onSuccess with the message or null. errCode is the only state passed from
 * doInBackground to onPostExecute.
 */
package com.dalrivia.sdk.http;

import android.os.AsyncTask;

import com.dalrivia.sdk.model.LoginMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class ApiAsyncTask extends AsyncTask<Void, Void, LoginMessage> {
    private final String url;
    private final Map<String, String> params;
    private final ApiRequestListener listener;
    private int errCode;

    public ApiAsyncTask(String url, Map<String, String> params, ApiRequestListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected LoginMessage doInBackground(Void... voids) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Pairs are joined with "&" in the map's iteration order; URLEncoder turns a space
                // into "+" and "&" into "%26", so user "a b" becomes "user=a+b", and a null value
                // becomes "user=".
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Enabling output switches HttpURLConnection from GET to POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 counts as failure, e.g. 404 reaches onError(404).
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errCode = connection.getResponseCode();
                return null;
            }
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new LoginMessage(new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException e) {
            // 连接不上服务器
            errCode = -1;
        } catch (JSONException e) {
            // 无法解析的回复交给onSuccess(null)
        }
        return null;
    }

    @Override
    protected void onPostExecute(LoginMessage result) {
        // errCode starts at 0 and is set only on a non-200 status or an IOException; a JSON error
        // leaves it at 0.
        if (errCode != 0) {
            listener.onError(errCode);
        } else {
            listener.onSuccess(result);
        }
    }
}
