/*
 * Connects a FeedBackHolder's annotated fields to the views of its row, sends clicks on both
 * photos to the holder's onClick, and returns an Unbinder that undoes this. bind looks up each
 * required view by id in the source and casts it into the matching field. It also keeps the two
 * clickable photo views in the binding object. unbind later uses those kept views to detach the
 * listeners and then sets the holder fields to null. An Unbinder can be used only once.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class FeedBackHolder$$ViewBinder<T extends FeedBackHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
       // The binding is created before any lookup so that it can hold the clickable views that
       // clearFields needs later. createBinding is protected, so a subclass binder can return its
       // own binding type.
       FeedBackViewBinding<T> viewBinding = createBinding(target);
       target.mFeedbackContentEt = finder.castView(finder.findRequiredView(source, R.id.feedback_content_et, "field 'mFeedbackContentEt'"), R.id.feedback_content_et, "field 'mFeedbackContentEt'");
       // The view is kept on the binding as well as cast into mFirstPhoto because clearFields sets
       // the holder field to null and still has to reach the view to remove its listener.
       // DebouncingOnClickListener ignores repeated taps that arrive before the first one is
       // handled.
       viewBinding.firstPhotoView = finder.findRequiredView(source, R.id.first_photo, "field 'mFirstPhoto' and method 'onClick'");
       target.mFirstPhoto = finder.castView(viewBinding.firstPhotoView, R.id.first_photo, "field 'mFirstPhoto'");
       viewBinding.firstPhotoView.setOnClickListener(new DebouncingOnClickListener() {
           @Override
           public void doClick(View view) {
               target.onClick(view);
           }
       });
       // Same pattern as the first photo: the view is kept for unbinding, and taps go to the same
       // onClick.
       viewBinding.secondPhotoView = finder.findRequiredView(source, R.id.second_photo, "field 'mSecondPhoto' and method 'onClick'");
       target.mSecondPhoto = finder.castView(viewBinding.secondPhotoView, R.id.second_photo, "field 'mSecondPhoto'");
       viewBinding.secondPhotoView.setOnClickListener(new DebouncingOnClickListener() {
           @Override
           public void doClick(View view) {
               target.onClick(view);
           }
       });
       target.mPhotoContent = finder.castView(finder.findRequiredView(source, R.id.photo_content, "field 'mPhotoContent'"), R.id.photo_content, "field 'mPhotoContent'");
       target.mFeedbackTimeTv = finder.castView(finder.findRequiredView(source, R.id.feedback_time_tv, "field 'mFeedbackTimeTv'"), R.id.feedback_time_tv, "field 'mFeedbackTimeTv'");
       target.mResponse = finder.castView(finder.findRequiredView(source, R.id.response, "field 'mResponse'"), R.id.response, "field 'mResponse'");
       target.mResponseTv = finder.castView(finder.findRequiredView(source, R.id.response_tv, "field 'mResponseTv'"), R.id.response_tv, "field 'mResponseTv'");
       return viewBinding;
   }

   protected FeedBackViewBinding<T> createBinding(T target) {
       return new FeedBackViewBinding<T>(target);
   }

   protected static class FeedBackViewBinding<T extends FeedBackHolder> implements Unbinder {
       private T target;

       View firstPhotoView;

       View secondPhotoView;

       protected FeedBackViewBinding(T target) {
           this.target = target;
       }

       @Override
       public final void unbind() {
           // target is set to null once the fields are cleared, so a second unbind throws instead
           // of clearing twice.
           if (null == target) {
               throw new IllegalStateException("Bindings already cleared.");
           }

           clearFields(target);
           target = null;

       }

       protected void clearFields(T target) {
           target.mFeedbackContentEt = null;
           // Listeners are removed through the kept views because the matching holder fields are
           // set to null in the same pass.
           firstPhotoView.setOnClickListener(null);
           target.mFirstPhoto = null;
           secondPhotoView.setOnClickListener(null);
           target.mSecondPhoto = null;
           target.mPhotoContent = null;
           target.mFeedbackTimeTv = null;
           target.mResponse = null;
           target.mResponseTv = null;
       }
   }
}
