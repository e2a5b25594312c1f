/*
 * Exit confirmation dialog fragment. Cancel dismisses it, and confirm finishes every activity in
 * the task and then ends the process. When a native ad is cached in Constents.nativeAd it is shown
 * in the template view. Both the cancel path and showing the ad set Constents.nativeAdsRequest to
 * true.
 */
package com.talnotix.wardrobe.interiordesign.rooms.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talnotix.wardrobe.interiordesign.rooms.Constents;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;

public class PopupExitApp extends DialogFragment {
    TextView btnExitDone, btnExitCancel;

    /**
     * Each call returns a fresh fragment with no arguments.
     */
    public static PopupExitApp getInstance() {
        return new PopupExitApp();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the fragment creates its dialog.
        setStyle(STYLE_NORMAL, R.style.LoadingScreenTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popup_exit_app, container, false);

        btnExitDone = view.findViewById(R.id.tv_yes_exit_app_popup);
        btnExitCancel = view.findViewById(R.id.tv_no_exit_app_popup);

        btnExitCancel.setOnClickListener(view1 -> {
            this.dismiss();
            Constents.nativeAdsRequest = true;
        });

        btnExitDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the same task, and
                // System.exit(0) then ends the process.
                getActivity().finishAffinity();
                System.exit(0);
            }
        });

        // With no cached ad the template keeps the visibility set in the layout.
        if (Constents.nativeAd != null) {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            TemplateView template = view.findViewById(R.id.nativeAd_exit_popup);
            template.setStyles(styles);
            template.setNativeAd(Constents.nativeAd);
            template.setVisibility(View.VISIBLE);
            Constents.nativeAdsRequest = true;
        }
        return view;
    }
}
