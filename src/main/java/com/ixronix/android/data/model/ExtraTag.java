/*
 * Runtime-retained annotation for fields and types that carries an integer priority, with three
 * named levels.
 */
package com.ixronix.android.data.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ExtraTag {
    interface Levels {
        int LEVEL_LOW = 1;
        int LEVEL_MEDIUM = 2;
        int LEVEL_HIGH = 3;
    }

    // With no priority given, this is LEVEL_HIGH, which is 3.
    int priority() default Levels.LEVEL_HIGH;
}
