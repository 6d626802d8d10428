/*
 * Share payload holding text, link, image, content type and a numeric platform code. ShareDialog
 * passes it through a Bundle as a Serializable, and ShareHelper reads it to build the share.
 */
package com.ixronix.astrology.share;

import com.ixronix.android.data.model.BaseModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareData extends BaseModel {

    /**
     * img starts empty and title and desc start as placeholders; ShareHelper substitutes its
     * fallback text only when title or desc is empty.
     */
    public String img = "";
    public String title = "title";
    public String desc = "desc";
    public String url;
    public String bitmap;
    /**
     * 0-普通图文
     * 1-单文本分享
     * 2-纯图片分享
     * 3-视频
     * 4-音频
     */
    public int content_type = 0;
    public int dialog_type = 1;
    /**
     * 分享的内容接口类型 -1->自定义内容，无需接口获取
     */
    public int api_type = -1;
    /**
     * 分享的内容id
     */
    public String api_object_id;


    public int platform;

    /**
     * Maps platform codes to Umeng targets, e.g. 151 to WEIXIN and 150 to WEIXIN_CIRCLE; any other
     * code, including the default 0, gives null.
     */
    public SHARE_MEDIA getPlatform() {
        switch (platform) {
            case 151:
                return SHARE_MEDIA.WEIXIN;
            case 150:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 152:
                return SHARE_MEDIA.SINA;
            case 154:
                return SHARE_MEDIA.QQ;
            case 155:
                return SHARE_MEDIA.QZONE;
        }
        return null;
    }
}
