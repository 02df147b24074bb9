/*
 * Empty marker interface with no methods and no supertypes.
 */
package com.velrania.counterpoint.models.mapperinterfaces;

public interface ICountSessionJSONMapper {}
