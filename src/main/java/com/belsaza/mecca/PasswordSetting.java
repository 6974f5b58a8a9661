/*
 * Takes a password from a text field and stores it under "password" when save is tapped, then
 * closes. MainActivity.unlock() compares against it.
 */
package com.belsaza.mecca;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belsaza.mecca.live.lock.R;

/**
 * Stores the password that MainActivity asks for before it unlocks.
 */
public class PasswordSetting extends Activity implements View.OnClickListener {

    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_setting);

        SharedPreferencesUtil.init(this);
        passwordText = findViewById(R.id.password);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        String password = passwordText.getText().toString();
        // An empty entry is refused with a toast and the screen stays open. Because of this a
        // stored password is never empty, and MainActivity reads empty as "no password".
        if (password.isEmpty()) {
            Toast.makeText(this, "Enter a password", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferencesUtil.setString("password", password);
        finish();
    }
}
