// Stand-in for the Facebook SDK (served only with dependencies that are not): a Graph request's method.
package com.facebook;

public enum HttpMethod {
    GET
}
