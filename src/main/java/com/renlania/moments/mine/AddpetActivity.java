/*
 * Builds a pet form, blank or filled from an existing pet, then fetches the pet categories; each
 * category selection then fetches that category's breeds. Both fetches run in background tasks. On
 * return they replace the spinner adapter and, when editing, preselect the pet's stored category
 * or breed. types and kinds keep the last fetched lists so spinner positions map back to ids.
 * Saving validates the form, turns ids into numbers, and sends an add or a modify request
 * depending on whether a pet was passed; success refreshes the open pet list and closes with
 * RESULT_OK.
 */
package com.renlania.moments.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.network.util.Global;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.bean.Pet;
import com.renlania.moments.bean.PetKind;
import com.renlania.moments.bean.PetKindList;
import com.renlania.moments.bean.PetType;
import com.renlania.moments.fragments.PetFragment;
import com.renlania.moments.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a pet to my list, or edits the pet of extra "Pet": name, sex, birthday, category and
 * breed, profile and whether it is my primary pet.
 */
public class AddpetActivity extends CommonActivity {

    /**
     * Null when adding; when set, it fills the form in initViews and makes onSave send a modify
     * instead of an add.
     */
    private Pet pet;
    private EditText edtName, edtProfile;
    private RadioButton rbMale, rbFemale;
    private TextView tvBirth;
    private Spinner spCategory, spBreed;
    private CheckBox cbPrimary;
    /**
     * Categories in spinner order, replaced whole by each category fetch, so position i of
     * spCategory maps to types.get(i).
     */
    private List<PetType> types = new ArrayList<>();
    /**
     * Breeds of the current category, in spBreed order; it starts empty, which blocks saving until
     * a breed list arrives.
     */
    private PetKindList kinds = new PetKindList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_addpet, false);
    }

    @Override
    public void initViews() {
        pet = getIntent().getParcelableExtra("Pet");
        setTitle(getStrings(pet == null ? R.string.social_add_pet : R.string.social_edit_pet));
        edtName = (EditText) findViewById(R.id.edt_name);
        edtProfile = (EditText) findViewById(R.id.edt_profile);
        rbMale = (RadioButton) findViewById(R.id.rb_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_female);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        spCategory = (Spinner) findViewById(R.id.sp_category);
        spBreed = (Spinner) findViewById(R.id.sp_breed);
        cbPrimary = (CheckBox) findViewById(R.id.cb_primary);
        tvBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeUtil.showTimeDialog(AddpetActivity.this, tvBirth);
            }
        });
        if (pet != null) {
            edtName.setText(pet.getpName());
            edtProfile.setText(pet.getpFavor());
            tvBirth.setText(pet.getpBirth());
            if (pet.isFemale())
                rbFemale.setChecked(true);
            else
                rbMale.setChecked(true);
            // The stored primary flag is text, and only exactly "1" checks the box; null or any
            // other value leaves it unchecked.
            cbPrimary.setChecked("1".equals(pet.getIsMajorpet()));
        } else {
            // A new pet defaults to male, so onSave always finds one sex chosen.
            rbMale.setChecked(true);
        }
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every category selection, including the one made after categories load, starts a
                // new breed fetch, so the breed list follows the category.
                loadBreeds(types.get(position).gettId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setOperate(getStrings(R.string.social_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    @Override
    public void loadData() {
        new AsyncTask<Void, Void, List<PetType>>() {
            @Override
            protected List<PetType> doInBackground(Void... voids) {
                List<PetType> list = new ArrayList<>();
                try {
                    // Any network or parse failure is caught and leaves the list empty, so the
                    // category spinner ends up empty instead of crashing the task.
                    String result = Httpconection.HttpClientGet(AddpetActivity.this, Global.category);
                    JSONArray ja = new JSONObject(result).optJSONArray("pet_categories");
                    // A missing pet_categories array gives zero iterations because of the null
                    // check in the loop condition.
                    for (int i = 0; ja != null && i < ja.length(); i++)
                        list.add(new PetType(ja.optJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<PetType> list) {
                types = list;
                List<String> names = new ArrayList<>();
                int selected = 0;
                for (int i = 0; i < list.size(); i++) {
                    names.add(list.get(i).gettName());
                    // When editing, remembers the row whose id matches the pet's category; if none
                    // matches, row 0 stays selected.
                    if (pet != null && list.get(i).gettId().equals(pet.getpCategory_id()))
                        selected = i;
                }
                spCategory.setAdapter(new ArrayAdapter<>(AddpetActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                // Selection is skipped on an empty adapter; otherwise the resulting item selection
                // is what starts the breed fetch.
                if (!list.isEmpty())
                    spCategory.setSelection(selected);
            }
        }.execute();
    }

    private void loadBreeds(final String categoryId) {
        new AsyncTask<Void, Void, PetKindList>() {
            @Override
            protected PetKindList doInBackground(Void... voids) {
                try {
                    // The category id is appended directly to the breed endpoint, e.g. id "3"
                    // requests Global.breed + "3".
                    String result = Httpconection.HttpClientGet(AddpetActivity.this, Global.breed + categoryId);
                    return new PetKindList(new JSONObject(result).optJSONArray("pet_breeds"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure an empty breed list comes back, which onSave then treats as no
                    // breed chosen.
                    return new PetKindList();
                }
            }

            @Override
            protected void onPostExecute(PetKindList list) {
                // kinds always holds the list of whichever breed fetch completed last.
                kinds = list;
                List<String> names = new ArrayList<>();
                int selected = 0;
                for (int i = 0; i < list.size(); i++) {
                    PetKind kind = list.get(i);
                    names.add(kind.getkName());
                    // Same matching as for categories: the pet's breed id picks the row, otherwise
                    // row 0.
                    if (pet != null && kind.getkId().equals(pet.getpBreed_id()))
                        selected = i;
                }
                spBreed.setAdapter(new ArrayAdapter<>(AddpetActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                if (!list.isEmpty())
                    spBreed.setSelection(selected);
            }
        }.execute();
    }

    /**
     * Turns id text into the numbers the requests take; anything unparsable, null included, gives
     * 0, e.g. "12" gives 12 and "abc" gives 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private void onSave() {
        final String name = edtName.getText().toString().trim();
        // A name of only spaces trims to empty and is rejected with a prompt.
        if (TextUtils.isEmpty(name)) {
            showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.social_pet_name));
            return;
        }
        // Refuses to save until both the categories and the breeds of the selected category have
        // loaded.
        if (spCategory.getSelectedItemPosition() < 0 || types.isEmpty() || kinds.isEmpty()) {
            showToast(getStrings(R.string.circle_choosehint) + getStrings(R.string.social_pet_breed));
            return;
        }
        final int categoryId = toInt(types.get(spCategory.getSelectedItemPosition()).gettId());
        // Math.max turns a missing breed selection (position -1) into the first breed.
        final int breedId = toInt(kinds.get(Math.max(0, spBreed.getSelectedItemPosition())).getkId());
        final String sex = rbFemale.isChecked() ? "female" : "male";
        // The birthday is sent as whatever text the date dialog put into tvBirth, which may be
        // empty.
        final String birth = tvBirth.getText().toString();
        final String profile = edtProfile.getText().toString().trim();
        final int primary = cbPrimary.isChecked() ? 1 : 0;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // The shared progress dialog covers the request; onPostExecute dismisses it before
                // reading the result.
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // pet decides the request: without one a new pet is added, otherwise the pet whose
                // id toInt parses from getpId is modified.
                if (pet == null)
                    return XocUtil.addPet(AddpetActivity.this, categoryId, breedId, name, sex, birth, profile, null, primary);
                return XocUtil.modifyPet(AddpetActivity.this, categoryId, breedId, name, sex, birth, profile, null,
                        toInt(pet.getpId()), primary);
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog.isShowing())
                    dialog.dismiss();
                try {
                    // A null or non-JSON result throws here and ends in the generic error.
                    JSONObject json = new JSONObject(result);
                    if (json.optString("success").equals("true")) {
                        // Reloads the pet list if that fragment is alive, so going back shows the
                        // change.
                        if (PetFragment.instance != null)
                            PetFragment.instance.loadData();
                        // RESULT_OK tells the caller that a pet was saved.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        onShowError(json.optString("error"));
                    }
                } catch (Exception e) {
                    showError();
                }
            }
        }.execute();
    }
}
