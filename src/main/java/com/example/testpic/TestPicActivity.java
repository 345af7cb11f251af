/*
 * Turns the base picker into a multi-select picker and hands its result to the app singleton.
 * done() publishes the chosen paths and closes. finish(), which every exit passes through, blanks
 * both lists when nothing is selected.
 */
package com.example.testpic;

import android.content.Intent;

import com.example.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several pictures of the device. The chosen paths go to MainApplication (setImageList and
 * setPaths, the two places its callers read them) with RESULT_OK; cancelling leaves both lists
 * empty and returns no data.
 */
public class TestPicActivity extends Test1PicActivity {

	@Override
	protected boolean isMultiple() {
		return true;
	}

	@Override
	protected void done() {
		// The selection is copied, so later changes to selected do not reach the published lists;
		// both setters receive this same list object.
		List<String> chosen = new ArrayList<String>(selected);
		MainApplication.getInstance().setImageList(chosen);
		MainApplication.getInstance().setPaths(chosen);
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void finish() {
		if (selected.isEmpty()) {
			MainApplication.getInstance().setImageList(new ArrayList<String>());
			MainApplication.getInstance().setPaths(new ArrayList<String>());
		}
		super.finish();
	}
}
