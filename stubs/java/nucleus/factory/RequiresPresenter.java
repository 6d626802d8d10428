// Stand-in for the nucleus MVP library (not served here): the annotation naming the presenter
// class a view creates (nucleus.factory.RequiresPresenter).
package nucleus.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends nucleus.presenter.RxPresenter> value();
}
