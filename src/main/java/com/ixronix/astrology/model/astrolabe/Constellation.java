/*
 * Carries one planet's placement in a sign for the home screen list. It holds the planet, the sign
 * in two forms, descriptive text and two picture fields. It also holds a public GridPoint that
 * callers assign directly, since it has no accessor.
 */
package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.ui.home.GridPoint;

/**
 * 行星model
 */
public class Constellation extends BaseModel {

    /**
     * planet : Pluto
     * constellation : Scorpio
     * constellation_en : scorpio
     * constellation_info : 描述
     * constellation_end : 描述
     */

    private String planet;
    /**
     * Set independently of constellation_en; nothing here derives one from the other.
     */
    private String constellation;
    /**
     * Separate from pic; each picture field has its own getter and setter, and neither is filled
     * from the other.
     */
    private String constellation_pic;
    private String constellation_en;
    private String constellation_info;
    private String constellation_end;
    /**
     * Public and without accessors; it stays null until a caller assigns it.
     */
    public  GridPoint point;

    /**
     * 星座图片
     */
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlanet() {
        return planet;
    }

    public void setPlanet(String planet) {
        this.planet = planet;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getConstellation_pic() {
        return constellation_pic;
    }

    public void setConstellation_pic(String constellation_pic) {
        this.constellation_pic = constellation_pic;
    }

    public String getConstellation_en() {
        return constellation_en;
    }

    public void setConstellation_en(String constellation_en) {
        this.constellation_en = constellation_en;
    }

    public String getConstellation_info() {
        return constellation_info;
    }

    public void setConstellation_info(String constellation_info) {
        this.constellation_info = constellation_info;
    }

    public String getConstellation_end() {
        return constellation_end;
    }

    public void setConstellation_end(String constellation_end) {
        this.constellation_end = constellation_end;
    }
}
