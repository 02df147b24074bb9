/*
 * Declares posting an image request; the callback's item is a File, or an Error.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.fragments.CreateImageFileRequest;

import java.io.File;

public interface IPostImage {
    void postImage(final CreateImageFileRequest request, OnItemCallback<File> callback);
}
