// Stand-in for the OneTrust headless SDK (a consent service whose server is not here); it downloads
// nothing and shows no UI.
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse otResponse);

    void onFailure(OTResponse otResponse);
}
