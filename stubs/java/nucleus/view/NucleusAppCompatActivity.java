// Stand-in for the nucleus MVP library (not served here): the AppCompatActivity base that owns a
// presenter. It makes the presenter named by
// @RequiresPresenter, keeps it across configuration changes, hands it this activity as its view
// while resumed, saves its state, and destroys it when the activity goes for good.
package nucleus.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import nucleus.presenter.RxPresenter;
import nucleus.factory.ReflectionPresenterFactory;

public abstract class NucleusAppCompatActivity<P extends RxPresenter> extends AppCompatActivity {

    private static final String PRESENTER_STATE_KEY = "nucleus.view.presenter_state";

    private P presenter;
    private Bundle presenterState;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            Object retained = getLastCustomNonConfigurationInstance();
            if (retained instanceof RxPresenter) {
                presenter = (P) retained;
            }
        }
        if (savedInstanceState != null) {
            presenterState = savedInstanceState.getBundle(PRESENTER_STATE_KEY);
        }
    }

    /**
     * The presenter, made on first use; null when the class names none.
     */
    public P getPresenter() {
        if (presenter == null) {
            presenter = ReflectionPresenterFactory.fromViewClass(getClass());
            if (presenter != null) {
                presenter.create(presenterState);
            }
            presenterState = null;
        }
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle state = new Bundle();
            presenter.save(state);
            outState.putBundle(PRESENTER_STATE_KEY, state);
        }
    }

    /**
     * Keeps the presenter for the activity that replaces this one after a configuration change.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null && !isChangingConfigurations()) {
            presenter.destroy();
            presenter = null;
        }
    }
}
