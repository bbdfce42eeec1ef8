/*
 * Turns a list of reference addresses into rows, each showing its pick-list text and a select
 * button. Pressing a row's button puts that address's id into a result intent, sets result code
 * PORT_ADRESS_MULTIPLE on the given activity and finishes it. The activity passed in is the one
 * that receives the result, separate from the context used for inflation.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ReferenceAddress;

import java.util.List;

/**
 * This is an Adapter which is showing the Address PickList with a select button per item.
 */

public class AddressPortListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReferenceAddress> items;
    /**
     * Overwritten on every getView call, so it holds the pick-list text of the row bound most
     * recently.
     */
    String IdAtmultipleAddress;
    private Activity activity;

    public AddressPortListAdapter(Context mContext, List<ReferenceAddress> items, Activity a) {
        this.mContext = mContext;
        this.items = items;
        this.activity = a;
    }

    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    public long getItemId(int position) {
        // The row position doubles as its id, so ids change if the list order changes.
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater listInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused and only filled in again. A new row is inflated only when none
        // is available.
        if (convertView == null) {
            convertView = listInflater.inflate(R.layout.adapter_addresslist_items, parent, false);
        }


            TextView pickList = convertView.findViewById(R.id.addressPickListItem);
            Button Select=convertView.findViewById(R.id.selectFromList);
            pickList.setText(items.get(position).getPickList());
            IdAtmultipleAddress = items.get(position).getPickList();

       // The listener is set again on every bind, so a recycled button always reports the position
       // that was bound last, captured through the final parameter.
       Select.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String id_AtMultipleaddress= items.get(position).getId();
               Intent intent=new Intent();
               // The chosen address id goes under "id_at_multiple_address", the only extra in the
               // result.
               intent.putExtra("id_at_multiple_address",id_AtMultipleaddress);
               activity.setResult(ConstantsUILib.PORT_ADRESS_MULTIPLE,intent);
               activity.finish();

           }
       });
        return convertView;
    }
}
