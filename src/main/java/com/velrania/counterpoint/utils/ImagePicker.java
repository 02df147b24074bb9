/*
 * Obtains an image from the gallery or the camera and hands it to a callback as a File. Each
 * constructor stores one host: a framework Activity, a framework Fragment or an AndroidX Fragment.
 * showPicker and showCamera start activities from that host with request codes 1 and 2, and the
 * host must forward its onActivityResult to this object. A gallery pick is decoded and rewritten
 * as a JPEG in internal storage; a camera shot is written by the camera app straight into the file
 * prepared in showCamera, which photoFile keeps between the two calls.
 */
package com.velrania.counterpoint.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker
{
    private Activity presentingActivity;
    private Fragment presentingFragment;
    private androidx.fragment.app.Fragment presentingFragmentSupport;

    /**
     * Request codes matched in onActivityResult; a host using the same codes for other requests
     * would route those results here too.
     */
    private final int SELECT_PHOTO = 1;
    private final int CAMERA = 2;

    /**
     * Set by showCamera and read when the CAMERA result arrives, so the same ImagePicker instance
     * must receive that result.
     */
    private File photoFile = null;

    private OnItemCallback<File> imageCallback;

    public ImagePicker(Activity presentingActivity, OnItemCallback<File> success)
    {
        this.presentingActivity = presentingActivity;
        this.imageCallback = success;
    }

    public ImagePicker(Fragment presentingFragment, OnItemCallback<File> success)
    {
        this.presentingFragment = presentingFragment;
        this.imageCallback = success;
    }

    public ImagePicker(androidx.fragment.app.Fragment presentingFragment, OnItemCallback<File> success)
    {
        this.presentingFragmentSupport = presentingFragment;
        this.imageCallback = success;
    }

    public void showPicker()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        // Each constructor sets only one host, so at most one branch runs; when none is set,
        // nothing is started.
        if(presentingActivity != null) {
            this.presentingActivity.startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        }else if( presentingFragment != null){

            this.presentingFragment.startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        } else if( presentingFragmentSupport != null){
            this.presentingFragmentSupport.startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        }
    }

    public void showCamera()
    {
        Context context = null;

        if(presentingActivity != null)
        {
            context = presentingActivity.getApplicationContext();
        }else if(presentingFragment != null)
        {
            context = presentingFragment.getActivity().getApplicationContext();
        }else if(presentingFragmentSupport != null)
        {
            context = presentingFragmentSupport.getContext();
        }

        Intent pictureIntent = new Intent();

        try
        {
            // Names start with JPEG_ and the yyyyMMdd_HHmmss time; createTempFile adds its own
            // random part, so names don't clash.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp;

            // Placed in the app-specific external Pictures folder; if creation throws, the
            // exception is swallowed and photoFile keeps its earlier value, and when that is null
            // no camera is launched.
            this.photoFile =  File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        }
        catch (IOException e)
        {
        }

        File photoFile = this.photoFile;
        if (photoFile != null)
        {
            // The authority must match a FileProvider declared in the manifest; the content URI
            // lets the camera app write into this app-owned file.
            Uri photoURI = FileProvider.getUriForFile(context, "com.velrania.counterpoint.provider", photoFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            pictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // Wrapped in a chooser so the user picks which app handles the capture.
            Intent photoPickerIntent = Intent.createChooser(pictureIntent, "Choose an option: ");
            if (presentingActivity != null)
            {
                this.presentingActivity.startActivityForResult(photoPickerIntent, CAMERA);
            }
            else if (presentingFragment != null)
            {
                this.presentingFragment.startActivityForResult(photoPickerIntent, CAMERA);
            }
            else if (presentingFragmentSupport != null)
            {
                this.presentingFragmentSupport.startActivityForResult(photoPickerIntent, CAMERA);
            }
        }
    }

    public void onActivityResult(int requestCode,             // The integer request code originally supplied to
                                 // startActivityForResult(), allowing you to identify who this
                                 // result came from.
                                 int resultCode,             // The integer result code returned by the child activity
                                 // through its setResult().
                                 Intent data) // An Intent, which can return result data to the caller
    {
        // Unknown request codes and results other than RESULT_OK are ignored without calling the
        // callback.
        switch(requestCode) {
            case SELECT_PHOTO:
                if(resultCode == Activity.RESULT_OK){
                    try {
                        // The gallery returns a content URI in data; it is opened through the
                        // host's ContentResolver, decoded to a Bitmap and saved as a file.
                        final Uri imageUri = data.getData();
                        InputStream imageStream = null;
                        if(presentingFragmentSupport != null)
                        {
                            imageStream = presentingFragmentSupport.getActivity().getContentResolver().openInputStream(imageUri);
                        }else if(presentingFragment != null)
                        {
                            imageStream = presentingFragment.getActivity().getContentResolver().openInputStream(imageUri);
                        }
                        else if(presentingActivity != null)
                        {
                            imageStream = presentingActivity.getContentResolver().openInputStream(imageUri);
                        }
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        // A fixed name, so every gallery pick overwrites temp_image_load.jpg in
                        // internal storage.
                        String imageFileName = "temp_image_" + "load";

                        File photoFile = persistImage(selectedImage, imageFileName);
                        this.imageCallback.onItem(photoFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.imageCallback.onError(new Error(e.getLocalizedMessage()));
                    }
                }
                break;
            case CAMERA:
                Context context = null;
                if(resultCode == Activity.RESULT_OK)
                {
                    if(presentingFragmentSupport != null)
                    {
                        context = presentingFragmentSupport.getActivity().getApplicationContext();
                    }
                    else if(presentingFragment != null)
                    {
                        context = presentingFragment.getActivity().getApplicationContext();
                    }
                    else if(presentingActivity != null)
                    {
                        context = presentingActivity.getApplicationContext();
                    }
                    try {
                        // The captured image is already in photoFile through EXTRA_OUTPUT, so data
                        // is not read; the file prepared in showCamera is returned.
                        this.imageCallback.onItem(photoFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.imageCallback.onError(new Error(e.getLocalizedMessage()));
                    }
                }
                break;
        }
    }

    private File persistImage(Bitmap bitmap, String name)
    {
        Context c = null;
        if(presentingFragmentSupport != null)
        {
            c = presentingFragmentSupport.getActivity().getApplicationContext();
        }
        else if(presentingFragment != null)
        {
            c = presentingFragment.getActivity().getApplicationContext();
        }
        else if(presentingActivity != null)
        {
            c = presentingActivity.getApplicationContext();
        }

        // Internal app storage, so the file is private to the app.
        File filesDir = c.getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            // Written as JPEG at quality 100; write errors are only printed, and the File is
            // returned even if nothing was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageFile;
    }

}
