/*
 * Declares reading one user by id and updating that user's name, email, city and country, each
 * answered with a User.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.User;

public interface IUserAPI {
    void getOneUser(String userId, OnItemCallback<User> callback);
    void updateUser(String userId, String name, String email, String city, String country, OnItemCallback<User> callback);
}
