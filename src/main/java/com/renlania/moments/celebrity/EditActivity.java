/*
 * Lets the user edit one piece of text and hands it back to the caller. The title and starting
 * text come from the "TITLE" and "CONTENT" extras, and a missing title shows as blank. The save
 * action returns RESULT_OK with the trimmed text under "CONTENT" and closes. Leaving any other way
 * sets no OK result.
 */
package com.renlania.moments.celebrity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;

/**
 * Edits one text field (extras "TITLE" and "CONTENT"); "save" returns RESULT_OK with the text in
 * "CONTENT".
 */
public class EditActivity extends CommonActivity {

    private EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_edit, false);
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("TITLE");
        setTitle(title == null ? "" : title);
        edtContent = (EditText) findViewById(R.id.edt_content);
        String content = getIntent().getStringExtra("CONTENT");
        if (content != null) {
            edtContent.setText(content);
            // Puts the cursor after the existing text so typing continues it.
            edtContent.setSelection(content.length());
        }
        setOperate(getStrings(R.string.social_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The text is trimmed, so input of only spaces comes back as an empty string.
                intent.putExtra("CONTENT", edtContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
