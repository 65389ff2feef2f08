// Stand-in for the Facebook SDK (served only with dependencies that are not): what a share dialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
