// Stand-in for the document scanner's camera screen (a device, not to be had here): it says there is no
// camera scanner and offers only Cancel, which returns RESULT_CANCELED to the caller.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GmsDocumentScannerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(this);
        message.setText("No camera document scanner on this device");
        message.setPadding(0, 0, 0, pad);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(message);
        root.addView(cancel);
        setContentView(root);
    }
}
