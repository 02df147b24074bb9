// Stands in for Fast Android Networking's UploadProgressListener: told how much of a request body has been sent.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
