// Stand-in for Facebook's Account Kit (SMS sign-in, not available here): phone screen.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE
    }

    @Override
    protected void onCreate(Bundle saved) {
        // null: a restored header would seek the old container id; a new one is added.
        super.onCreate(null);
        int frameId = View.generateViewId();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout header = new FrameLayout(this);
        header.setId(frameId);
        layout.addView(header);
        EditText phone = new EditText(this);
        phone.setHint("Telefone com DDD");
        layout.addView(phone);
        Button send = new Button(this);
        send.setText("Enviar código");
        send.setOnClickListener(v -> {
            String digits = phone.getText().toString().replaceAll("\\D", "");
            if (digits.isEmpty()) {
                phone.setError("Informe o telefone");
            } else {
                // No SMS is sent or checked: the code is "AK" plus the typed digits, unlike
                // Account Kit, which verifies the number with an SMS code.
                finishWith(new AccountKitLoginResult("AK" + digits, false, null));
            }
        });
        layout.addView(send);
        setContentView(layout);
        AccountKitConfiguration config =
                (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        UIManager ui = config == null ? null : config.getUIManager();
        Fragment fragment = ui == null ? null : ui.getHeaderFragment();
        if (fragment != null) {
            getFragmentManager().beginTransaction().add(frameId, fragment).commit();
            getFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(new AccountKitLoginResult(null, true, null));
    }

    private void finishWith(AccountKitLoginResult result) {
        setResult(RESULT_OK, new Intent().putExtra("account_kit_log_in_result", result));
        finish();
    }
}
