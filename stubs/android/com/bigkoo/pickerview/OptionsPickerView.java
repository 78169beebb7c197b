/*
 * Stand-in for Android-PickerView's OptionsPickerView (the library is not served). It shows one
 * level of options as a single-choice list in a dialog, in place of the wheel; submitting reports
 * the chosen position. The wheel-only settings (linkage, labels, cyclic, centre label, the
 * wheel's text size) have no list counterpart and are taken without effect.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "OK";
        private String cancelText = "Cancel";
        private String titleText = "";
        private int subCalSize = 17;
        private int titleSize = 18;
        private int titleColor = 0xFF000000;
        private int submitColor = 0xFF000000;
        private int cancelColor = 0xFF000000;
        private int titleBgColor = 0xFFFFFFFF;
        private int bgColor = 0xFFFFFFFF;
        private int selectedOption;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        /**
         * Only option1 is kept, as the initially checked row; option2 and option3 are dropped,
         * whereas the library preselects all three wheels.
         */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.selectedOption = option1;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<T> items;
    private int checkedItem;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.checkedItem = builder.selectedOption;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setTextColor(builder.titleColor);
        title.setBackgroundColor(builder.titleBgColor);
        title.setPadding(32, 32, 32, 32);
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setCustomTitle(title)
                .setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedItem = which;
                    }
                })
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The second and third positions are always reported as 0 here, whereas
                        // the library reports the current item of each wheel.
                        builder.listener.onOptionsSelect(checkedItem, 0, 0, title);
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.bgColor));
        dialog.getListView().setBackgroundColor(builder.bgColor);
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.submitColor);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.cancelColor);
    }

    private void style(Button button, int color) {
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
    }
}
