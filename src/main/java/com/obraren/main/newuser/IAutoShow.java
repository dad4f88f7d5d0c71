/*
 * An ARouter provider contract for a dialog checked from AutoDialogInfo, back-press handling,
 * whether to show a wallpaper, and which wallpaper resource to use.
 */
package com.obraren.main.newuser;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.AutoDialogInfo;

public interface IAutoShow extends IProvider {


    /**
     * 创意类型
     */
    interface IdeaTypes {
        /**
         * 清理
         */
        String CLEAN_IDEA_TYPE = "手机清理";
    }

    void checkShowAutoDialog(AutoDialogInfo autoDialogInfo);

    boolean shouldShowWallPaper();

    boolean onBackPressed();

    Integer getWallResourceId();

}
