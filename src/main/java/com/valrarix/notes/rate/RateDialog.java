/*
 * Shows a cancellable dialog with a star rating bar and one button. On press, a rating of exactly
 * 5 calls onRate5 and opens this app's Play Store page. Any other rating calls hateIt, and the
 * dialog is then dismissed.
 */
package com.valrarix.notes.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.willy.ratingbar.ScaleRatingBar;

import androidx.appcompat.app.AlertDialog;

public class RateDialog {

    public static void showRateDialog(final Activity activity, final RateDialogListener listener) {
        // Theme id 0 means the activity's default dialog theme is used.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        // let the user dismiss the dialog
        builder.setCancelable(true);
        View view = activity.getLayoutInflater().inflate(R.layout.rate_me_please, null);
        builder.setView(view);
        final AlertDialog rateDialog = builder.create();

        View butRate = view.findViewById(R.id.button4);
        final ScaleRatingBar simpleRatingBar = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar);
        butRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating returns a float compared to exactly 5, so a partial rating such as 4.5
                // goes to hateIt.
                if (simpleRatingBar.getRating() == 5) {
                    // The listener runs before the store is opened, so the outcome is saved before
                    // the app leaves the foreground.
                    listener.onRate5();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                            + activity.getApplicationContext().getPackageName()));
                    activity.startActivity(intent);
                } else {
                    listener.hateIt();
                }
                rateDialog.dismiss();

            }
        });

        rateDialog.show();
        // Called after show so the inflated view is attached when the keyboard is hidden.
        Tools.hideKeyboard(view, view.getContext());
    }

    public interface RateDialogListener {

        void onRate5();

        void hateIt();

        void onLater();

    }


}
