package com.facebook.react;

import com.github.kevinejohn.keyevent.KeyEventPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The autolinked React Native library packages. React Native's build normally generates this list;
 * here it is kept by hand.
 */
public class PackageList {
    /**
     * The host is accepted but not kept; the package list does not depend on it.
     */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        // A new ArrayList on every call, so a caller can add packages without changing later
        // results.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new KeyEventPackage()));
    }
}
