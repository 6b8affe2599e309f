/*
 * Turns a deep link string or Uri into a DeepLinkPayload that names a screen target and a value
 * for it. The Uri overload tries, in order, the lower-cased host, the lower-cased first path
 * segment, the "fragment" query parameter and the "event_id" query parameter, and the first match
 * wins. Anything left over becomes UNKNOWN, carrying the whole link text. describe renders a
 * payload as TARGET:value text.
 */
package com.zenvivan.lettore.SystemSupport.DeepLink;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

public final class DeepLinkParser {

    private DeepLinkParser() {
    }

    @Nullable
    public static DeepLinkPayload parse(@Nullable String deepLink) {
        Log.d("Lettore-LOG", "Parsing deep link: " + deepLink);
        if (deepLink == null || deepLink.isEmpty()) {
            return null;
        }
        return parse(Uri.parse(deepLink));
    }

    @Nullable
    public static DeepLinkPayload parse(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        Log.d("Lettore-LOG", "Parsing deep link with uri: " + uri);
        String host = uri.getHost();
        List<String> segments = uri.getPathSegments();
        String firstSegment = segments.isEmpty() ? null : segments.get(0);
        // Locale.ROOT keeps the lower-casing independent of the device language, so "ADVENTURE"
        // and "Adventure" both match the cases below.
        String hostKey = host == null ? null : host.toLowerCase(Locale.ROOT);

        if (hostKey != null) {
            // A recognised host takes its id from the first path segment, or else from the "id"
            // query parameter. For example, host adventure with path /42 gives SPECIAL_EVENT "42",
            // and with ?id=7 and no path it gives "7". With neither, the break falls through to
            // the path checks.
            switch (hostKey) {
                case "adventure":
                    String adventureId = extractIdFromSegmentsOrQuery(firstSegment, uri, "id");
                    if (adventureId != null) {
                        return new DeepLinkPayload(DeepLinkPayload.Target.SPECIAL_EVENT, adventureId);
                    }
                    break;
                case "event":
                    String eventId = extractIdFromSegmentsOrQuery(firstSegment, uri, "id");
                    if (eventId != null) {
                        return new DeepLinkPayload(DeepLinkPayload.Target.NEWS_ARTICLE, eventId);
                    }
                    break;
                case "learn":
                    String courseId = extractIdFromSegmentsOrQuery(firstSegment, uri, "id");
                    if (courseId != null) {
                        return new DeepLinkPayload(DeepLinkPayload.Target.COURSE_DETAILS, courseId);
                    }
                    break;
                default:
                    break;
            }
        }

        // Path matching runs only when the host gave no result. A path of /events/5 or /learn/5
        // needs the second segment to supply the id, while /profile and /tests map straight to
        // fixed fragment tags.
        if (!segments.isEmpty()) {
            switch (firstSegment == null ? "" : firstSegment.toLowerCase(Locale.ROOT)) {
                case "events":
                    if (segments.size() >= 2) {
                        return new DeepLinkPayload(DeepLinkPayload.Target.SPECIAL_EVENT, segments.get(1));
                    }
                    break;
                case "learn":
                    if (segments.size() >= 2) {
                        return new DeepLinkPayload(DeepLinkPayload.Target.COURSE_DETAILS, segments.get(1));
                    }
                    break;
                case "profile":
                    return new DeepLinkPayload(DeepLinkPayload.Target.MAIN_FRAGMENT, "personFragment");
                case "tests":
                    return new DeepLinkPayload(DeepLinkPayload.Target.MAIN_FRAGMENT, "listTestFragment");
                default:
                    break;
            }
        }

        String fragmentTag = uri.getQueryParameter("fragment");
        if (fragmentTag != null && !fragmentTag.isEmpty()) {
            return new DeepLinkPayload(DeepLinkPayload.Target.MAIN_FRAGMENT, fragmentTag);
        }

        String eventId = uri.getQueryParameter("event_id");
        if (eventId != null && !eventId.isEmpty()) {
            return new DeepLinkPayload(DeepLinkPayload.Target.SPECIAL_EVENT, eventId);
        }

        // Reached only when nothing matched, so a non-null Uri always produces a payload.
        return new DeepLinkPayload(DeepLinkPayload.Target.UNKNOWN, uri.toString());
    }

    @Nullable
    private static String extractIdFromSegmentsOrQuery(@Nullable String firstSegment, @NonNull Uri uri, @NonNull String queryParam) {
        if (firstSegment != null && !firstSegment.isEmpty()) {
            return firstSegment;
        }
        String fromQuery = uri.getQueryParameter(queryParam);
        return fromQuery != null && !fromQuery.isEmpty() ? fromQuery : null;
    }

    @NonNull
    public static String describe(@NonNull DeepLinkPayload payload) {
        return payload.getTarget() + ":" + payload.getValue();
    }
}
