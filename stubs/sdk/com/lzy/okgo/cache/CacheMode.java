// Stand-in for OkGo's cache mode (the OkGo HTTP library is not served by any registry here).
// The app only asks for NO_CACHE; this stand-in never caches, whatever the mode.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST
}
