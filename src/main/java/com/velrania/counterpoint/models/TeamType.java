package com.velrania.counterpoint.models;

/**
 * The kind of team, sent to the server as its one-letter key.
 */
public enum TeamType {
    REGULAR("R"),
    SCHOOL_DIVISION("S"),
    GOVERNMENT_ORGANIZATION("G"),
    ENGINEERING_PLANNING("E"),
    NON_PROFIT_COMMUNITY("N"),
    BICYCLE_PEDESTRIAN_GROUP("B");

    private final String value;

    TeamType(String value) {
        this.value = value;
    }

    /** The type with this key, or null for a key no type has. */
    public static TeamType init(String key) {
        for (TeamType type : values()) {
            if (type.value.equals(key)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
