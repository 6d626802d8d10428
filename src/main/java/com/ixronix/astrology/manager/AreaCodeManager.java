/*
 * A singleton loader for the list of area codes, built on CachedLoader with caching switched on.
 * Each request sends the cached version to ApiUser, the minimum version comes from
 * MSystem.getAreaCodeVersion, and computeVersion reads the version from the response. The class
 * also keeps the user's selected area code in memory and persists it as JSON in preferences. When
 * no code is selected, the value stored in preferences is used first, then the first entry of the
 * cached list or an empty AreaCode.
 */
package com.ixronix.astrology.manager;

import com.ixronix.android.util.JsonUtils;
import com.ixronix.android.util.PrefsHelper;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.manager.loader.CachedLoader;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.account.AreaCode;
import com.ixronix.astrology.model.account.resp.RespAreaCodeList;

import rx.functions.Func1;
import rx.Observable;

public class AreaCodeManager extends CachedLoader<RespAreaCodeList> {

    private static final class SingletonHolder {
        /**
         * The holder idiom creates the instance on the first getInstance call, and the JVM's class
         * initialisation makes that creation thread-safe.
         */
        static AreaCodeManager INSTANCE = new AreaCodeManager();
    }

    public static AreaCodeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String SELECTED_AREA_CODE_KEY = "KEY_SELECT_AREA_CODE";

    /**
     * Shared by loadFromCache and getSelected. It is package-private, so other classes in this
     * package can read it directly.
     */
    AreaCode selected;

    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected int computeVersion(RespAreaCodeList response) {
        return     (response.getResult()).version;
    }

    @Override
    protected Observable<RespAreaCodeList> createRequest() {
        return ApiUser.getInstance().getAreaCode(getCachedVersion());
    }

    @Override
    protected int getMinVersion() {
        return MSystem.getAreaCodeVersion();
    }

    @Override
    public Observable<RespAreaCodeList> loadFromCache() {
        return super.loadFromCache().map(new Func1<RespAreaCodeList, RespAreaCodeList>() {
            @Override
            public RespAreaCodeList call(RespAreaCodeList respAreaCodeList) {
                // The value in preferences is restored before any default is applied, so a choice
                // saved earlier wins over the order of the list.
                if (selected == null) {
                    selected = JsonUtils.fromJson(PrefsHelper.getInstance().getString(
                            SELECTED_AREA_CODE_KEY), AreaCode.class);
                }
                if (selected == null) {
                    // Falls back to the first entry of the cached list, which requires that list
                    // to be non-empty.
                    selected = (respAreaCodeList.getResult()).data.get(0);
                }
                return respAreaCodeList;
            }
        });
    }

    private AreaCodeManager() {
    }

    public void setSelected(AreaCode selected) {
        // A null argument is ignored, so it never clears the stored choice.
        if (selected != null) {
            this.selected = selected;
            PrefsHelper.getInstance().putString2(SELECTED_AREA_CODE_KEY, JsonUtils.toJson(selected));
        }
    }

    public AreaCode getSelected() {
        if (selected == null) {
            selected = JsonUtils.fromJson(PrefsHelper.getInstance().getString(
                    SELECTED_AREA_CODE_KEY), AreaCode.class);
        }
        if (selected == null) {
            // getSelected never returns null. Unlike loadFromCache, it falls back to an empty
            // AreaCode rather than to the first list entry.
            selected = new AreaCode();
        }
        return selected;
    }
}
