/*
 * Supplies rows for a list of carrier entries, each with an image, a label and an integer id, all
 * drawn from one row layout. getView reuses a recycled row when one is passed in, then fills the
 * image and label from the entry at that position and stores the entry's id as the row's tag.
 * getCount follows the size of the supplied list, which is used as given.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;

public class CarrierDisplayAdapter extends BaseAdapter {
    Context context;
    ArrayList<CarrierInfo> carrierInfo;

    public CarrierDisplayAdapter(Context context, ArrayList<CarrierInfo> carrierInfo) {
        this.context = context;
        this.carrierInfo = carrierInfo;
    }

    /**
     * Immutable entry: a drawable resource id, a label, and an id that is meant to be one of the
     * constants below.
     */
    public static class CarrierInfo {

        public final static int CARRIER_ATT = 1;
        public final static int CARRIER_TMO = 2;
        public final static int CARRIER_VZW = 3;
        public final static int CARRIER_SPT = 4;
        public final static int CARRIER_GSM_UNLOCKED = 5;
        public final static int CARRIER_IDONO = 6;
        private int drawable;
        private String carrierLabel;
        private int id;

        public CarrierInfo(int drawable, String carrierLabel, int id) {

            this.drawable = drawable;
            this.carrierLabel = carrierLabel;
            this.id = id;
        }

        public int getDrawable() {
            return this.drawable;
        }

        public String getCarrierLabel() {
            return this.carrierLabel;
        }

        public int getId() {
            return this.id;
        }
    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor was null.
        return carrierInfo.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is only needed when no recycled row is given, but it is fetched on every
        // call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_carrierselection, parent, false);
        }
        // The tag is set on every call because a recycled row still carries the id of the entry it
        // showed before; getTag returns that id boxed as an Integer.
        convertView.setTag(carrierInfo.get(position).getId());
        ImageView carrierImageView = convertView.findViewById(R.id.carrier_image);
        carrierImageView.setImageDrawable(ContextCompat.getDrawable(context, carrierInfo.get(position).getDrawable()));
        TextView carrierName = convertView.findViewById(R.id.carrier_name);
        carrierName.setText(carrierInfo.get(position).getCarrierLabel());

        return convertView;
    }
}
