/*
 * Asks the user to turn on storage access before the app is used. Turning the switch on sends the
 * system permission requests for writing and reading external storage. The agree button checks
 * both the switch and the actual grant before it tells the hosting activity, through
 * Communicator.permissionsAgreed, that the user agreed. The static agreed flag is shared with
 * PlayerSearch, which sets it to 1 on API 23 and above when storage is already granted.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Communicator;

public class PermissionsFragment extends Fragment {

    private SharedPreferences permissions;
    /**
     * 1 once agreement is confirmed, 0 otherwise; it is static, so its value outlives any single
     * instance of this fragment.
     */
    public static int agreed = 0;
    private Switch storage;
    private Button agree;
    private Communicator communicator;
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_STORAGE = 2;
    private static final int REQUEST_SHARE = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.permissions_fragment, container, false);
        storage = (Switch) v.findViewById(R.id.switch_storage);
        agree = (Button) v.findViewById(R.id.permissions_agree);
        /**
         * Requests the storage permissions when the switch is turned on
         */
        storage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Both requests use the same request code, so the results for the two
                    // permissions cannot be told apart by code.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                } else {
                    // Turning the switch off only clears the flag; permissions already granted
                    // stay granted.
                    agreed = 0;
                }
            }
        });
        /**
         * Agree button will check if the storage switch is on and send to a communicator activity the state of the agreemment
         */
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreement needs the switch on and a storage permission granted; as in
                // PlayerSearch, either one of the two counts.
                if (storage.isChecked() && PlayerSearch.storageGranted(getActivity())) {
                    // The activity is cast only at click time, so a host that is not a
                    // Communicator fails here rather than when the view is created.
                    communicator = (Communicator) getActivity();
                    communicator.permissionsAgreed();
                    agreed = 1;
                } else {
                    // An indefinite snackbar stays up until the user taps OK, whose action
                    // dismisses it.
                    final Snackbar snackbar = Snackbar.make(view, R.string.please_turn_on, Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();
                    snackbar.setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                }
            }
        });

        return v;
    }
}
