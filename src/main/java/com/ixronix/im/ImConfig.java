/*
 * Holds the numeric protocol constants used by the IM connection code, along with the keystore
 * password and the server address lookup. The values are only meaningful where they are compared,
 * as noted below.
 */
package com.ixronix.im;

import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.R;

public class ImConfig {
    public final static int CODE_200 = 200;
    public final static int CODE_210 = 210;
    public final static int CODE_220 = 220;
    public final static int CODE_250 = 250;
    public final static int CODE_251 = 251;
    public final static int CODE_252 = 252;
    public final static int CODE_510 = 510;
    public final static int CODE_511 = 511;
    public final static int CODE_520 = 520;
    public final static int CODE_530 = 530;
    public final static int CODE_540 = 540;
    public final static int CODE_54000 = 54000;
    public final static int CODE_54001 = 54001;
    /**
     * Several names share a value, such as CODE_10, VALUE_10, OP_10 and CONTROL_OP_10. A
     * comparison against one of them also matches the others.
     */
    public final static int CODE_10 = 10;
    public final static int CODE_30 = 30;
    public final static int CODE_50 = 50;
    public final static int CODE_70 = 70;
    public final static int CODE_90 = 90;
    public final static int CODE_100 = 100;
    public final static int CODE_110 = 110;
    public final static int CODE_120 = 120;
    public final static int CODE_130 = 130;
    public final static int CODE_140 = 140;
    public final static int CODE_150 = 150;
    public final static int CODE_160 = 160;
    public static final int VALUE_90 = 90;
    public static final int VALUE_10000000 = 10000000;
    public static final int VALUE_10000002 = 10000002;
    public static final int VALUE_10 = 10;
    public static final int VALUE_30 = 30;
    public static final int VALUE_2 = 2;
    public static final int VALUE_0 = 0;
    /**
     * ImManager treats a reply as a result when its error code is 0 or ERR_1001. Any other code
     * fails the pending request with an ImException.
     */
    public static final int ERR_1000 = 1000;
    public static final int ERR_1001 = 1001;
    public static final int ERR_1002 = 1002;
    public static final int ERR_1003 = 1003;
    public static final int ERR_1004 = 1004;
    public static final int ERR_1008 = 1008;
    public static final int ERR_1009 = 1009;
    public static final int ERR_1005 = 1005;
    public static final int VALUE_65534 = 65534;
    public static final int VALUE_65535 = 65535;
    /**
     * ImManager does not forward an OP_60 reply to its ImCallback when the body category is
     * CATEGORY_31 or CATEGORY_100. Such replies are still matched against pending requests.
     */
    public static final int CATEGORY_31 = 31;
    public static final int CATEGORY_100 = 100;
    public static final int CODE_2000 = 2000;
    public static final int CODE_30000 = 30000;
    public static final int OP_10 = 10;
    public static final int OP_12 = 12;
    public static final int OP_30 = 30;
    public static final int OP_31 = 31;
    public static final int OP_50 = 50;
    public static final int OP_51 = 51;
    /**
     * OP_60 marks the replies that ImManager passes to its listener's onReply, provided the error
     * code is zero and the category is allowed.
     */
    public static final int OP_60 = 60;
    public static final int OP_61 = 61;
    public static final int OP_70 = 70;
    public static final int OP_71 = 71;
    public static final int OP_80 = 80;
    public static final int OP_81 = 81;
    public static final int CODE_3 = 3;
    /**
     * ImManager.send skips the log line for requests whose header op equals CONTROL_OP_10, to keep
     * the log short.
     */
    public static final int CONTROL_OP_10 = 10;
    /**
     * Received items whose header op equals CONTROL_OP_11 are not logged in ImManager's onMessage.
     */
    public static final int CONTROL_OP_11 = 11;
    public static final int CONTROL_OP_12 = 12;
    public static final int CONTROL_OP_13 = 13;
    public static final int CONTROL_OP_14 = 14;
    public static final int VALUE_110 = 110;
    public static final int VALUE_111 = 111;
    public static final int VALUE_112 = 112;
    /**
     * SslWebSocketClient uses this both to load the bundled keystore and to unlock the private
     * keys it holds.
     */
    public static final String KEYSTORE_PASSWORD = "123456";// keystore 密码

    /**
     * Reads the string resource through AppContext on every call. SslWebSocketClient checks
     * whether the result starts with wss: to decide whether to install its TLS socket factory.
     */
    public static final String getServerUrl() {
        return AppContext.getContext().getString(R.string.im_server_url);
    }

    public static String[] SERVER_URLS = {
            "ws://im-server.example:18090/0x8",
            "wss://im-test.example/0x8"
    };

    public static int serverIndex = 0;

}
