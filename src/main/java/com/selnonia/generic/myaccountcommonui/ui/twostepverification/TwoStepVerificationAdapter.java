/*
 * Shows a list of two-step verification entries in a RecyclerView, where each entry's verification
 * type picks one of three row layouts: a selectable option row with a radio button, a title row,
 * or a plain underline row. The list is handed in through setOptions and then read by
 * getItemCount, getItemViewType and onBindViewHolder. Tapping an option row marks that model
 * selected and reports it to the listener. updateSelection then clears the model that was selected
 * before and redraws all rows.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.List;

public class TwoStepVerificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final TwoStepVerificationAdapterListener listener;
    /**
     * Holds the reference passed to setOptions, so the models in it are changed in place when the
     * selection changes. It stays null until setOptions runs, and the adapter reports zero rows in
     * that state.
     */
    private List<TwoStepVerificationModel> verificationOptions;

    public TwoStepVerificationAdapter(TwoStepVerificationAdapterListener listener) {
        this.listener = listener;
    }

    interface TwoStepVerificationAdapterListener {
        void onOptionSelected(TwoStepVerificationModel selectedOption);
    }

    /**
     * Stores the reference without calling notifyDataSetChanged, so rows already on screen refresh
     * only on the next redraw, such as the one updateSelection triggers.
     */
    void setOptions(List<TwoStepVerificationModel> verificationOptions) {
        this.verificationOptions = verificationOptions;
    }

    /**
     * Clears at most one other model. It scans for the first entry that is selected but not equal
     * to selectedOption, clears it and stops. Example: with option 2 selected and option 4 just
     * tapped (the row click has already set option 4 selected), option 2 is cleared and option 4
     * stays set. The list must have been set first.
     */
    public void updateSelection(TwoStepVerificationModel selectedOption) {
        for ( int i = 0; i < verificationOptions.size(); i++) {
            TwoStepVerificationModel option = verificationOptions.get(i);
            if (option.isSelected() && !option.equals(selectedOption)) {
                option.setSelected(false);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Email, phone and other types share one option layout; the integers compared here come
        // from getItemViewType.
        if ( viewType == TwoStepVerificationType.EMAIL.getType() ||
             viewType == TwoStepVerificationType.OTHER.getType() ||
             viewType == TwoStepVerificationType.PHONE.getType() ) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.verification_option_item, parent, false);
            viewHolder = new TwoStepVerificationAdapter.VerificationOptionViewHolder(view);
        }
        else if ( viewType == TwoStepVerificationType.TITLE.getType() ) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.verification_2fa_title_text, parent, false);
            viewHolder = new TwoStepVerificationAdapter.TitleViewHolder(view);
        }
        else if ( viewType == TwoStepVerificationType.UNDERLINE.getType() ) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.verification_2fa_underline, parent, false);
            viewHolder = new TwoStepVerificationAdapter.UnderlineViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Underline rows have nothing to bind. Each branch reads the model at the same position
        // that getItemViewType used to pick the layout.
        if( holder instanceof VerificationOptionViewHolder) {
            ((VerificationOptionViewHolder) holder).bind(verificationOptions.get(position), listener);
        }
        else if ( holder instanceof TwoStepVerificationAdapter.TitleViewHolder) {
            ((TwoStepVerificationAdapter.TitleViewHolder) holder).bind(verificationOptions.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return verificationOptions == null ? 0 : verificationOptions.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Maps the row's model to its type's integer, which onCreateViewHolder matches against the
        // known types to choose a layout.
        return verificationOptions == null ? TwoStepVerificationType.NONE.getType() :
                verificationOptions.get(position).getVerificationType().getType();
    }

    static class UnderlineViewHolder extends RecyclerView.ViewHolder {

        public UnderlineViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView itemTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.item_title);
        }

        /**
         * Uses the same title as both visible text and spoken description. A null model leaves
         * whatever text the recycled holder showed before.
         */
        void bind(TwoStepVerificationModel twoStepVerificationModel) {
            if(twoStepVerificationModel != null){
                itemTitle.setText(twoStepVerificationModel.getOptionTitle());
                itemTitle.setContentDescription(twoStepVerificationModel.getOptionTitle());
            }
        }
    }

    static class VerificationOptionViewHolder extends RecyclerView.ViewHolder {

        private final RadioButton radioButton;
        private final TextView optionTextView;
        private final ConstraintLayout optionContainer;

        public VerificationOptionViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.two_fa_radio_button);
            optionTextView = itemView.findViewById(R.id.option_label);
            optionContainer = itemView.findViewById(R.id.option_container);
        }

        /**
         * The click listener is set again on every bind so that a recycled row reports its current
         * model. A click only marks this model selected; clearing the others is done by
         * updateSelection.
         */
        void bind(TwoStepVerificationModel twoStepVerificationModel, TwoStepVerificationAdapterListener listener) {
            optionContainer.setOnClickListener(v -> {
                twoStepVerificationModel.setSelected(true);
                listener.onOptionSelected(twoStepVerificationModel);
            });

            radioButton.setChecked(twoStepVerificationModel.isSelected());
            optionTextView.setText(twoStepVerificationModel.maskedTitle());
            // The state word is placed before the title in the spoken description. Phone rows use
            // it in a formatted string together with the last four digits of the number instead.
            String state = twoStepVerificationModel.isSelected() ? "Selected" : "Not Selected";

            if ( twoStepVerificationModel.getVerificationType().getType() == TwoStepVerificationType.PHONE.getType() ) {
                optionContainer.setContentDescription(String.format(optionContainer.getContext().getString(R.string.verification_option_content_description), state, twoStepVerificationModel.phoneNumberLast4()));
            }
            else {
                optionContainer.setContentDescription(state + twoStepVerificationModel.getOptionTitle());
            }
        }
    }
}
