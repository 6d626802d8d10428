/*
 * Lets the user rate an astrologer order and write a review. onCreate binds the views, takes the
 * order from the intent params, and keeps a character counter up to date as the text changes. The
 * toolbar's submit button reads the text and star rating and passes them to submitEvaluation,
 * which sends them with the augur id and trade number. On success the activity finishes, the
 * comment is attached to the order, and a REFRESH_ORDER event carries that order to listeners such
 * as OrderFinishActivity.
 */
package com.ixronix.astrology.ui.appointment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.StringUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.order.ApiEvaluation;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.Comment;

public class EvaluateActivity extends BaseActivity {
    @BindView(R.id.rt_score)
    RatingBar mRtScore;
    @BindView(R.id.evaluate_et)
    EditText mEvaluateEt;
    @BindView(R.id.count_tv)
    TextView mCountTv;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.evaluate);
        // The listener reads the text and rating at click time, so it submits whatever is on
        // screen when the button is pressed.
        toolbar.addTextButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEvaluateEt.getText().toString();

                float rating = mRtScore.getRating();
                submitEvaluation(content, rating);
            }
        });
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and before the text listener is added, because the
        // listener is attached to the bound mEvaluateEt.
        ButterKnife.bind(this);
        // Without intent params, order stays null and submitEvaluation returns early, so the
        // submit button does nothing.
        if (intentParams != null) {
            order = (AstrologyOrder) intentParams.data1;
        }
        mEvaluateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed after every edit, so 12 characters show as "12/500".
                int i = StringUtils.countChars(s);
                mCountTv.setText(i + "/500");
            }
        });

    }

    /**
     * Set once in onCreate and read by submitEvaluation, which also attaches the new comment to
     * this same object.
     */
    AstrologyOrder order;

    @OnClick({R.id.evaluate_et, R.id.rt_score})
    public void onViewClicked(View view) {
        // Clicks on the input and the rating bar are not handled.
        switch (view.getId()) {
            default:
                break;
        }
    }


    private void submitEvaluation(final String content, final float rating) {
        // Both the order and its augur are required because the request needs the augur id and the
        // trade number.
        if (order == null || order.getAugur() == null) {
            return;
        }

        ApiEvaluation.getInstance().evaluationAdd(order.getAugur().getId(), order.getTrade_no(), rating, content)
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The activity is closed first, and the rest of the callback still works
                        // because rating and content are captured final values.
                        getActivity().finish();
                        Comment comment = new Comment();
                        comment.setStar(rating);
                        comment.setRemark(content);
                        // The order is changed in place, so the posted event carries the same
                        // object with its new comment.
                        order.setComment(comment);
                        // OrderFinishActivity rebinds from this data, which hides its evaluate
                        // prompt and shows the stars.
                        Event.postWithData(Event.EventType.REFRESH_ORDER, order);
                    }
                });
    }


}
