/*
 * Empty public class declaring no fields, constructors or methods.
 */
package com.velrania.counterpoint.models.mapperinterfaces;

public class ICountRegularJSONMapper {
}
