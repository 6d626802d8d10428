/*
 * Response envelope for the home screen. HomeData bundles booking info, a header string, the
 * current order, explanation cards and the planet-in-sign list.
 */
package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;

import java.util.ArrayList;

/**
 * 行星星座集合(首页星座列表)
 */
public class RespConstellations extends BaseResponse<RespConstellations.HomeData> {


    /**
     * Public fields with no accessors; any part absent from the payload stays null.
     */
    public static class HomeData extends BaseModel {
        public BookInfo                  book_info;
        public String                    head;
        public AstrologyOrder            current_order;
        public ArrayList<Explain>        explain;
        public ArrayList<Constellation>  constellation;
    }


    /**
     * One explanation card with a main picture, left and right pictures, a title, body text and a
     * picture caption.
     */
    public static class Explain extends BaseModel {
        public String pic;
        public String pic_left;
        public String pic_right;
        public String title;
        public String content;
        /**
         * 图片标题
         */
        public String pic_title;
    }
}
