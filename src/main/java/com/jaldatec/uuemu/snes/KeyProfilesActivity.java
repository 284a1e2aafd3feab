package com.jaldatec.uuemu.snes;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import se.cyreno.uem.u1310369790656.R;

/**
 * Lists the saved key profiles by name, and creates and renames them.
 * Each profile is a file of the app's private "profiles" folder.
 */
public class KeyProfilesActivity extends ListActivity {
    private static final int MENU_NEW_PROFILE = 1;
    private static final int MENU_RENAME = 2;

    /** The profile being renamed, null for a new one. */
    static String currentProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerForContextMenu(getListView());
        refresh();
    }

    /** Reloads the list from storage. */
    void refresh() {
        // getDir creates the folder if it is missing, so the first run lists an empty folder.
        String[] names = getDir("profiles", MODE_PRIVATE).list();
        // String order is case-sensitive: "Zelda" sorts before "link".
        Arrays.sort(names);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Creates the profile newName (oldName null) or renames oldName to it.
     * @return false when newName is empty, taken or cannot be stored.
     */
    boolean createOrRenameProfile(String oldName, String newName) {
        // newName is used as the file name exactly as given; it is not trimmed here.
        File profile = new File(getDir("profiles", MODE_PRIVATE), newName);
        // Checking for the target first means a rename never replaces another profile. Renaming a
        // profile to its own name also fails here.
        if (newName.length() == 0 || profile.exists()) {
            return false;
        }
        try {
            // Both calls report failure as false rather than throwing, and that result is passed
            // on.
            return oldName == null ? profile.createNewFile()
                    : new File(profile.getParentFile(), oldName).renameTo(profile);
        } catch (IOException e) {
            return false;
        }
    }

    /** Asks for the name of the current profile, or of a new one. */
    private void showNameDialog() {
        View view = getLayoutInflater().inflate(R.layout.profile_name, null);
        ((TextView) view.findViewById(R.id.profile_name)).setText(currentProfile);
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new ProfileNameClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_NEW_PROFILE, 0, R.string.new_profile);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_NEW_PROFILE) {
            // null makes the dialog create a profile instead of renaming one.
            currentProfile = null;
            showNameDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, MENU_RENAME, 0, R.string.rename);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position indexes the sorted list, so this is the file name of the long-pressed row.
        currentProfile = (String) getListAdapter().getItem(info.position);
        showNameDialog();
        // Every context item is treated as a rename; MENU_RENAME is the only one added.
        return true;
    }
}
