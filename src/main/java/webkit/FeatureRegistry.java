package webkit;

public final class FeatureRegistry {
    public static final FeatureFlag START_SAFE_BROWSING = new FeatureFlag("START_SAFE_BROWSING", 27);
    public static final FeatureFlag backToSafety = new FeatureFlag("SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY", 27);
    public static final FeatureFlag[] all = {START_SAFE_BROWSING, backToSafety};
}
