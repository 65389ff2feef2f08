// Stand-in for the Facebook SDK (served only with dependencies that are not): a user's picture address.
package com.facebook.internal;

import android.net.Uri;

import com.facebook.GraphRequest;

public class ImageRequest {
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return Uri.parse(GraphRequest.getBaseUrl() + "/" + userId + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
