package com.lanrenor.app.utilities;

import android.app.Activity;
import android.util.Log;

import com.lanrenor.app.IAdRequestCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publica header bidding: fetches the bids for an ad request and turns them into extra ad tag
 * parameters.
 */
public class AdBiddingHelper {
    private static final String TAG = "AdBiddingHelper";

    /**
     * One bid's fields as "&key=value" pairs; "" for a bid with no fields.
     */
    public static String parseJsonAd(JSONObject bid) throws JSONException {
        StringBuilder data = new StringBuilder();
        Iterator<String> keys = bid.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are appended in their toString form and are not encoded one by one; the whole
            // string is encoded once later. Example: {"hb_pb":"1.50"} gives "&hb_pb=1.50".
            data.append('&').append(key).append('=').append(bid.get(key));
        }
        return data.toString();
    }

    /**
     * Runs the bidding request off the main thread, since Android forbids network access there,
     * and reports the result on the UI thread: the URL-encoded bid data, or an error when there is
     * none.
     */
    public static void getExtraValuesAdTag(final String requestURL, final IAdRequestCallback callback, final Activity activity) {
        // Each call starts its own thread, and nothing stops or reuses it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = getExtraAdTag(requestURL);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // data is never null, because getExtraAdTag turns every failure into "".
                        if (data.length() > 0) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError("No header bidding data");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns "" unless every bid yields data, so a partial set of bids is never appended.
     * substring(1) drops the first character of the concatenated result before URL-encoding it.
     * Any failure also yields "".
     */
    public static String getExtraAdTag(String requestURL) {
        String ad = "";
        try {
            JSONArray adsBids = getHttpRequest(requestURL);
            for (int i = 0; i < adsBids.length(); ++i) {
                JSONObject bid = adsBids.getJSONObject(i);
                String data = AdBiddingHelper.parseJsonAd(bid);
                // Solo enviar desde publica si todos los bids no están vacíos
                if (data.length() == 0) {
                    return "";
                }
                ad += data;
            }
            if (ad.length() > 0) {
                // Dropping the first character removes the leading '&'. Example:
                // "&hb_pb=1.50&hb_bidder=publica" becomes "hb_pb%3D1.50%26hb_bidder%3Dpublica".
                ad = URLEncoder.encode(ad.substring(1), StandardCharsets.UTF_8.displayName());
            }
            Log.d(TAG, "Header bidding result:" + ad);
        } catch (Exception e) {
            // Network, parse and encoding errors all end up as "", which the caller reports as no
            // bidding data.
            ad = "";
        }
        return ad;
    }

    private static JSONArray getHttpRequest(String urlAddress) throws IOException, JSONException {
        URL url = new URL(urlAddress);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        // Read and connect timeouts are each 1000 ms.
        urlConnection.setReadTimeout(1000);
        urlConnection.setConnectTimeout(1000);
        urlConnection.setDoOutput(true);
        urlConnection.connect();
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            // Each line gets a trailing newline, which the JSON parser ignores.
            sb.append(line + "\n");
        }
        br.close();
        String response = sb.toString();
        // The response must be a top-level JSON array of bid objects; anything else throws
        // JSONException.
        JSONArray jsonArray = new JSONArray(response);
        return jsonArray;
    }
}
