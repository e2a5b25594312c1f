/*
 * A dialog for ad loading that shows the progress_dialog_ad layout with no title bar and a
 * see-through window, and that the user cannot dismiss; only code can close it.
 */
package com.talnotix.wardrobe.interiordesign.rooms.Ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import com.talnotix.wardrobe.interiordesign.rooms.R;

public class AdProgressDialog extends Dialog {

    public AdProgressDialog(@NonNull Context context) {
        super(context);

        // The no-title feature has to be requested before setContentView, because requesting a
        // window feature after content is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.progress_dialog_ad);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(false);
    }
}
