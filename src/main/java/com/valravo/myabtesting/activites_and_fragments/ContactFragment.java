/*
 * Lets the user write a message in a dialog and e-mails it. onCreateView binds the views and sets
 * up Google Analytics in MainActivity's shared static analytics and tracker fields. The send
 * button starts an AsyncTask that mails the text in doInBackground and reports the outcome in
 * onPostExecute on the UI thread. The sender address, password and recipient all come from
 * MainActivity's native-backed methods. On success a confirmation alert is shown, a "contact us"
 * analytics event is sent and the dialog closes.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Communicator;
import com.valravo.myabtesting.mail.ContactSender;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class ContactFragment extends DialogFragment {
    private View v;
    private Button send, cancel;
    private EditText bodyET;
    /**
     * Filled from the text field on each send tap and read by the worker thread, so the mail
     * carries the text captured at the moment of the tap.
     */
    private String body = "";
    private ContactSender sender;
    private Communicator communicator;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.contact_fragment, container, false);
        communicator = (Communicator) getActivity();
        bodyET = (EditText) v.findViewById(R.id.body_editText);
        send = (Button) v.findViewById(R.id.send_button);
        cancel = (Button) v.findViewById(R.id.cancel_button);

        /**
         * Cancel button click listener
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        /**
         * Activating analytics
         */
        MainActivity.analytics = GoogleAnalytics.getInstance(getActivity());
        // GoogleAnalytics takes this period in seconds, so queued hits go out about every 30
        // minutes (1800 / 60).
        MainActivity.analytics.setLocalDispatchPeriod(1800);
        // Replaces MainActivity.tracker each time this view is created; the send path below uses
        // whichever tracker is current when it runs.
        MainActivity.tracker = MainActivity.analytics.newTracker(MainActivity.analyticsFromJNI());
        MainActivity.tracker.enableExceptionReporting(true);
        MainActivity.tracker.enableAdvertisingIdCollection(true);
        MainActivity.tracker.enableAutoActivityTracking(true);

        /**
         * Send button clicked
         * will store the entered text in the body field if not empty
         * will send email to developer using the credentials returned by the JNI functions, on a
         * worker thread
         * shows alert one email sent succesfully
         * and set the tracker to send analytics for contact us event
         * or, when sending fails, shows an error alert and keeps the dialog open
         */
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                body = bodyET.getText().toString();
                // An empty message does nothing: no task runs, no alert is shown and the button
                // stays enabled.
                if (!body.equals("")) {
                    // Disabled while a mail is in flight, so a second tap cannot start another
                    // task; only the failure path turns it back on.
                    send.setEnabled(false);
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                // The thread policy is lifted on this worker thread only; the UI
                                // thread keeps its own.
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                                // ContactSender is built from the account returned by emailFromJNI
                                // and passwordFromJNI; the same address is then passed as both
                                // sender and recipient of the mail.
                                sender = new ContactSender(MainActivity.emailFromJNI(), MainActivity.passwordFromJNI());
                                sender.sendMail("A/B Testing Contact us", body,
                                        MainActivity.emailFromJNI(), MainActivity.emailFromJNI());
                            } catch (Exception e) {
                                // Any failure in building the sender or sending ends up here and
                                // becomes false, which onPostExecute shows as an error alert.
                                Log.e("SendMail", e.getMessage(), e);
                                return false;
                            }
                            return true;
                        }

                        @Override
                        protected void onPostExecute(Boolean sent) {
                            // The dialog may have been cancelled while the mail was on its way.
                            if (getActivity() == null) {
                                return;
                            }
                            if (!sent) {
                                // Re-enabling lets the user retry, with the same text still in the
                                // field.
                                send.setEnabled(true);
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getResources().getString(R.string.email))
                                        .setContentText(getResources().getString(R.string.email_failed))
                                        .show();
                                return;
                            }
                            // The success alert is guarded so that a failure while showing it does
                            // not stop the analytics event and the dismiss below.
                            try {
                                SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                                alertDialog.setTitleText(getResources().getString(R.string.email))
                                        .setContentText(getResources().getString(R.string.email_succesfully))
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The event is sent only for a mail that went out.
                            MainActivity.tracker.send(new HitBuilders.EventBuilder().
                                    setCategory("contact us").
                                    setAction("user contact us").
                                    build());
                            getDialog().dismiss();
                        }
                    }.execute();
                }
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The title is set in onStart, once the dialog exists; any exception is only printed.
            getDialog().setTitle(R.string.contact_us);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
