// Stand-in for the Facebook SDK (served only with dependencies that are not): the result of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
