// Stand-in for the Facebook SDK (served only with dependencies that are not): a Graph API request, made as a
// real HTTP GET of <base><path>?access_token=<token>. The base is the system property "facebook.graph.url"
// (default Facebook's own address). Requests run one after another on one background thread, and the JSON
// answer (null on failure) reaches the callback on the main looper.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public static final String BASE_URL_PROPERTY = "facebook.graph.url";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "https://graph.facebook.com");
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void executeAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = new GraphResponse(get());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        });
    }

    private JSONObject get() {
        String url = Uri.parse(getBaseUrl() + graphPath).buildUpon()
                .appendQueryParameter("access_token", accessToken.getToken()).build().toString();
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("GraphRequest", "GET " + graphPath + " failed: " + e);
            return null;
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
