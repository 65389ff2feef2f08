// Stand-in for the Facebook SDK (served only with dependencies that are not): a photo to share.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {
    private final Uri imageUrl;
    private final Bitmap bitmap;
    private final boolean userGenerated;

    private SharePhoto(Builder builder) {
        imageUrl = builder.imageUrl;
        bitmap = builder.bitmap;
        userGenerated = builder.userGenerated;
    }

    @Override
    public String toString() {
        return imageUrl + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + (userGenerated ? " user generated" : "");
    }

    public static final class Builder {
        private Uri imageUrl;
        private Bitmap bitmap;
        private boolean userGenerated;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
