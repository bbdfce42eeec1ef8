/*
 * Shows a horizontal strip of dashboard action icons, one per title string that the constructor
 * computes once from the given devices and flags. Binding maps each title to a fixed icon and
 * content description. A tap on a row's card goes through the holder back to the adapter that
 * bound it, which passes the position and title to its listener. The title list is never replaced,
 * so changed data needs a new adapter.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

import java.util.ArrayList;

/**
 * Rows are all one type, so every row uses RowViewHolder and the cast in onBindViewHolder always
 * holds.
 */
public class ActionRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final String TAG = "ActionRecycleAdapter";
    /**
     * Per instance, so each adapter binds and counts its own titles.
     */
    private ArrayList<String> mItemsList ;
    private Context mCtx;

    /**
     * Per instance, so each adapter's listener receives clicks only from its own rows.
     */
    private RecycleViewListener mListener;
    private boolean isCapacityReserved;

    public ActionRecycleAdapter(Context ctx, RecycleViewListener listener, Device phone, Device master, boolean isCapacityReserved, int mCount, String listStatus, boolean fromList) {
        mCtx = ctx;
        mListener = listener;

        // The titles are produced once here, and nothing in this class adds, removes or reorders
        // them afterwards. getItemCount and the click lookup therefore always see this same list.
        mItemsList = Utils.getItemTitles(mCtx,phone,master,isCapacityReserved,mCount,listStatus,fromList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_horizontal_actions_, viewGroup, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RowViewHolder holder = (RowViewHolder) viewHolder;

        // The title is matched exactly, case and spacing included, against the literals below. For
        // example, "Buy Airtime" gets ic_buyplan_btn and the buy_airtime_dashboard description.
        String title = mItemsList.get(i);
        // A title with no matching case sets neither icon nor description here, so the row shows
        // whatever the holder last had.
        switch (title){
            case "Pay_Services_Multline":
                    holder.actionIcon.setContentDescription(mCtx.getResources().
                            getString(R.string.change_device_plan));
                    holder.actionIcon.setImageResource(R.drawable.ic_changeplan_btn);
                    break;
            case "Manage in Auto-Refill":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                    getString(R.string.manage_auto_reup_dashboard));
                holder.actionIcon.setImageResource(R.drawable.ic_manageautorefill_btn);
                break;
            case "Enroll in Auto-Refill":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.enroll_auto_reup_dashboard));
                holder.actionIcon.setImageResource(R.drawable.ic_enrollautorefill_btn);
                break;
            case "Manage Reserve":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.stash_reserve_dashboard));
                holder.actionIcon.setImageResource(R.drawable.ic_managereserve_btn);
                break;
            case "Manage_CC":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.menu_managecredit));
                holder.actionIcon.setImageResource(R.drawable.ic_managecc_btn );
                break;
            case "Buy Device Add On Plan":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.buy_add_on));
                holder.actionIcon.setImageResource(R.drawable.ic_buyaddon_btn);
                break;
            case "Buy Device ILD Add OnPlan":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.buy_device_plans));
                holder.actionIcon.setImageResource(R.drawable.ic_internationalcalling_btn);
                break;
            case "Buy Airtime":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.buy_airtime_dashboard));
                holder.actionIcon.setImageResource(R.drawable.ic_buyplan_btn);
                break;
            case "Add Airtime":
                holder.actionIcon.setContentDescription(mCtx.getResources().
                        getString(R.string.add_airtime_dashboard));
                holder.actionIcon.setImageResource(R.drawable.ic_refillnow_btn);
                break;
            case "UPGRADE_PHONE":
                holder.actionIcon.setContentDescription(mCtx.getResources().getString(R.string.upgrade_phone));
                holder.actionIcon.setImageResource(R.drawable.ic_upgradephone_btn);
                break;
            case "Payment History":
                holder.actionIcon.setContentDescription(mCtx.getResources().getString(R.string.device_payments));
                holder.actionIcon.setImageResource(R.drawable.ic_paymenthistory_btn);
                break;
            case "Activate Device":
                holder.actionIcon.setContentDescription(mCtx.getResources().getString(R.string.activate_action));
                holder.actionIcon.setImageResource(R.drawable.ic_activatedevice_btn);
                break;
        }

        // Each time the first row is bound, it takes input focus and sends a focus event to
        // accessibility services, so a screen reader starts at the first action. Rebinding row 0
        // after scrolling repeats this.
        if(i==0) {
            holder.itemView.requestFocus();
            holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    /**
     * Receives the tapped row's position within this adapter and its title string.
     */
    public interface RecycleViewListener{
        void onItemClick(int position, String text);
    }

    /**
     * Static, so the holder keeps no adapter reference. It finds its adapter through
     * getBindingAdapter at click time, which also gives the right adapter when this one is nested
     * in a ConcatAdapter.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
       public ImageView actionIcon;
       public LinearLayout cardView;

        public RowViewHolder(View itemView) {
            super(itemView);
            actionIcon = itemView.findViewById(R.id.id_iv_horizontal);
            cardView = itemView.findViewById(R.id.sub_card_view);
            // Taps are listened for on the card layout, not on the whole item view.
            cardView.setOnClickListener(RowViewHolder.this);
        }

        @Override
        public void onClick(View view){
            // The title is read from the list of the adapter that bound this row.
            ActionRecycleAdapter adapter = (ActionRecycleAdapter) getBindingAdapter();
            String itemTitle = adapter.mItemsList.get(getBindingAdapterPosition());
            // The same binding position is used both to read the title and to report it, so the
            // two stay paired.
            adapter.mListener.onItemClick(getBindingAdapterPosition(),itemTitle);
        }
    }
}
