/*
 * Describes one planet in a chart: its sign, house number and position split into degree, minute
 * and second, plus display fields. getDegree derives decimal degrees from the split position on
 * each call. x, y, nameDegree, plantDegree and fixDegree are stored values written only through
 * setters, so they hold 0 or false until a caller sets them.
 */
package com.ixronix.astrology.model.astrolabe;

public class PlantInfo extends BaseAstrolabe {


    /** planet : Sun */

    private String planet;
    /** house_position : 10 */
    private int    house_position;
    /** deg : 0 */
    private int    deg;
    /** min : 57 */
    private int    min;
    /** sec : 23 */
    private int    sec;
    /** constellation : Cancer */
    private String constellation;
    /**
     * 星盘上的点击坐标，为了方便绘制而计算出来的
     */
    private float  x;
    /**
     * Paired with x; both stay 0 until set, so a planet whose position was never computed reports
     * the origin.
     */
    private float  y;

    private String planet_cn;

    /**
     * Independent of plantDegree and of getDegree; nothing in this class links the three values.
     */
    private float  nameDegree;
    private float  plantDegree;
    /**
     * 中文：巨蟹座
     */
    private String constellation_cn;

    private String  planet_short_cn;
    /**
     * A plain flag with no effect inside this class; it reads false until setFixDegree(true) is
     * called.
     */
    private boolean fixDegree;

    public String getPlanet() {
        return planet;
    }

    public void setPlanet(String planet) {
        this.planet = planet;
    }

    public int getHouse_position() {
        return house_position;
    }

    public void setHouse_position(int house_position) {
        this.house_position = house_position;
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
     * For deg 0, min 57 and sec 23 this gives 0 + (57 + 23/60)/60 ≈ 0.956 degrees.
     */
    @Override
    public float getDegree() {
        return transform2Degree(deg, min, sec);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getPlanet_cn() {
        return planet_cn;
    }

    public void setPlanet_cn(String planet_cn) {
        this.planet_cn = planet_cn;
    }

    public String getConstellation_cn() {
        return constellation_cn;
    }

    public void setConstellation_cn(String constellation_cn) {
        this.constellation_cn = constellation_cn;
    }

    public float getNameDegree() {
        return nameDegree;
    }

    public void setNameDegree(float nameDegree) {
        this.nameDegree = nameDegree;
    }

    public String getPlanet_short_cn() {
        return planet_short_cn;
    }

    public void setPlanet_short_cn(String planet_short_cn) {
        this.planet_short_cn = planet_short_cn;
    }

    public float getPlantDegree() {
        return plantDegree;
    }

    public void setPlantDegree(float plantDegree) {
        this.plantDegree = plantDegree;
    }

    public boolean isFixDegree() {
        return fixDegree;
    }

    public void setFixDegree(boolean fixDegree) {
        this.fixDegree = fixDegree;
    }
}
