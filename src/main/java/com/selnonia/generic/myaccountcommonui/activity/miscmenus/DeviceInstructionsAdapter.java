/*
 * Fills a list with per-item instructions: for each order item, getView reuses or inflates a row
 * layout, scans the product's related service extensions, and writes each extension whose name
 * matches one of three instruction keys into its text view as HTML. A serial number line is also
 * shown for products with more than one extension.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceExtension;

import java.util.ArrayList;

public class DeviceInstructionsAdapter extends BaseAdapter {

    private ArrayList<OrderItemsResponse> orderItemsArrayList;
    private Context context;

    public DeviceInstructionsAdapter(Context context, ArrayList<OrderItemsResponse> orderItemsArrayList) {
        this.context = context;
        this.orderItemsArrayList = orderItemsArrayList;
    }

    @Override
    public int getCount() {
        return orderItemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same ID, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View rowView = view;

        // A recycled row view is reused as it is; a new row is inflated only when the list
        // supplies none.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.adapter_device_instructions_item, parent, false);
        }
        TextView generalInstructionsText = rowView.findViewById(R.id.generalInstructions_tv);
        TextView productInstructionsText = rowView.findViewById(R.id.productInstructions_tv);
        TextView serviceInstructionsText = rowView.findViewById(R.id.serviceInstructions_tv);
        TextView esnDisplay = rowView.findViewById(R.id.device_esnDisplay);
        ArrayList<ServiceExtension> serviceExtensionArrayList;
        serviceExtensionArrayList = new ArrayList<>();
        // The list comes from the product's related services; a null list skips all instruction
        // text.
        serviceExtensionArrayList = orderItemsArrayList.get(position).getProduct().getRelatedServices().getServiceExtension();
        if ((serviceExtensionArrayList != null)) {
            for (int i = 0; i < serviceExtensionArrayList.size(); i++) {
                // The condition does not depend on i, so it gives the same result on each pass:
                // two extensions and a 12-character serial number show the serial line, while a
                // single extension or a serial longer than 20 characters leaves the view in its
                // current state.
                if (serviceExtensionArrayList.size() > 1 && orderItemsArrayList.get(position).getProduct().getProductSerialNumber() != null && orderItemsArrayList.get(position).getProduct().getProductSerialNumber().length() <= 20) {
                    esnDisplay.setVisibility(View.VISIBLE);
                    esnDisplay.setText("Serial Number   " + orderItemsArrayList.get(position).getProduct().getProductSerialNumber());
                }

                if ((serviceExtensionArrayList.get(i)).getName().equals("generalInstruction")) {
                    // Only general instructions turn newline characters into <br /> tags before
                    // HTML parsing, since HTML rendering would otherwise collapse them.
                    generalInstructionsText.setText(CommonUIUtilities.fromHtml((serviceExtensionArrayList.get(i)).getValue().replace("\n", "<br />")));
                    setLinkMovementMethod(generalInstructionsText, serviceExtensionArrayList.get(i).getValue());
                }

                if ((serviceExtensionArrayList.get(i)).getName().equals("productInstruction")) {
                    productInstructionsText.setText(CommonUIUtilities.fromHtml((serviceExtensionArrayList.get(i)).getValue()));
                    setLinkMovementMethod(productInstructionsText, serviceExtensionArrayList.get(i).getValue());
                }

                if ((serviceExtensionArrayList.get(i)).getName().equals("serviceInstruction")) {
                    serviceInstructionsText.setText(CommonUIUtilities.fromHtml((serviceExtensionArrayList.get(i)).getValue()));
                    setLinkMovementMethod(serviceInstructionsText, serviceExtensionArrayList.get(i).getValue());
                }
            }
        }
        return rowView;
    }

    /**
     * Makes links in the text tappable only when the raw instruction contains href; a null
     * instruction leaves the movement method unchanged.
     */
    private void setLinkMovementMethod(TextView textView, String instruction) {
        if (instruction != null && instruction.contains("href")) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
