/*
 * Handles confirmation of a profile-name dialog by passing the static currentProfile and the typed
 * name to the activity to create or rename a profile, then refreshing it or showing an error
 * toast.
 */
package com.jaldatec.uuemu.snes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import se.cyreno.uem.u1310369790656.R;

class ProfileNameClickListener implements DialogInterface.OnClickListener {
    final KeyProfilesActivity activity;

    ProfileNameClickListener(KeyProfilesActivity keyProfilesActivity) {
        this.activity = keyProfilesActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String oldName = KeyProfilesActivity.currentProfile;
        // Cleared before the outcome is known, so it stays null even when the call fails.
        KeyProfilesActivity.currentProfile = null;
        // Trimmed, so whitespace-only input arrives as an empty string.
        String newName = ((TextView) ((Dialog) dialogInterface).findViewById(R.id.profile_name)).getText().toString().trim();
        if (this.activity.createOrRenameProfile(oldName, newName)) {
            this.activity.refresh();
        } else {
            Toast.makeText(this.activity, R.string.new_profile_error, Toast.LENGTH_SHORT).show();
        }
    }
}
