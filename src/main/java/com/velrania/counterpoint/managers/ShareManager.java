/*
 * Builds deep-link URLs for counterpoints and teams and hands text, a PNG image, or both to
 * Android's share chooser. The counterpoint and session methods fetch a share image asynchronously
 * from CounterpointsManager, then build the text from the cached counterpoint name plus its link
 * before calling share. shareTeam shares text only and runs synchronously. The three-argument
 * share does all the work: with a bitmap it writes a cache file exposed through FileProvider, with
 * only text it sends plain text, and with neither it does nothing.
 */
package com.velrania.counterpoint.managers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.Team;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareManager {
    /**
     * Taken from MyApp when the object is constructed; every share method uses it for images and
     * cached lookups.
     */
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    public ShareManager() {
    }

    /**
     * With a null teamId there is no query string. Counterpoint "42" with team "7" yields a path
     * ending /counterpoint/42?team=7. String.format inserts both ids without URL-encoding them.
     */
    public String getCounterpointDeepLinkURL(String counterpointId, String teamId) {

        String url = String.format("https://app.example/counterpoint/%s", counterpointId);
        if (teamId != null) {
            url = String.format("%s?team=%s", url, teamId);
        }
        return url;
    }

    public String getCounterpointDeepLinkURL(String counterpointId) {
        return getCounterpointDeepLinkURL(counterpointId, null);
    }

    public String getTeamDeepLinkURL(String teamId) {
        return String.format("https://app.example/team/%s", teamId);
    }
    public void share(Context context, String text) {
        share(context, null, text);
    }
    public void share(Context context, Bitmap counterpointImage) {
        share(context, counterpointImage, null);
    }

    /**
     * The image path is taken whenever a bitmap is present, and any text then goes along as
     * EXTRA_TEXT beside the stream.
     */
    public void share(Context context, Bitmap shareImage, String itemText) {
        if (shareImage != null) {
            //STORE IMAGE
            File mydir = new File(context.getExternalCacheDir(), "my_images/");
            // Creates the cache subdirectory if it is absent. The result is ignored because mkdirs
            // also returns false when the directory already exists.
            mydir.mkdirs();

            // Uses a fixed file name, so each image share overwrites the previous image.
            File file = new File(mydir, "Image.png");
            try {
                FileOutputStream stream = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                shareImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The authority, package name plus ".provider", must match the app's declared
            // FileProvider, and that provider's paths must cover the external cache directory.
            // Otherwise getUriForFile throws IllegalArgumentException.
            Uri bmpUri = FileProvider.getUriForFile(
                    context, context.getPackageName() + ".provider", file);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets startActivity work from a non-Activity context, and the read grant
            // lets the receiving app open the content URI.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            if (itemText != null) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, itemText);
            }
            sendIntent.setType("image/png");
            context.startActivity(
                    Intent.createChooser(sendIntent,
                            MyApp.getStringsManager().getTextForKey("Share")));
        } else if (itemText != null) {
            // Text-only share: a plain text intent with no stream attached.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, itemText);
            context.startActivity(
                    Intent.createChooser(sendIntent,
                            MyApp.getStringsManager().getTextForKey("Share")));
        }
    }
    public void shareSurveySession(final Context context, final String surveySessionId, final String counterpointId, final OnSuccessCallback callback) {
        // onSuccess fires as soon as the image arrives, before the chooser opens. On error the
        // error is forwarded and nothing is shared.
        counterpointsManager.getSurveySessionShareImage(context, surveySessionId, new OnItemCallback<Bitmap>() {
            @Override
            public void onItem(Bitmap response) {
                if (callback != null) {
                    callback.onSuccess();
                }

                String itemText = null;
                // Reads only the cache and never fetches. With a cached name "River" the text is
                // "River" followed by the link; without one it is the link alone.
                Counterpoint counterpoint = counterpointsManager.getCachedOnlyCounterpoint(counterpointId);
                if (counterpoint != null) {
                    itemText = String.format("%s %s", counterpoint.getName(), getCounterpointDeepLinkURL(counterpointId));
                } else {
                    itemText = getCounterpointDeepLinkURL(counterpointId);
                }

                share(context, response, itemText);
            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public void shareCountSession(final Context context, final String countSessionId, final String counterpointId, final OnSuccessCallback callback) {
        // Same flow as shareSurveySession, but it uses the count session's share image.
        counterpointsManager.getCountSessionShareImage(context, countSessionId, new OnItemCallback<Bitmap>() {
            @Override
            public void onItem(Bitmap response) {
                if (callback != null) {
                    callback.onSuccess();
                }

                String itemText = null;
                Counterpoint counterpoint = counterpointsManager.getCachedOnlyCounterpoint(counterpointId);
                if (counterpoint != null) {
                    itemText = String.format("%s %s", counterpoint.getName(), getCounterpointDeepLinkURL(counterpointId));
                } else {
                    itemText = getCounterpointDeepLinkURL(counterpointId);
                }

                share(context, response, itemText);

            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

    }
    public void shareCounterPoint(final Context context, final String counterpointId, final OnSuccessCallback callback) {
        // Same flow as the session methods, but it uses the counterpoint's own share image.
        counterpointsManager.getCounterpointShareImage(context, counterpointId, new OnItemCallback<Bitmap>() {
            @Override
            public void onItem(Bitmap response) {
                if (callback != null) {
                    callback.onSuccess();
                }

                String itemText = null;
                Counterpoint counterpoint = counterpointsManager.getCachedOnlyCounterpoint(counterpointId);
                if (counterpoint != null) {
                    itemText = String.format("%s %s", counterpoint.getName(), getCounterpointDeepLinkURL(counterpointId));
                } else {
                    itemText = getCounterpointDeepLinkURL(counterpointId);
                }

                share(context, response, itemText);

            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public void shareTeam(final Context context, final String teamId, final OnSuccessCallback callback) {

        // Uses only the cached team, with no image and no network call. A missing team leaves just
        // the team link.
        Team team = counterpointsManager.getCachedTeam(teamId);
        String itemText = null;
        if (team != null) {
            itemText = String.format("%s %s", team.getName(), getTeamDeepLinkURL(teamId));
        } else {
            itemText = getTeamDeepLinkURL(teamId);
        }
        share(context, itemText);
        // Called without a null check after the chooser starts, so callback must not be null here.
        callback.onSuccess();

    }

}
