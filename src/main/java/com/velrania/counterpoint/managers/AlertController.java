/*
 * Builds and shows Material Dialogs alerts through a fluent API. An alert overload first creates
 * the dialog builder. The callback and cancelable setters then adjust that builder. show or
 * showAndDismiss builds the dialog from it and keeps the shown dialog, so a later show, dismiss or
 * isShowing can act on it. Every instance method returns the controller so calls can be chained,
 * and the static helpers each start from a fresh controller. Default texts come from the
 * StringsManager and fonts from the app's font manager.
 */
package com.velrania.counterpoint.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;

import lombok.Setter;

public class AlertController {

    /**
     * Lombok generates a setter so callers can swap the text source; by default it is the app-wide
     * StringsManager, read when the controller is created.
     */
    @Setter
    private StringsManager stringsManager = MyApp.getStringsManager();

    /**
     * Only an alert overload sets this, and the callback setters, cancelable setters and both show
     * methods all use it, so an alert call must come first.
     */
    private MaterialDialog.Builder materialDialogBuilder;
    /**
     * The last dialog shown by this controller; it stays null until show or showAndDismiss runs.
     */
    private MaterialDialog materialDialog;

    public AlertController() {}

    private String getDefaultOkayString() {
        return stringsManager.getTextForKey("Okay");
    }

    private String getDefaultCancelString() {
        return stringsManager.getTextForKey("Cancel");
    }

    private String getDefaultUnexpecteErrorString() {
        return stringsManager.getTextForKey("Oooops something went wrong. Please try again later.") + " info@support.example";
    }

    public AlertController alert(@NonNull Context context, @NonNull Exception e) {
        // The title is the fixed word Exception, the message is the exception's localized message,
        // and the only button is the localized Okay.
        return alert(context,"Exception", e.getLocalizedMessage() ,getDefaultOkayString() ,null);
    }

    public AlertController alert(@NonNull Context context, @NonNull Error e) {
        return alert(context,"Error", e.getLocalizedMessage() ,getDefaultOkayString() ,null);
    }

    public AlertController alert(@NonNull Context context, @NonNull String title) {
        return alert(context,title, null ,getDefaultOkayString() ,null);
    }

    public AlertController alert(@NonNull Context context, @NonNull String title, @Nullable String message) {
        return alert(context,title, message ,getDefaultOkayString() ,null);
    }

    public AlertController alert(@NonNull Context context, @NonNull String title, @Nullable String message, String positiveText) {
        return alert(context,title, message, positiveText,null);
    }

    /**
     * Every overload funnels here, and each call replaces the builder, so callbacks or cancelable
     * settings made for an earlier alert are dropped. A null negativeText, as the shorter
     * overloads pass, is handed straight to the builder.
     */
    public AlertController alert(@NonNull Context context, @NonNull String title, @Nullable String message, String positiveText, String negativeText) {
        materialDialogBuilder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveText)
                .typeface(MyApp.getFontManager().getButtonFont().getTypeface(),MyApp.getFontManager().getTextFont().getTypeface())
                .negativeText(negativeText);
        return this;
    }

    /**
     * Wraps the argument-free callback in the library's button callback and ignores the dialog and
     * action it receives; it must follow an alert call.
     */
    public AlertController addPositiveCallback(@NonNull OnButtonClickCallback callback) {
        materialDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                callback.onClick();
            }
        });
        return this;
    }

    public AlertController addNegativeCallback(@NonNull OnButtonClickCallback callback) {
        materialDialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                callback.onClick();
            }
        });
        return this;
    }

    public AlertController show() {
        // Dismisses a dialog this controller is still showing, so only one of its dialogs is on
        // screen at a time.
        if(isShowing()) {
            dismiss();
        }

        materialDialog = materialDialogBuilder.show();
        return this;
    }

    public AlertController showAndDismiss() {
        // Defaults the auto-dismiss delay to 2000 milliseconds.
        return showAndDismiss(2000);
    }

    public AlertController showAndDismiss(int millis) {
        return showAndDismiss(millis,null);
    }

    public AlertController showAndDismiss(int millis, @Nullable OnSuccessCallback andSuccessCallback) {
        if(isShowing()) {
            dismiss();
        }

        materialDialog = materialDialogBuilder.show();
        // After millis, for example 2000 ms by default, the dialog is dismissed and then the
        // success callback runs, unless a tap on the positive button ran it first.
        Handler handler = new Handler();
        // The handler created above is tied to the calling thread's looper, so this method must
        // run on a thread with a looper, usually the main thread, and the task runs there.
        Runnable dismissTask = new Runnable()
        {
            @Override
            public void run() {
                AlertController.this.dismiss();
                if(andSuccessCallback != null) andSuccessCallback.onSuccess();
            }
        };
        handler.postDelayed(dismissTask, millis);

        // The delayed task and this button callback share the handler, so a tap removes the
        // pending task and the success callback does not run a second time.
        if(andSuccessCallback != null)  addPositiveCallback(new OnButtonClickCallback() {
            @Override
            public void onClick() {
                handler.removeCallbacks(dismissTask);
                andSuccessCallback.onSuccess();
            }
        });

        return this;
    }

    /**
     * Uses the dialog from the last show, so call this only after show or showAndDismiss.
     */
    public AlertController dismiss() {
        materialDialog.dismiss();
        return this;
    }

    public AlertController setCancelable(boolean cancelable) {
        materialDialogBuilder.cancelable(cancelable);
        return this;
    }

    public boolean isShowing() {
        return (materialDialog != null && materialDialog.isShowing());
    }

    /**
     * Has the same effect as setCancelable.
     */
    public AlertController isDimissable(boolean dismissable) {
        materialDialogBuilder.cancelable(dismissable);
        return this;
    }

    public AlertController showUnexpectedError(Context context) {
        // Shows on a new controller, so this controller's own builder and dialog are left as they
        // were.
        return new AlertController().alert(context, "Error", getDefaultUnexpecteErrorString()).show();
    }

    /**
     * The positive button builds an ACTION_VIEW intent for the web app address and starts it from
     * the given activity.
     */
    public static AlertController showComingSoonUseWebapp(Activity activity, Context context) {
        return new AlertController().alert(context, "Coming soon!", "Please use the web app", "Use webapp","Cancel")
                .addPositiveCallback(new OnButtonClickCallback() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.app.example/webapp"));
                        activity.startActivity(intent);
                    }
                }).show();
    }

    public static AlertController showComingSoon(Context context) {
        return showComingSoonWithMessage(context, null);
    }

    public static AlertController showComingSoonWithMessage(Context context, String message) {
        // Passes an empty positive text and gives Okay as the negative button's text.
        return new AlertController().alert(context, "Coming soon!", message, "","Okay").show();
    }

    public AlertController showFailedLogin(Context context) {
        // Unlike the static helpers, this reuses this controller: it replaces the builder and
        // dismisses any dialog the controller is showing. The title and message are looked up as
        // keys in the StringsManager.
        return this.alert(context, stringsManager.getTextForKey("CounterPoint"),stringsManager.getTextForKey("Login Error"),"","Okay").show();
    }


}
