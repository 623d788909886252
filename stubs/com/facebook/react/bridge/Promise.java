// Stand-in for React Native's bridge (its native libraries do not load on the JVM).
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
