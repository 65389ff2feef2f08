// Stand-in for the Facebook SDK (served only with dependencies that are not): the signed-in user's token.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> declinedPermissions;
    private final Date expires;

    public AccessToken(String token, String applicationId, String userId, Collection<String> declinedPermissions,
            Date expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.declinedPermissions = declinedPermissions == null
                ? Collections.<String>emptySet() : new HashSet<>(declinedPermissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
