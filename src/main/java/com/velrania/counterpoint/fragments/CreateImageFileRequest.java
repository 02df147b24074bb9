/*
 * Pairs an image File with user, counterpoint and count-session ids.
 */
package com.velrania.counterpoint.fragments;

import java.io.File;

public class CreateImageFileRequest {

    public File file;
    public Long userId;

    public Long counterpointId;
    public Long countSessionId;

}
