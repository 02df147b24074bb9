/*
 * Wires the base activity into the Android lifecycle. Before super.onCreate it copies the "bundle"
 * extra and resolves its ids, and it registers itself for view-change callbacks. Setting the
 * layout afterwards fires onViewChanged, which hides the action bar and shows the survey fragment.
 * The nested builder creates the launching intent, carrying the bundle, from a Context, a
 * framework Fragment or a support Fragment.
 */
package com.velrania.counterpoint.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.velrania.counterpoint.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BikeDemographicsSurveyActivity_
    extends BikeDemographicsSurveyActivity
    implements HasViews, OnViewChangedListener
{

    public final static String BUNDLE_EXTRA = "bundle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this activity's notifier in place while init_ registers the listener, then restores
        // the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate so the fragment manager is ready when the view-change
        // callback builds the fragment.
        setContentView(R.layout.activity_bike_demographics);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so calling any of them again reruns onViewChanged;
        // the tag lookup then reuses the existing controller.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BikeDemographicsSurveyActivity_.IntentBuilder_ intent(Context context) {
        return new BikeDemographicsSurveyActivity_.IntentBuilder_(context);
    }

    public static BikeDemographicsSurveyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BikeDemographicsSurveyActivity_.IntentBuilder_(fragment);
    }

    public static BikeDemographicsSurveyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BikeDemographicsSurveyActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // When the extra is absent the bundle keeps its current value; setupBundleAndExtras is
        // still called and does nothing while the bundle is null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BUNDLE_EXTRA)) {
                this.bundle = ((Bundle) extras_.getBundle(BUNDLE_EXTRA));
            }
        }
        setupBundleAndExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes the bundle, ids and cached objects, but onViewChanged is not
        // called here, so a fragment already shown keeps the objects it was built with.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The action bar is hidden first, then the fragment is attached into the layout's
        // container.
        hideNavigationBar();
        setupInitialFragment();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BikeDemographicsSurveyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BikeDemographicsSurveyActivity_.class);
        }

        /**
         * The hosting activity of the fragment serves as the builder's context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BikeDemographicsSurveyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BikeDemographicsSurveyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, framework fragment, Activity context. A context
            // that is not an Activity starts without a result, so the request code is dropped. The
            // support-fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the same key as BUNDLE_EXTRA, so injectExtras_ finds it.
         */
        public BikeDemographicsSurveyActivity_.IntentBuilder_ bundle(Bundle bundle) {
            return super.extra("bundle", bundle);
        }

    }

}
