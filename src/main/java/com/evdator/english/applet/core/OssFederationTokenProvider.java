/*
 * Supplies the OSS SDK with federation tokens built from OssCredentialProvider's current
 * credential, or null when there is none.
 */
package com.evdator.english.applet.core;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public final class OssFederationTokenProvider extends OSSFederationCredentialProvider {
    @Override
    public final OSSFederationToken getFederationToken() {
        OssCredential ossCredential = OssCredentialProvider.INSTANCE.getCredential();
        if (ossCredential == null) {
            return null;
        }
        // Expiry is converted from milliseconds to seconds by integer division, so 90,500 ms
        // becomes 90.
        return new OSSFederationToken(ossCredential.getAccessKeyId(), ossCredential.getAccessKeySecret(), ossCredential.getSecurityToken(), ossCredential.getExpireAtMs() / 1000);
    }
}
