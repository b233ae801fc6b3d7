/*
 * Builds a plain AlertDialog whose content is the push_order layout, and keeps that layout's
 * ListView in a field.
 */
package com.hyphenate.easeui.pushorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.R;

import unnamed.BottomDialogFragment;
import unnamed.SelectDialog;

public class PushOrderDialogFragment extends BottomDialogFragment implements View.OnClickListener {
    AlertDialog dialog;
    SelectDialog.Listener mListener;
    ListView listView;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
         // The layout is inflated without a parent, so its root's own layout params are not
         // applied.
         View view = activity.getLayoutInflater().inflate(R.layout.push_order, null);
        listView=view.findViewById(R.id.listview);
        dialog = new AlertDialog.Builder(activity).setView(view).create();



        return dialog;
    }

    @Override
    public void onClick(View v) {

    }
}
