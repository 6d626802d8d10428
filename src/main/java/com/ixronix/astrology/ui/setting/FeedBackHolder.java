/*
 * Renders one feedback entry: the user's text, up to two attached pictures, the date, and the
 * first reply if there is one. The adapter registers a blank instance of this holder. That
 * instance's onCreateHolder inflates item_feedback and binds the annotated fields through
 * ButterKnife, and setData then fills those fields for each item. Every branch of setData sets
 * visibility explicitly, so a row's look depends only on the current model.
 */
package com.ixronix.astrology.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.setting.FeedBackModel;
import com.ixronix.common.ImageLoader;

public class FeedBackHolder extends BaseViewHolder2<FeedBackModel> {
    @BindView(R.id.feedback_content_et)
    TextView mFeedbackContentEt;
    @BindView(R.id.first_photo)
    ImageView mFirstPhoto;
    @BindView(R.id.second_photo)
    ImageView mSecondPhoto;
    @BindView(R.id.photo_content)
    RelativeLayout mPhotoContent;
    @BindView(R.id.feedback_time_tv)
    TextView mFeedbackTimeTv;
    @BindView(R.id.response)
    LinearLayout mResponse;
    @BindView(R.id.response_tv)
    TextView mResponseTv;

    /**
     * Used as the prototype that is registered with the adapter. No views are bound, so its fields
     * stay null.
     */
    public FeedBackHolder() {
    }

    public FeedBackHolder(ViewGroup parent, int id) {
        super(LayoutInflater.from(parent.getContext()).inflate(id, null));
        // Binding runs after super, once itemView holds the inflated row.
        ButterKnife.bind(this, itemView);

    }

    @Override
    public void setData(FeedBackModel model) {
        super.setData(model);

        mFeedbackContentEt.setText(model.getContent());
        // A null array and an empty array are both treated as having no pictures, and the whole
        // picture area is hidden. Example: with one picture, the area is shown, index 0 is loaded
        // and the second view is hidden. With three pictures, only indices 0 and 1 are loaded.
        if (model.getPics() == null || model.getPics().length < 1) {
            mPhotoContent.setVisibility(View.GONE);
        } else {
            mPhotoContent.setVisibility(View.VISIBLE);
            ImageLoader.load2(activity.getActivity(), mFirstPhoto, model.getPics()[0]);
            if (model.getPics().length >= 2) {
                mSecondPhoto.setVisibility(View.VISIBLE);
                ImageLoader.load2(activity.getActivity(), mSecondPhoto, model.getPics()[1]);
            } else {
                mSecondPhoto.setVisibility(View.GONE);
            }
        }
        mFeedbackTimeTv.setText(model.getDate());

        // Only the first reply is shown. With three replies, entries 1 and 2 are not displayed. A
        // null or empty list hides the reply block.
        if (model.getReply() == null || model.getReply().size() < 1) {
            mResponse.setVisibility(View.GONE);
        } else {
            mResponse.setVisibility(View.VISIBLE);
            mResponseTv.setText(model.getReply().get(0).getContent());
        }

    }

    @OnClick({R.id.first_photo, R.id.second_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_photo:
                break;
            case R.id.second_photo:
                break;
        }
    }


    /**
     * Called on the registered prototype to create a new, bound holder for each row.
     */
    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return new FeedBackHolder(parent, R.layout.item_feedback);
    }

}
