/*
 * Row holder for a ranking list of User items, built from item_rank. setData shows the rank and
 * income only when augur_info is present, always shows the avatar and name, and opens the augur
 * page on tap. A no-argument instance acts as a factory: the adapter calls onCreateHolder on it,
 * and that builds a real holder whose views ButterKnife has bound.
 */
package com.ixronix.astrology.ui.home;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.util.FontHelper;
import com.ixronix.common.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class RankHolder extends BaseViewHolder2<User> {
    @BindView(R.id.rank_tv)      TextView      mRankTv;
    @BindView(R.id.avatar_iv)    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)      TextView      mNameTv;
    @BindView(R.id.income_tv)    TextView      mIncomeTv;
    @BindView(R.id.degree_iv)    ImageView     mDegreeIv;

    /**
     * Views are never bound here, so this instance should only be used through onCreateHolder.
     */
    public RankHolder() {
    }

    public RankHolder(ViewGroup parent) {
        super(parent, R.layout.item_rank);
        // Binds after super has inflated the layout, so itemView holds the annotated ids.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(final User user) {
        super.setData(user);

        if (user.augur_info != null) {
            mRankTv.setVisibility(View.VISIBLE);
            // Pattern "00" pads to at least two digits: rank 3 becomes "03", 12 stays "12", and
            // 105 stays "105".
            String rank = new DecimalFormat("00").format(user.augur_info.rank);
            mRankTv.setText(rank);
            mRankTv.setTypeface(FontHelper.getNumberTypeface(getContext()));
            mIncomeTv.setVisibility(View.VISIBLE);
            mIncomeTv.setText("￥" + user.augur_info.income);
            mIncomeTv.setTypeface(FontHelper.getNumberTypeface(getContext()));
            // Both branches set a color because recycled holders would otherwise keep the previous
            // row's color. Ranks 1 to 3 get 0xfffec63b and all others get white.
            switch (user.augur_info.rank) {
                case 1:
                case 2:
                case 3:
                    mRankTv.setTextColor(0xfffec63b);
                    break;
                default:
                    mRankTv.setTextColor(Color.WHITE);
                    break;
            }
        } else {
            // INVISIBLE hides the views but keeps their space in the layout.
            mRankTv.setVisibility(View.INVISIBLE);
            mIncomeTv.setVisibility(View.INVISIBLE);
        }

        ImageLoader.load2(getContext(), mAvatarIv, user.getAvatar());
        mNameTv.setText(user.getName());
        // A new listener is set on each bind, so a tap always uses the user currently shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startAugur(getContext(), user);
            }
        });
    }

    public BaseViewHolder2 createViewHolder(ViewGroup parent) {
        return new RankHolder(parent);
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }
}
