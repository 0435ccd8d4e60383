/*
 * Translates fixed Chinese menu and service labels into short English words when the locally
 * stored language code contains "en", and otherwise returns the input unchanged. The replacements
 * run one after another over the whole string, so a text holding several phrases has each one
 * replaced wherever it appears.
 */
package com.dalderen.tenant.utils.other;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.utils.cache.Store;

public class language {

    public static String changeLanguage(String hanziStr){
        // 本地语言设置
        String language = Store.getLanguageLocal(APP.mContext);
        // Both "en" and codes such as "en_US" take the English branch.
        if (language.equals("en") || language.contains("en")) {

            // replaceAll takes a regular expression, but none of these phrases contains a
            // metacharacter, so each matches literally. Both "投诉处理" and "投诉建议" become "Complaint".
            String englishStr= hanziStr.replaceAll("设备巡检","Device")
                .replaceAll("名单运维","Roster")
                                .replaceAll("运维通知","Notice")
                                .replaceAll("物业工单","Order")
                                .replaceAll("安防分析","Access")
                                .replaceAll("营运分析","Operation")
                                .replaceAll("投诉处理","Complaint")
                                .replaceAll("智能门禁","QR Code")
                                .replaceAll("访客管理","Vistor")
                                .replaceAll("通行区域","Areas")
                                .replaceAll("通行日志","Log")
                                .replaceAll("通行密码","Password")
                                .replaceAll("扫码通行","Scan")
                                .replaceAll("邀请访客","Invite")
                                .replaceAll("物业服务","Repair")
                                .replaceAll("物业公告","Message")
                                .replaceAll("投诉建议","Complaint")
                                .replaceAll("会议预定","Booking")
                                .replaceAll("账单管理","Bill")
                                .replaceAll("开业啦","KaiYeLa")
                                .replaceAll("悦管家","YueGuanJia")
                                .replaceAll("更多","More")
                                .replaceAll("所有服务","All Service");




            return  englishStr ;
        }else{
            return hanziStr;
        }

    }
}
