package com.armored.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.quavefen.royalprincess.R;

/**
 * Tells the player that there is no internet connection. Its OK button dismisses it.
 */
public class InternetDialog extends Dialog {
    public InternetDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_internet);
        findViewById(R.id.exit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
