/*
 * Describes one house cusp: its sign and its position split into degree, minute and second.
 * getDegree turns that position into a decimal value on each call. absDegree is a separately
 * stored value set by callers and is not derived from deg, min and sec.
 */
package com.ixronix.astrology.model.astrolabe;

public class HouseInfo extends BaseAstrolabe {


    /** house : 第1宫 */

    private String house;
    /** 60 */
    private int    deg;
    /** 17 */
    private int    min;
    /** 18 */
    private int    sec;
    /** Cancer */
    private String constellation;

    /**
     * Written only through setAbsDegree. getDegree never reads it, so the two values can disagree.
     */
    private float absDegree;//所有house 所对应的绝对度数
    private String house_cn;// "第七宫"
    private String constellation_cn;//"巨蟹座"

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public int getDeg() {
        return deg;
    }

    public void setDeg(int deg) {
        this.deg = deg;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    @Override
    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * With deg 60, min 17 and sec 18 this returns 60 + (17 + 18/60)/60 ≈ 60.288. Out-of-range
     * minutes or seconds are not rejected.
     */
    @Override
    public float getDegree() {
        return transform2Degree(deg, min, sec);
    }

    public float getAbsDegree() {
        return absDegree;
    }

    public void setAbsDegree(float absDegree) {
        this.absDegree = absDegree;
    }

    public String getHouse_cn() {
        return house_cn;
    }

    public void setHouse_cn(String house_cn) {
        this.house_cn = house_cn;
    }

    public String getConstellation_cn() {
        return constellation_cn;
    }

    public void setConstellation_cn(String constellation_cn) {
        this.constellation_cn = constellation_cn;
    }
}
