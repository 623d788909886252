// Stand-in for the OneTrust headless SDK (a consent service whose server is not here); it downloads
// nothing and shows no UI.
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    private final String otCountryCode;
    private final String otRegionCode;
    private final String apiVersion;

    private OTSdkParams(SdkParamsBuilder builder) {
        otCountryCode = builder.otCountryCode;
        otRegionCode = builder.otRegionCode;
        apiVersion = builder.apiVersion;
    }

    public String getOTCountryCode() {
        return otCountryCode;
    }

    public String getOTRegionCode() {
        return otRegionCode;
    }

    public String getAPIVersion() {
        return apiVersion;
    }

    public static class SdkParamsBuilder {
        private String otCountryCode;
        private String otRegionCode;
        private String apiVersion;
        private String createProfile;
        private String bannerHeightRatio;

        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        /**
         * The profile flag and banner height ratio stay in the builder and never reach
         * OTSdkParams, whereas the OneTrust SDK acts on them.
         */
        public SdkParamsBuilder shouldCreateProfile(String createProfile) {
            this.createProfile = createProfile;
            return this;
        }

        public SdkParamsBuilder setOtBannerHeightRatio(String bannerHeightRatio) {
            this.bannerHeightRatio = bannerHeightRatio;
            return this;
        }

        public SdkParamsBuilder setOTCountryCode(String otCountryCode) {
            this.otCountryCode = otCountryCode;
            return this;
        }

        public SdkParamsBuilder setOTRegionCode(String otRegionCode) {
            this.otRegionCode = otRegionCode;
            return this;
        }

        public SdkParamsBuilder setAPIVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public OTSdkParams build() {
            return new OTSdkParams(this);
        }
    }
}
