/*
 * List adapter that binds each ImageRowOption to a SelectImageButtonView row. getView reuses a
 * recycled row when one is given and loads the plus and minus images with Glide. It keeps each
 * pending load's target in a view tag so the next bind of that row can cancel it, and a failed
 * load falls back to a bundled drawable named after the image file. Plus and minus clicks go to
 * the delegate with the item and position from the latest bind. The item's flags set the minus
 * label, value, inactive state and minus-button visibility.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.SelectImageButtonView;
import com.velrania.counterpoint.SelectImageButtonView_;

import java.util.List;

public class SelectImageListAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is held by reference, not copied, so getCount and getView see later changes to the
     * caller's list.
     */
    List<ImageRowOption> items;
    /**
     * Optional receiver of row clicks; while it is null, clicks do nothing.
     */
    SelectImageListAdapterDelegate delegate;

    SelectImageListAdapter(Context context, List<ImageRowOption> items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<ImageRowOption> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageRowOption getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageRowOption item = getItem(position);

        SelectImageButtonView selectImageButtonView;

        // A new row is built only when there is no recycled view. Otherwise convertView is cast,
        // so it must be a row this adapter made.
        if (convertView == null) {
            selectImageButtonView = SelectImageButtonView_.build(context);
        }
        else {
            selectImageButtonView = (SelectImageButtonView) convertView;
        }

        // A null item returns the row untouched, so a recycled row keeps the previous item's
        // content.
        if (item == null) {
            return selectImageButtonView;
        }

        // Turns off clipping on the row and up the list's parent chain, so the minus button's
        // overhang past the row edge is drawn.
        disableClipOnParents(selectImageButtonView);
        disableClipOnParents(parent);

        selectImageButtonView.getMainButton().setTitle(item.title);

        String imageURLString = item.imageURL;
        if (imageURLString != null) {
            // Cleared first so a reused view does not show the previous row's image while loading.
            // A request of the previous row still loading is cancelled, so it cannot land here.
            selectImageButtonView.getMainButton().setPressButtonDrawable(null);
            // The tag keyed by R.id.pressButton holds the target that the last into() call
            // returned for this row. It is null on a row's first bind.
            Glide.with(context).clear((Target<?>) selectImageButtonView.getTag(R.id.pressButton));

            // Glide chooses the disk caching. No fade or transform is applied, so the drawable is
            // used as loaded, and loads time out after 20000 ms.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate().dontTransform()
                    .timeout(20000)
                    ;
            final SelectImageButtonView finalSelectImageButtonView = selectImageButtonView;
            // into() returns the SimpleTarget, which is stored as the tag so the next bind can
            // clear it.
            selectImageButtonView.setTag(R.id.pressButton, Glide.with(context).asDrawable().load(imageURLString).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // fall back to a bundled drawable named after the image file
                    if (!TextUtils.isEmpty(imageURLString)) {
                        // Falls back to a bundled drawable named after the file without its
                        // extension. For example, ".../icons/star.png" looks up the drawable
                        // "star".
                        // A name without a dot is used whole, and a URL without a path segment gives an
                        // empty name, which matches no drawable.
                        Uri imageURI = Uri.parse(imageURLString);
                        String lastPathSegment = imageURI.getLastPathSegment() != null ? imageURI.getLastPathSegment() : "";
                        String imageSrcSubstring = lastPathSegment.contains(".") ? lastPathSegment.substring(0, lastPathSegment.lastIndexOf(".")) : lastPathSegment;
                        int resId = getContext().getResources().getIdentifier(imageSrcSubstring, "drawable", getContext().getPackageName());
                        if (resId > 0) {
                            Drawable drawable = getContext().getResources().getDrawable(resId);
                            finalSelectImageButtonView.getMainButton().setPressButtonDrawable(drawable);
                        }
                    }
                    // Returning false lets Glide carry on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false hands the loaded drawable on to the target below, which sets
                    // it.
                    return false;
                }
            }).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Sets the loaded image on the row captured at bind time.
                    finalSelectImageButtonView.getMainButton().setPressButtonDrawable(resource);
                }
            }));
        }

        // Same steps as for the press image, but under its own tag key, so the two loads never
        // cancel each other.
        String minusImageURLString = item.minusImageURL;
        if (minusImageURLString != null) {
            selectImageButtonView.getMainButton().setMinusButtonDrawable(null);
            Glide.with(context).clear((Target<?>) selectImageButtonView.getTag(R.id.minusButton));

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate().dontTransform()
                    .timeout(20000)
                    ;
            final SelectImageButtonView finalSelectImageButtonView = selectImageButtonView;
            selectImageButtonView.setTag(R.id.minusButton, Glide.with(context).asDrawable().load(minusImageURLString).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The same file-name fallback as for the press image, applied to the minus
                    // button.
                    if (!TextUtils.isEmpty(minusImageURLString)) {
                        Uri imageURI = Uri.parse(minusImageURLString);
                        String lastPathSegment = imageURI.getLastPathSegment() != null ? imageURI.getLastPathSegment() : "";
                        String imageSrcSubstring = lastPathSegment.contains(".") ? lastPathSegment.substring(0, lastPathSegment.lastIndexOf(".")) : lastPathSegment;
                        int resId = getContext().getResources().getIdentifier(imageSrcSubstring, "drawable", getContext().getPackageName());
                        if (resId > 0) {
                            Drawable drawable = getContext().getResources().getDrawable(resId);
                            finalSelectImageButtonView.getMainButton().setMinusButtonDrawable(drawable);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    finalSelectImageButtonView.getMainButton().setMinusButtonDrawable(resource);
                }
            }));
        }

        // The listeners capture this bind's item and position. Each call replaces the row's
        // previous listener, so a recycled row reports its current item.
        final SelectImageButtonView finalSelectImageButtonView = selectImageButtonView;
        selectImageButtonView.getMainButton().addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.didSelectItem(finalSelectImageButtonView, item, position);
                }
            }
        });

        selectImageButtonView.getMainButton().addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.didMinusSelectItem(finalSelectImageButtonView, item, position);
                }

            }
        });

        // The text is cleared when hidden, so a recycled row does not keep the previous item's
        // label.
        if (item.showMinusButtonText == true) {
            selectImageButtonView.getMainButton().showMinusButtonText();
            selectImageButtonView.getMainButton().setMinusButtonText(item.minusButtonText);
        }
        else {
            selectImageButtonView.getMainButton().hideMinusButtonText();
            selectImageButtonView.getMainButton().setMinusButtonText(null);
        }

        // With values hidden, the value is set to null. That blanks the label and lets minus
        // clicks through, because the minus callback accepts a null value.
        if (item.showValues == true) {
            selectImageButtonView.getMainButton().showValueTextView();
            selectImageButtonView.getMainButton().setValue(item.value);
        }
        else {
            selectImageButtonView.getMainButton().hideValueTextView();
            selectImageButtonView.getMainButton().setValue(null);
        }

        selectImageButtonView.setInactive(item.isInactive);

        // Minus-button visibility comes from the item on each bind, not from the count as it does
        // in incrementValue.
        if (item.showMinusButton == true) {
            selectImageButtonView.getMainButton().showMinusButton();
        }
        else {
            selectImageButtonView.getMainButton().hideMinusButton();
        }

        return selectImageButtonView;
    }

    /**
     * Unlike RegularCountButton's version, a view with no parent, such as a freshly built row, has
     * its own clipping turned off before the walk stops. Such a view must be a ViewGroup, since it
     * is cast.
     */
    void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            ((ViewGroup)v).setClipChildren(false);
            ((ViewGroup)v).setClipToPadding(false);
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
            ((ViewGroup) v).setClipToPadding(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

}
