/*
 * Binds the three text views of a version row in a VersionHolder by id. None has a click handler,
 * so its unbinder holds only the holder and clears the three fields once.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class VersionHolder$$ViewBinder<T extends VersionHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        VersionHolderUnbinder<T> unbinder = createUnbinder(target);
        View versionNum;
        // findRequiredView fails with this description if the item layout lacks version_num.
        versionNum = finder.findRequiredView(source, R.id.version_num, "field 'mVersionNum'");
        target.mVersionNum = (TextView) finder.castView(versionNum, R.id.version_num, "field 'mVersionNum'");
        View versionDescription;
        versionDescription = finder.findRequiredView(source, R.id.version_description, "field 'mVersionDescription'");
        target.mVersionDescription = (TextView) finder.castView(versionDescription, R.id.version_description, "field 'mVersionDescription'");
        View versionPublishData;
        versionPublishData = finder.findRequiredView(source, R.id.version_publish_data, "field 'mVersionPublishData'");
        target.mVersionPublishData = (TextView) finder.castView(versionPublishData, R.id.version_publish_data, "field 'mVersionPublishData'");
        return unbinder;
    }

    protected VersionHolderUnbinder<T> createUnbinder(T target) {
        return new VersionHolderUnbinder<T>(target);
    }

    protected static class VersionHolderUnbinder<T extends VersionHolder>
            implements Unbinder {
        /**
         * Null after unbind; used to reject a second unbind.
         */
        private T boundHolder;

        protected VersionHolderUnbinder(T target) {
            this.boundHolder = target;
        }

        @Override
        public final void unbind() {
            // A repeat unbind throws instead of nulling the fields again.
            if (boundHolder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(boundHolder);
            boundHolder = null;
        }

        /**
         * Only the holder's fields are cleared, since no listeners were attached.
         */
        protected void unbindViews(T target) {
            target.mVersionNum = null;
            target.mVersionDescription = null;
            target.mVersionPublishData = null;
        }
    }
}
