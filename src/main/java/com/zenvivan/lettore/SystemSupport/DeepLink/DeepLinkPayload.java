/*
 * Immutable pair of a Target and an optional value, produced by DeepLinkParser. It is
 * Serializable, so it can be stored as an extra, and its package-private constructor keeps
 * creation inside this package.
 */
package com.zenvivan.lettore.SystemSupport.DeepLink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public final class DeepLinkPayload implements Serializable {

    public static final String EXTRA_KEY = "com.zenvivan.lettore.EXTRA_DEEP_LINK_PAYLOAD";

    public enum Target {
        MAIN_FRAGMENT,
        SPECIAL_EVENT,
        NEWS_ARTICLE,
        COURSE_DETAILS,
        UNKNOWN
    }

    private final Target target;
    private final String value;

    DeepLinkPayload(@NonNull Target target, @Nullable String value) {
        this.target = target;
        this.value = value;
    }

    @NonNull
    public Target getTarget() {
        return target;
    }

    @Nullable
    public String getValue() {
        return value;
    }
}
