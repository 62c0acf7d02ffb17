package co.enhance.core;

/**
 * The data-consent values that the ad adapters declare. Nothing in the game asks the user for
 * consent: an adapter only says whether it needs it and which kind it recommends.
 */
public class DataConsent {
    public enum Status {
    }

    public enum Type {
        API
    }
}
