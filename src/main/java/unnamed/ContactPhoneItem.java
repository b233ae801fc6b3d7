/*
 * Builds one form row with a name field and a phone field, checks that both are filled, and writes
 * their trimmed text into the request map under the two parameter names given at construction.
 * Tapping the phone icon asks the hosting page, taken from the view options tag, to open the
 * system contact picker. The page hands the result back through onActivityResult, which copies the
 * first non-blank number of the chosen contact into the phone field. createAndBindView must run
 * before isValid or obtainParam, since both read the fields it sets.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;

/**
 * Contact name and phone inputs; the phone can be picked from the address book.
 */
public class ContactPhoneItem extends LayoutModel implements View.OnClickListener {

    private Activity activity;
    private String nameParamName;
    private String phoneParamName;
    private String roleName;
    /**
     * Every instance uses 1000, so when a page holds two of these rows, the page's record of which
     * item launched the picker decides which one receives the result.
     */
    private int requestCode = 1000;
    EditText nameInput;
    EditText phoneInput;

    /**
     * Null when the row was bound without view options; a tap on the phone icon then does nothing.
     */
    ActivityLauncher pageHost;

    public ContactPhoneItem(Activity activity, String nameParamName, String phoneParamName, String roleName) {
        this.activity = activity;
        this.nameParamName = nameParamName;
        this.phoneParamName = phoneParamName;
        this.roleName = roleName;
    }


    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        View view;
        view = inflater.inflate(R.layout.name_phone, parent, false);
        nameInput = (EditText) view.findViewById(R.id.name);
        phoneInput = (EditText) view.findViewById(R.id.phone);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nameInput.setHint("姓名");
        nameInput.setTextSize(12);
        phoneInput.setHint("电话");
        phoneInput.setTextSize(12);
        // Exposes the phone field under a tag key, so code holding only the row view can reach it.
        view.setTag(com.android.base.R.id.view_tag3, phoneInput);
        view.findViewById(R.id.phone_image).setOnClickListener(this);
        parent.addView(view);
        // Attaches a divider directly to the parent, after the row itself.
        inflater.inflate(R.layout.common_h_line, parent, true);
        this.pageHost = holder == null ? null : (ActivityLauncher)holder.getTag();
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        // Name is checked before phone, so only the first empty field is reported; whitespace-only
        // text counts as empty.
        String nameValue = nameInput.getEditableText().toString().trim();
        if (FormatUtils.isBlank(nameValue)) {
            ToastUtils.showToast(context, "请输入"+this.roleName+"姓名", Toast.LENGTH_LONG);
            return false;
        }

        String value2 = phoneInput.getEditableText().toString().trim();
        if (FormatUtils.isBlank(value2)) {
            ToastUtils.showToast(context, "请输入"+this.roleName+"电话", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        String nameValue = nameInput.getEditableText().toString().trim();
        map.put(nameParamName, nameValue);

        String phoneValue = phoneInput.getEditableText().toString().trim();
        map.put(phoneParamName, phoneValue);

        return map;
    }

    @Override
    public void onClick(View v) {
        if (this.pageHost != null) {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            this.pageHost.startActivityForResult(this, intent, this.requestCode);
        }
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled pick returns false, so the host can pass the
        // result elsewhere.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            loadContact(data);
            return true;
        }
        return false;
    }

    private void loadContact(Intent data) {
        try {
            ContentResolver contentResolver = this.activity.getContentResolver();
            Uri contractData = data.getData();
            if (contractData != null) {
                Cursor cursor = this.activity.managedQuery(contractData, null, null, null, null);
                cursor.moveToFirst();
                // The picked contact row's _id links it to the phone rows queried next.
                String contractId = cursor.getString(cursor.getColumnIndex("_id"));
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contractId}, null);
                try {
                    String phone = "";
                    // Stops at the first non-blank number. With a blank first row and a filled
                    // second row, the loop reads both and the blank check ends it, so later rows
                    // are never read. With no phone rows, the field is set to an empty string.
                    while (phones.moveToNext() && FormatUtils.isBlank(phone)) {
                        phone = phones.getString(phones.getColumnIndex("data1"));
                    }
                    phoneInput.setText(phone);
                } finally {
                    phones.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
