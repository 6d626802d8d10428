/*
 * Base for chart points. transform2Degree turns degree, minute and second into decimal degrees;
 * for example, 60, 17 and 18 gives about 60.288.
 */
package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseModel;

public abstract class BaseAstrolabe extends BaseModel {
    protected float transform2Degree(int deg, int min, int sec) {
        float degF = deg + (min + sec / 60f) / 60f;
        return degF;
    }

    abstract float getDegree();

    abstract String getConstellation();
}
