package com.velrania.counterpoint.models;

/**
 * The kind of form element a survey row is shown as. A row's JSON "type" names the constant,
 * in any case ("checkmark", "CheckMark", "CHECKMARK"); a missing or unknown type is UNKNOWN.
 */
public enum SpacesSurveyRowType {
    TEXT,
    INTEGER,
    DATE,
    TIME,
    ADDRESS,
    RADIOCHECKMARK,
    CHECKMARK,
    TWOSIDEDCHECKMARK,
    SINGLEIMAGESELECT,
    MULTIIMAGESELECT,
    RANKEDMULTIIMAGESELECT,
    NUMBEREDIMAGESELECT,
    NUMBEREDMULTIIMAGESELECT,
    NUMBEREDSINGLEIMAGESELECT,
    LABEL,
    SPACER,
    UNKNOWN;

    public static SpacesSurveyRowType fromType(String type) {
        for (SpacesSurveyRowType rowType : values()) {
            if (rowType.name().equalsIgnoreCase(type)) {
                return rowType;
            }
        }
        return UNKNOWN;
    }
}
