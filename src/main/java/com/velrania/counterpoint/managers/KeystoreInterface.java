package com.velrania.counterpoint.managers;

/**
 * Interface meant for representing a small set of KVS properties.
 */
public interface KeystoreInterface {

    /** Returns identifier if exists, otherwise returns defaultValue.
     *
     * @param identifier as defined from each implementing class, manually reference
     * @param defaultValue returned if no value is found
     * @return retrieved identifier value, else defaultValue
     */
    long get(String identifier, long defaultValue);

    /** Returns identifier if exists, otherwise returns defaultValue.
     *
     * @param identifier as defined from each implementing class, manually reference
     * @param defaultValue returned if no value is found
     * @return retrieved identifier value, else defaultValue
     */
    float get(String identifier, float defaultValue);

    /** Returns identifier if exists, otherwise returns defaultValue.
     *
     * @param identifier as defined from each implementing class, manually reference
     * @param defaultValue returned if no value is found
     * @return retrieved identifier value, else defaultValue
     */
    String get(String identifier, String defaultValue);

    /** Sets the given identifier to the given value.
     * @param identifier as defined from each implementing class, manually reference
     * @param value to be added to the keystore
     */
    void set(String identifier, long value);

    /** Sets the given identifier to the given value.
     * @param identifier as defined from each implementing class, manually reference
     * @param value to be added to the keystore
     */
    void set(String identifier, float value);

    /** Sets the given identifier to the given value.
     * @param identifier as defined from each implementing class, manually reference
     * @param value to be added to the keystore
     */
    void set(String identifier, String value);
}
