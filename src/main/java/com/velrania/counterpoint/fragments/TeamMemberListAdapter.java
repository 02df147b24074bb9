/*
 * Shows each TeamMember as a row with its name in the header font, its id as "id: <id>" in the
 * text font, and a circular profile picture that Glide loads from the member's URL. A generic user
 * icon is shown instead when the URL is empty or the load fails. The constructor caches a
 * LayoutInflater for the given context, and getView uses it to build every row. The string and
 * font managers are read from MyApp when the adapter is created.
 */
package com.velrania.counterpoint.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.utils.FontManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class TeamMemberListAdapter extends ArrayAdapter<TeamMember> {


    private StringsManager mStringsManager = MyApp.getStringsManager();
    private FontManager fontManager = MyApp.getFontManager();
    private LayoutInflater mLayoutInflater;

    public TeamMemberListAdapter(@NonNull Context context, int resource, @NonNull List<TeamMember> objects) {
        super(context, resource, objects);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Passing attachToRoot false means the parent's layout params are applied, but the
        // ListView itself adds the returned row.
        View view = mLayoutInflater.inflate(R.layout.team_detail_member_list, parent, false);
        final TeamMember teamMember = getItem(position);

        AppCompatTextView titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        titleTextView.setText(teamMember.getName());

        // The id line uses the body text font, while the title above uses the header font.
        AppCompatTextView identifierTextView = view.findViewById(R.id.identifierTextView);
        identifierTextView.setTypeface(fontManager.getTextFont().getTypeface());
        // For example, a member with id 42 is shown as "id: 42". The toString() call requires a
        // non-null id.
        identifierTextView.setText(String.format("id: %s", teamMember.getId().toString()));

        final CircleImageView profileImageView = view.findViewById(R.id.floatingProfileImageView);
        String profileImageUrl = teamMember.getProfileImageURL();
        // TextUtils.isEmpty is true for both null and "", so either case sets the icon directly
        // and starts no Glide request.
        if (!TextUtils.isEmpty(profileImageUrl)) {
            // The request is tied to the adapter's context, and the listener only changes what
            // happens when a load fails.
            Glide.with(getContext())
                    .load(profileImageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true consumes the failure, so Glide's target does not
                            // clear the fallback icon set here.
                            profileImageView.setImageResource(R.drawable.icon_general_user);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded drawable into the image
                            // view as usual.
                            return false;
                        }
                    }).into(profileImageView);
        } else {
            profileImageView.setImageResource(R.drawable.icon_general_user);
        }

        return view;
    }


}
