// Stands in for the Facebook SDK's LoggingBehavior: the kinds of logging the app turns on in debug builds.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS,
    DEVELOPER_ERRORS,
    GRAPH_API_DEBUG_INFO,
    GRAPH_API_DEBUG_WARNING,
    INCLUDE_RAW_RESPONSES,
    INCLUDE_ACCESS_TOKENS,
    REQUESTS,
    CACHE
}
