// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which is not
// served: a small option picker. show() opens a dialog with a title bar (cancel, title, submit)
// over a list of the options; tapping an option, or submit, calls the listener with the chosen
// index (the second and third levels are always 0).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options are laid out as a single-choice ListView rather than the library's scrolling wheels,
 * so only the first level exists. show() builds a new Dialog each call and reads the Builder's
 * colours, sizes and labels at that moment, while selected lives on the picker and moves with each
 * tap.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "", label = "";
        private int textSize = 18, dividerColor = 0xFFDDDDDD, bgColor = 0xFFFFFFFF, titleBgColor = 0xFFF5F5F5,
                titleColor = 0xFF000000, cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF,
                textColorCenter = 0xFF2A2A2A, backgroundId = 0x66000000, selected;
        private boolean centerLabel = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) { this.title = title; return this; }
        public Builder setContentTextSize(int sp) { this.textSize = sp; return this; }
        public Builder setDividerColor(int color) { this.dividerColor = color; return this; }
        /**
         * option2 is dropped here, unlike the library, which also preselects the second level.
         */
        public Builder setSelectOptions(int option1, int option2) { this.selected = option1; return this; }
        public Builder setBgColor(int color) { this.bgColor = color; return this; }
        public Builder setTitleBgColor(int color) { this.titleBgColor = color; return this; }
        public Builder setTitleColor(int color) { this.titleColor = color; return this; }
        public Builder setCancelColor(int color) { this.cancelColor = color; return this; }
        public Builder setSubmitColor(int color) { this.submitColor = color; return this; }
        public Builder setTextColorCenter(int color) { this.textColorCenter = color; return this; }
        /** Whether the label is shown only beside the selected option. */
        public Builder isCenterLabel(boolean centerLabel) { this.centerLabel = centerLabel; return this; }
        /** Text appended to each option (only the first level exists here). */
        public Builder setLabels(String label1, String label2, String label3) { this.label = label1 == null ? "" : label1; return this; }
        /** Colour of the shade around the picker. */
        public Builder setBackgroundId(int color) { this.backgroundId = color; return this; }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private final List<String> items = new ArrayList<>();
    private int selected;
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.b = builder;
        this.selected = builder.selected;
    }

    public void setPicker(List<String> options) {
        items.clear();
        items.addAll(options);
    }

    public void show() {
        final Context c = b.context;
        dialog = new Dialog(c);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);

        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(c, "取消", b.cancelColor);
        TextView titleView = text(c, b.title, b.titleColor);
        titleView.setGravity(Gravity.CENTER);
        final TextView submit = text(c, "确定", b.submitColor);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        final ListView list = new ListView(c);
        list.setDivider(new ColorDrawable(b.dividerColor));
        list.setDividerHeight(1);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                boolean withLabel = !b.centerLabel || position == selected;
                v.setText(items.get(position) + (withLabel ? b.label : ""));
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
                v.setTextColor(b.textColorCenter);
                return v;
            }
        });
        if (selected >= 0 && selected < items.size()) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row submits at once and closes the dialog; in the library scrolling a
                // wheel only moves the selection, and the listener waits for the submit button.
                selected = position;
                choose(view);
            }
        });
        root.addView(list);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(v);
            }
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundId));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private void choose(View v) {
        dialog.dismiss();
        if (selected >= 0 && selected < items.size()) {
            b.listener.onOptionsSelect(selected, 0, 0, v);
        }
    }

    private static TextView text(Context c, String s, int color) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
