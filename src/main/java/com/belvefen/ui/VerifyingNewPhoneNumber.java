/*
 * Collects an old and a new phone number for a number change. When the activity is started with
 * any extras, old_phone_number prefills the old field and focus goes to the new field; with no
 * extras, focus starts on the old field. Each field's watcher hides that field's own error message
 * on any edit. Next hands this activity to VerifyNewNumberClickListener, and the public fields let
 * it reach the inputs and error views.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.handlers.VerifyNewNumberClickListener;

public class VerifyingNewPhoneNumber extends AppCompatActivity {
    public EditText oldNumberInput,newNumberInput;
    public TextView oldNumberErrorView,newNumberErrorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifying_new_phone_number);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.ChangeNumber);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        oldNumberInput = findViewById(R.id.etOldNumber);
        newNumberInput = findViewById(R.id.etNewNumber);
        oldNumberErrorView = findViewById(R.id.tvErrorMsg1);
        newNumberErrorView = findViewById(R.id.tvErrorMsg2);

        // Whichever field should get the cursor is chosen below and then focused.
        EditText editTextForCursor = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist without this key, the value is null and setText shows an empty
            // field.
            String oldMobile = extras.getString("old_phone_number");
            oldNumberInput.setText(oldMobile);
            editTextForCursor = newNumberInput;
        }
        else {
            editTextForCursor = oldNumberInput;
        }
        editTextForCursor.requestFocus();
        oldNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the old number hides its error, so each message only lasts until
                // the user edits.
                oldNumberErrorView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same rule applies to the new number and its own error view.
                newNumberErrorView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Validation and sending are left to this listener, which receives the activity.
        findViewById(R.id.btnNext).setOnClickListener(new VerifyNewNumberClickListener(this));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The toolbar's up arrow closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
