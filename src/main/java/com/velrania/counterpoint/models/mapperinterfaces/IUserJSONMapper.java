package com.velrania.counterpoint.models.mapperinterfaces;

import com.velrania.counterpoint.models.User;

/**
 * A Mapper that provides an easy means for converting Counterpoint User JSON objects
 * to their Model equivalents
 */
public interface IUserJSONMapper extends IJSONMapper<User> {}
