/*
 * Reads the device's phone contacts and hands them to a ContactsAdapter that gifts the coupon from
 * the "coupon" intent extra. On Android M and later it first asks for READ_CONTACTS, and when that
 * is granted onRequestPermissionsResult runs the same startup steps as onCreate. LoadContactsTask
 * shows a progress dialog, fills names, phoneNumbers and contacts off the main thread, then
 * attaches the adapter. Typing in the search view filters contacts and pushes the matches to the
 * adapter.
 */
package com.dorvero.bkb.contactReader;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.Toast;

import com.dorvero.bkb.R;

import java.util.ArrayList;
import java.util.List;

public class GetAllContacts extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private List<String> names;
    private String currentName, currentNumber;
    private List<String> phoneNumbers;
    /**
     * Each entry is {name, number}, added together with names and phoneNumbers, so all three have
     * the same length after loading.
     */
    private List<String[]> contacts;
    private RecyclerView contactList;
    private AppCompatTextView titleView;
    private ContactsAdapter adapter;
    private String coupon;

    private SearchView searchView;

    /**
     * Case-insensitive substring match on name or number; contacts with a null name are skipped.
     * An empty query keeps every remaining contact, since contains("") is true. Example: "ra"
     * keeps "Sara" but drops "Tom".
     */
    private List<String[]> filterContacts(List<String[]> contacts, String query) {

        query = query.toLowerCase();
        List<String[]> filteredContacts = new ArrayList<>();
        for (String[] contact : contacts) {
            if (contact[0] != null) {
                String name = contact[0].toLowerCase();
                String number = contact[1].toLowerCase();
                if (name.contains(query) || number.contains(query))
                    filteredContacts.add(contact);
            }
        }


        return filteredContacts;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // After loading, contacts is non-empty exactly when onPostExecute has created the adapter,
        // because both depend on the same loaded entries.
        if (contacts.size() > 0) {
            List<String[]> filteredContacts = filterContacts(contacts, newText);

            List<String> filteredNames = new ArrayList<>();
            List<String> filteredNumbers = new ArrayList<>();
            // Splits the matched pairs back into the two parallel lists the adapter expects.
            for (int i = 0; i < filteredContacts.size(); i++) {
                String[] contact = filteredContacts.get(i);
                filteredNames.add(contact[0]);
                filteredNumbers.add(contact[1]);
            }

            adapter.updateContacts(filteredNames, filteredNumbers);
        }


        return true;
    }

    private class LoadContactsTask extends AsyncTask<String, Void, String> {

        /**
         * Created with the task on the main thread, shown in onPreExecute and hidden in
         * onPostExecute.
         */
        ProgressDialog2 pd = new ProgressDialog2(GetAllContacts.this);

        @Override
        protected String doInBackground(String... params) {

            loadContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // With no contacts the list gets no adapter and the adapter field stays unset.
            if (names.size() != 0 && phoneNumbers.size() != 0) {
                adapter = new ContactsAdapter(GetAllContacts.this, names, phoneNumbers, coupon);
                contactList.setAdapter(adapter);
            } else
                contactList.setAdapter(null);

            pd.hide();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            pd.show(false);
        }
    }

    void initViews() {
        contactList = (RecyclerView) findViewById(R.id.contact_list);
        contactList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        contactList.setLayoutManager(llm);
        SearchManager searchManager = (SearchManager) GetAllContacts.this.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.contact_search);
        searchView.setQueryHint(CommonUtils.getStringOrDefault(getResources().getString(R.string.SEARCH_CONTACTS), "SEARCH_CONTACTS"));
        searchView.setOnQueryTextListener(this);
        // Creates the list loadContacts appends to, so initViews must run before LoadContactsTask
        // starts.
        contacts = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts);
        titleView = (AppCompatTextView) findViewById(R.id.lngContactsrch);
        titleView.setText(CommonUtils.getStringOrDefault(getResources().getString(R.string.CONTACTS), "CONTACTS"));
        names = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
                // Stops here; onRequestPermissionsResult continues startup once the user answers.
                return;
            }
        }
        initViews();
        coupon = getIntent().getStringExtra("coupon");
        new LoadContactsTask().execute();

    }

    /**
     * Walks every contact sorted by display name and queries the phone rows of each one that has a
     * phone number. Only the last row's name and number survive the inner loop, so a contact with
     * several numbers adds one entry with its last number. Returns the last name and number read.
     */
    public String[] loadContacts() {

        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                "display_name ASC");

        phoneNumbers = new ArrayList<>();
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                // HAS_PHONE_NUMBER comes back as a string and is parsed; contacts where it is 0
                // are not queried.
                if ((Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    while (pCur.moveToNext()) {
                        this.currentName = pCur
                                .getString(pCur
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        this.currentNumber = pCur.getString(pCur
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    int phoneRows = pCur.getCount();
                    pCur.close();

                    // Without this check a contact with no phone rows would reuse the previous
                    // contact's name and number, which the fields still hold.
                    if (phoneRows > 0) {
                        this.names.add(currentName);

                        phoneNumbers.add(currentNumber);

                        contacts.add(new String[]{currentName, currentNumber});
                    }


                }

            }
        }

        cur.close();

        final String[] str = {this.currentName, this.currentNumber};

        return str;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code passed to requestPermissions in onCreate.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViews();
                coupon = getIntent().getStringExtra("coupon");
                new LoadContactsTask().execute();
            } else {
                Toast.makeText(this, CommonUtils.getStringOrDefault(getResources().getString(R.string.PERMISSION_DENIED), "PERMISSION_DENIED"), Toast.LENGTH_SHORT).show();
                // Without contact access there is nothing to list, so the screen closes.
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // The shared CommonUtils.initialized flag is true from resume until stop.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {

        CommonUtils.initialized = false;
        super.onStop();
    }
}
