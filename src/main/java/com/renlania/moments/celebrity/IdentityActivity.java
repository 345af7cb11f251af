/*
 * Hosts the three verification steps as fragments swapped into one container. goFragment2 shows
 * step 2 and turns the title-bar action into its submit button. goFragment3 shows step 3 and hides
 * that button. After recreation the fragment manager restores the current step itself, so only the
 * submit button has to be rebuilt.
 */
package com.renlania.moments.celebrity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.fragments.Identify1Fragment;
import com.renlania.moments.fragments.Identify2Fragment;
import com.renlania.moments.fragments.Identify3Fragment;

/**
 * Identity verification in three steps: my profile details, the certificate and photos, and
 * "submitted" (extra "User" fills the first step).
 */
public class IdentityActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_moments_fragment, false);
        // Step 1 is added only on a fresh start; on recreation, adding it would replace the
        // restored step.
        if (savedInstanceState == null) {
            show(new Identify1Fragment());
        } else {
            // The old click listener pointed at the previous step 2 object, so it is rebound to
            // the restored one.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (current instanceof Identify2Fragment) {
                setSubmitOperate((Identify2Fragment) current);
            }
        }
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.social_identity));
    }

    private void show(Fragment fragment) {
        // Allowing state loss lets a step change go through even after state has been saved, but
        // that change can then be lost on recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commitAllowingStateLoss();
    }

    public void goFragment2() {
        final Identify2Fragment step2 = new Identify2Fragment();
        show(step2);
        setSubmitOperate(step2);
    }

    private void setSubmitOperate(final Identify2Fragment step2) {
        // step 2 is sent from the title bar
        setOperate(getStrings(R.string.c_identify_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step2.onUploadInfo();
            }
        }, true);
    }

    public void goFragment3() {
        show(new Identify3Fragment());
        tvOperate.setVisibility(View.GONE);
    }
}
