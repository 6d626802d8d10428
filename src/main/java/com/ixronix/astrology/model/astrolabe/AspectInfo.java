/*
 * Describes one aspect between two planets entirely as strings. planet, aspect and co_planet each
 * have a separate *_cn display counterpart that is set on its own. Every member is a plain getter
 * and setter pair with no conversion or validation.
 */
package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseModel;

public class AspectInfo extends BaseModel {


    private String planet;
    private String aspect;
    private String co_planet;
    /**
     * Held as text, so comparing or sorting orbs numerically requires the caller to parse them
     * first.
     */
    private String orb;
    private String planet_cn;
    private String aspect_cn;
    private String co_planet_cn;

    public String getPlanet() {
        return planet;
    }

    public void setPlanet(String planet) {
        this.planet = planet;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getCo_planet() {
        return co_planet;
    }

    public void setCo_planet(String co_planet) {
        this.co_planet = co_planet;
    }

    public String getOrb() {
        return orb;
    }

    public void setOrb(String orb) {
        this.orb = orb;
    }

    public String getPlanet_cn() {
        return planet_cn;
    }

    public void setPlanet_cn(String planet_cn) {
        this.planet_cn = planet_cn;
    }

    public String getAspect_cn() {
        return aspect_cn;
    }

    public void setAspect_cn(String aspect_cn) {
        this.aspect_cn = aspect_cn;
    }

    public String getCo_planet_cn() {
        return co_planet_cn;
    }

    public void setCo_planet_cn(String co_planet_cn) {
        this.co_planet_cn = co_planet_cn;
    }
}
