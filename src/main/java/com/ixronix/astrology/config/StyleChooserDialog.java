/*
 * Shows a bottom sheet listing ApiClient.servers in a ListView built in code, with the stored
 * server position highlighted. createCustomView hands over the list made in the constructor, and
 * initViews fills it. A tap on a different row first calls the optional outside listener, then the
 * adapter stores the new position, refreshes the highlight and resets the Retrofit client. Any tap
 * dismisses the sheet.
 */
package com.ixronix.astrology.config;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.ui.dialog.BottomSheetDialog;
import com.ixronix.android.util.ViewUtils;

public class StyleChooserDialog extends BottomSheetDialog {
    private StyleChooserAdapter              adapter;
    private ListView                         listView;
    /**
     * Optional callback, run only when the tapped row differs from the current selection and
     * before the adapter stores the new index.
     */
    private AdapterView.OnItemClickListener itemClickListener2;

    public StyleChooserDialog(Context context) {
        super(context);
        // The list is created once and reused as the sheet's whole content.
        listView = new ListView(context);

        listView.setDivider(new ColorDrawable(0x1e000000));
        listView.setDividerHeight(ViewUtils.dpToPx(0.6f));
        listView.setBackgroundColor(0xffffffff);
    }

    @Override
    protected int[] getClickableIds() {
        // No clickable ids and no layout resource are supplied; the content comes entirely from
        // createCustomView.
        return null;
    }

    @Override
    protected int getContentLayout() {
        return 0;
    }

    @Override
    protected View createCustomView() {
        return listView;
    }

    @Override
    protected void setupWindowParams(WindowManager.LayoutParams wlp) {
        super.setupWindowParams(wlp);
        // Sheet height is the screen height minus 120 dp; for example, if 120 dp converts to 360
        // px on a 1920 px screen, the sheet is 1560 px tall.
        wlp.height = ViewUtils.getScreenHeight() - ViewUtils.dpToPx(120);
    }

    @Override
    protected void initViews() {
        adapter = new StyleChooserAdapter(getContext());
        // Row positions follow the order of ApiClient.servers, the same positions that
        // getServerPosition and setServerPosition store.
        adapter.addAll(ApiClient.servers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the selected row skips both the listener and the client reset, but
                // still dismisses.
                if (adapter.selectedIndex != position) {
                    if (itemClickListener2 != null) {
                        itemClickListener2.onItemClick(parent, view, position, id);
                    }
                    adapter.setSelectedIndex(position);
                }

                dismiss();
            }
        });
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }

    private static class StyleChooserAdapter extends ArrayAdapter<String> {
        final            int padding       = ViewUtils.dpToPx(12);
        /**
         * Field initializers run after the super constructor, so getContext is already available
         * to read the stored position.
         */
        public           int selectedIndex = ApiClient.getServerPosition(getContext());

        public StyleChooserAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * Stores the position, redraws the rows with the new highlight, then resets the Retrofit
         * client, in that order.
         */
        public void setSelectedIndex(int selectedIndex) {
            ApiClient.setServerPosition(getContext(), selectedIndex);
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
            ApiClient.resetRetrofit();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView convertView1;
            // Padding, size and gravity are set only on new rows; text and colour are set every
            // time, since a recycled row may have been the selected one.
            if (convertView == null) {
                convertView1 = new TextView(getContext());
                convertView1.setPadding(0, padding, 0, padding);
                convertView1.setTextSize(14);
                convertView1.setGravity(Gravity.CENTER);
            } else {
                convertView1 = (TextView) convertView;
            }

            String item = getItem(position);

            convertView1.setText(item);
            // The selected row is drawn green, and every other row grey.
            convertView1.setTextColor(selectedIndex == position ? 0xff00ae05 : 0xff666666);
            convertView1.setSelected(selectedIndex == position);

            return convertView1;
        }
    }
}
