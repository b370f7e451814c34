/*
 * Answers MediaDrm's provisioning and key requests for a SmoothStreaming player by posting them
 * with ExoPlayer's Util.executePost and returning the response bytes; unlike DashDrmCallback, its
 * key requests carry SOAP headers.
 */
package com.dorvero.bkb.media;

import android.annotation.TargetApi;
import android.media.MediaDrm.KeyRequest;
import android.media.MediaDrm.ProvisionRequest;
import android.text.TextUtils;

import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * PlayReady license requests for a SmoothStreaming stream, posted as SOAP AcquireLicense calls to
 * the license server that the request names, else to the PlayReady test server.
 */
@TargetApi(18)
public class SmoothStreamingDrmCallback implements MediaDrmCallback {

    private static final String PLAYREADY_TEST_DEFAULT_URI =
            "http://playready.directtaps.net/pr/svc/rightsmanager.asmx";
    private static final Map<String, String> KEY_REQUEST_PROPERTIES;

    static {
        // The headers are built once and shared by every key request: an XML content type and the
        // SOAPAction naming the AcquireLicense operation.
        KEY_REQUEST_PROPERTIES = new HashMap<>();
        KEY_REQUEST_PROPERTIES.put("Content-Type", "text/xml");
        KEY_REQUEST_PROPERTIES.put("SOAPAction",
                "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ProvisionRequest request) throws IOException {
        // The provisioning request goes out as a query string: its data, decoded with the default
        // charset, is appended after the default URL, and the POST carries no body.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        return Util.executePost(url, null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, KeyRequest request) throws IOException {
        String url = request.getDefaultUrl();
        if (TextUtils.isEmpty(url)) {
            url = PLAYREADY_TEST_DEFAULT_URI;
        }
        return Util.executePost(url, request.getData(), KEY_REQUEST_PROPERTIES);
    }
}
