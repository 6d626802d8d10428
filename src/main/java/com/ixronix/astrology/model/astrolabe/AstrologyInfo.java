/*
 * Holds one chart: planet entries, house cusps, aspects and a title, plus a second set of
 * transiting planets. sortPlantInfo and sortTransitsPlantInfo are filled by callers through
 * setters, not derived here. They stay null until set.
 */
package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class AstrologyInfo extends BaseModel {
    /**
     * The raw planet list. Nothing here copies it into sortPlantInfo or keeps the two in step.
     */
    private List<PlantInfo> as_plant_info;

    private List<HouseInfo> as_house_info;

    private List<AspectInfo> aspect_info;
    private String title;

    /**
     * 前台根据layout, 传入度数从0开始的数据。
     */
    private List<PlantInfo> sortPlantInfo;

    /**
     * The transiting planets (transits chart only).
     */
    private List<PlantInfo> co_as_plant_info;

    private List<PlantInfo> sortTransitsPlantInfo;

    public List<PlantInfo> getCo_as_plant_info() {
        return co_as_plant_info;
    }

    public void setSortTransitsPlantInfo(List<PlantInfo> sortTransitsPlantInfo) {
        this.sortTransitsPlantInfo = sortTransitsPlantInfo;
    }

    public List<PlantInfo> getAs_plant_info() {
        return as_plant_info;
    }

    public void setAs_plant_info(List<PlantInfo> as_plant_info) {
        this.as_plant_info = as_plant_info;
    }

    public List<HouseInfo> getAs_house_info() {
        return as_house_info;
    }

    public void setAs_house_info(List<HouseInfo> as_house_info) {
        this.as_house_info = as_house_info;
    }

    public List<AspectInfo> getAspect_info() {
        return aspect_info;
    }

    public void setAspect_info(List<AspectInfo> aspect_info) {
        this.aspect_info = aspect_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PlantInfo> getSortPlantInfo() {
        return sortPlantInfo;
    }

    public void setSortPlantInfo(List<PlantInfo> sortPlantInfo) {
        this.sortPlantInfo = sortPlantInfo;
    }
}
