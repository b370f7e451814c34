/*
 * Answers MediaDrm's provisioning and key requests for a DASH player by posting them over HTTP
 * with ExoPlayer's Util.executePost and returning the response bytes. The constructor builds the
 * fallback license URL once, and executeKeyRequest uses it only when the request carries no URL of
 * its own.
 */
package com.dorvero.bkb.media;

import android.annotation.TargetApi;
import android.media.MediaDrm.KeyRequest;
import android.media.MediaDrm.ProvisionRequest;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.UUID;

/**
 * Widevine license requests for a DASH stream, sent to the license server that the request names,
 * else to the Widevine proxy for the stream's content id and provider.
 */
@TargetApi(18)
public class DashDrmCallback implements MediaDrmCallback {

    private static final String WIDEVINE_GTS_DEFAULT_BASE_URI = "https://proxy.uat.widevine.com/proxy";

    private final String defaultUri;

    public DashDrmCallback(String contentId, String provider) {
        // Uri.encode escapes the id and provider, so an & or = inside them cannot split the query;
        // an id of "a b" becomes video_id=a%20b.
        String params = "?video_id=" + Uri.encode(contentId) + "&provider=" + Uri.encode(provider);
        defaultUri = WIDEVINE_GTS_DEFAULT_BASE_URI + params;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ProvisionRequest request) throws IOException {
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        return Util.executePost(url, null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, KeyRequest request) throws IOException {
        String url = request.getDefaultUrl();
        if (TextUtils.isEmpty(url)) {
            url = defaultUri;
        }
        return Util.executePost(url, request.getData(), null);
    }
}
