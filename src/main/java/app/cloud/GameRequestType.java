package app.cloud;

import androidx.annotation.Nullable;

/**
 * Types of game requests.
 */
public enum GameRequestType {
    INVITE("INVITE"),
    REQUEST("REQUEST"),
    CHALLENGE("CHALLENGE"),
    SHARE("SHARE");

    public final String value;

    /**
     * The string form is kept in value and returned by toString, so it is the form to compare
     * against.
     */
    private GameRequestType(String value) {
        this.value = value;
    }

    /**
     * Get the enum from the String representation.
     * @param type string value to convert
     * @return the matching enum, or null if none matches
     */
    @Nullable
    public static GameRequestType fromValue(String type) {
        // Matching is exact and case-sensitive. A null or unknown type falls through and returns
        // null.
        for (GameRequestType requestType : values()) {
            if (requestType.value.equals(type)) {
                return requestType;
            }
        }

        return null;
    }

    /**
     * Returns the given string if it is a known request type, otherwise null.
     */
    @Nullable
    public static String validateValue(String type) {
        // Unlike fromValue, this returns the input string itself, or null when it matches no
        // constant.
        for (GameRequestType requestType : values()) {
            if (requestType.value.equals(type)) {
                return type;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
