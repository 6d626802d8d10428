/*
 * Row holder for one version entry: onCreateHolder inflates item_version_description for a new
 * row, and setData writes the version, content and date into its three text views.
 */
package com.ixronix.astrology.ui.setting;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.setting.AboutInfo;

public class VersionHolder extends BaseViewHolder2<AboutInfo.VersionsBean> {

    @BindView(R.id.version_num)
    TextView mVersionNum;
    @BindView(R.id.version_description)
    TextView mVersionDescription;
    @BindView(R.id.version_publish_data)
    TextView mVersionPublishData;

    /**
     * The no-argument instance is the one VersionDescriptionActivity registers; it has no views,
     * so it serves to create real holders through onCreateHolder.
     */
    public VersionHolder() {
    }

    public VersionHolder(ViewGroup parent, int layout) {
        // Inflated with a null parent, so the layout parameters on the item layout's root are not
        // applied.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, null));
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return new VersionHolder(parent, R.layout.item_version_description);
    }

    @Override
    public void setData(AboutInfo.VersionsBean data) {
        super.setData(data);
        mVersionNum.setText(data.getVersion());
        mVersionDescription.setText(data.getContent());
        mVersionPublishData.setText(data.getDate());
    }
}
