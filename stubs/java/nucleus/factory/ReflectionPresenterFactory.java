// Stand-in for the nucleus MVP library (not served here): makes the presenter that a view class's
// @RequiresPresenter names. Used by NucleusAppCompatActivity; a fragment base can use it the same way.
package nucleus.factory;

public final class ReflectionPresenterFactory {

    private ReflectionPresenterFactory() {
    }

    /**
     * Returns a new instance of the presenter class named on viewClass (or a superclass), or null
     * when no class there carries @RequiresPresenter.
     */
    @SuppressWarnings("unchecked")
    public static <P extends nucleus.presenter.RxPresenter> P fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            return (P) annotation.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create presenter " + annotation.value().getName(), e);
        }
    }
}
