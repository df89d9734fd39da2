// Stand-in for the app maker's analytics SDK: the event logger interface.
package com.obrinex.analytics;

import java.util.Map;

public interface LoggerApi {
    void logEvent(String event);

    void logEvent(String event, Map<String, Object> params);
}
